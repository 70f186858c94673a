/*
 * Feeds a ViewPager with one HoomsListChildFragment per Stream, built from the stream id and the
 * stream's grid flag. setStreams copies the given list. Because getItemPosition always answers
 * POSITION_NONE, every page is rebuilt on each change. instantiateItem and destroyItem keep
 * registeredFragments matched to the pages currently alive, so callers can reach a live page's
 * fragment by its position.
 */
package de.torvaro.app.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import de.torvaro.app.fragments.HoomsListChildFragment;
import de.torvaro.app.model.Stream;

import java.util.ArrayList;

/**
 * One HoomsListChildFragment page per substream; keeps the pages that are instantiated.
 */
public class HoomsViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * The adapter owns this copy; setStreams(null) simply leaves it empty.
     */
    private final ArrayList<Stream> streams = new ArrayList<>();
    private final SparseArray<Fragment> registeredFragments = new SparseArray<>();

    public HoomsViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setStreams(ArrayList<Stream> streams) {
        this.streams.clear();
        if (streams != null) {
            this.streams.addAll(streams);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Stream stream = streams.get(position);
        return HoomsListChildFragment.newInstance(stream.getStreamId(),
                stream.getShowGrid() ? HoomsListChildFragment.LayoutType.GRID : HoomsListChildFragment.LayoutType.LIST);
    }

    @Override
    public int getCount() {
        return streams.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged, so a
        // replaced stream list never keeps fragments built for the old one.
        return POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return streams.get(position).getLabel();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // super may hand back a fragment restored from saved state rather than a fresh getItem
        // result. Registering here covers both cases.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        registeredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The entry is removed before super destroys the page, so getRegisteredFragment never
        // returns a page being torn down.
        registeredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Stream getStream(int position) {
        // Out-of-range positions, such as -1 or streams.size(), give null instead of throwing.
        return position >= 0 && position < streams.size() ? streams.get(position) : null;
    }

    /**
     * Returns 0, the first page, when no stream has the id.
     */
    public int getPositionFromStreamId(String streamId) {
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).getStreamId().equals(streamId)) {
                return i;
            }
        }
        return 0;
    }

    public SparseArray<Fragment> getRegisteredFragments() {
        return registeredFragments;
    }

    /**
     * Null when the page at that position is not currently instantiated.
     */
    public Fragment getRegisteredFragment(int position) {
        return registeredFragments.get(position);
    }
}
