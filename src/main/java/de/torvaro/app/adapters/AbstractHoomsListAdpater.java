/*
 * Holds an ordered list of Hoom items for a RecyclerView, plus a trailing loading row at index
 * hooms.size() while loadingState is LOADING or ERROR. getItemCount, getItemViewType and getItem
 * all read that list and state, so each mutating method here reports its change through a notify
 * call. New pages go through addElements, which drops ids already held and removes the loading
 * row, while setNewTopData prepends items and drops their older copies. Loading-row notifications
 * are posted to a Handler, so they run after the current call returns, using the list size
 * captured when posted.
 */
package de.torvaro.app.adapters;

import android.os.Handler;
import android.support.annotation.ColorInt;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.model.Hoom;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

@SuppressWarnings("Annotator")
public abstract class AbstractHoomsListAdpater extends BaseListAdapter {

    public enum IconType {COMMENTS_LOCKED, COMMENTS, EXTERNAL_LINK}

    /**
     * View type codes from getItemViewType: VIEW_LOADING for the trailing row, VIEW_ADD for an
     * item whose isPostAnAd is true, VIEW_HOOM otherwise.
     */
    protected final int VIEW_HOOM = 0;
    protected final int VIEW_LOADING = 1;
    protected static final int VIEW_ADD = 2;

    public AbstractHoomsListAdpater(MultiSelector multiSelector, String imageBaseUrl, @ColorInt int[] profileColors) {
        super();
        this.multiSelector = multiSelector;
        this.imageBaseUrl = imageBaseUrl;
        this.profileColors = profileColors;
    }

    protected enum LoadingState {
        LOADING,
        ERROR,
        HIDDEN
    }

    protected final ArrayList<Hoom> hooms = new ArrayList<>();
    protected final MultiSelector multiSelector;
    /**
     * Starts as null, which showLoadingCell treats like HIDDEN, so no loading row is counted until
     * showLoadingMoreIndicator or showLoadingMoreError runs.
     */
    protected LoadingState loadingState;
    protected final String imageBaseUrl;
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that constructs the
     * adapter, and the posted notifications run there later.
     */
    protected final Handler handler = new Handler();
    @ColorInt
    final public int[] profileColors;


    //####################
    //OVERRIDES
    //####################

    @Override
    public int getItemViewType(int position) {
        // Position hooms.size() exists only while getItemCount counts the loading row, so testing
        // the index alone is enough; a null entry falls through to VIEW_HOOM.
        return position == hooms.size() ?
                VIEW_LOADING
                :
                hooms.get(position) != null && hooms.get(position).isPostAnAd() ?
                        VIEW_ADD
                        :
                        VIEW_HOOM;
    }


    @Override
    public int getItemCount() {
        // Example: 20 hooms with state ERROR gives 21 rows, the last being the loading row; with
        // HIDDEN or null it gives 20.
        return showLoadingCell() ?
                hooms.size() + 1
                :
                hooms.size();
    }

    protected boolean showLoadingCell() {
        return (loadingState == LoadingState.LOADING || loadingState == LoadingState.ERROR);
    }


    protected boolean isLoadingCell(int position) {
        boolean isLoadingCell = false;
        if (showLoadingCell()) {
            if (position == hooms.size()) {
                isLoadingCell = true;
            } else {
                isLoadingCell = false;
            }
        }
        return isLoadingCell;
    }

    /**
     * Returns null for the loading row position or anything past the list; negative positions are
     * not guarded and throw from ArrayList.
     */
    public Hoom getItem(int position) {
        return position >= hooms.size() ?
                null
                :
                hooms.get(position);
    }


    //######################
    //CUSTOM
    //######################
    public ArrayList<Hoom> getValues() {
        // Hands out the live backing list itself, so changes made through it bypass the adapter's
        // notify calls.
        return hooms;
    }

    public int getHoomsCount() {
        return hooms.size();
    }


    /**
     * Example: with 10 hooms and the loading row at 10, three new unique hooms first remove row 10
     * and then insert rows 10 to 12; initialPos is read before addAll so it names the first new
     * index. Items with a null id or an id already held are dropped and not counted.
     */
    public void addElements(ArrayList<Hoom> newHooms) {
        int initialPos = hooms.size();
        ArrayList<Hoom> hoomsToAdd = getListWithNoDuplicates(newHooms);
        hooms.addAll(hoomsToAdd);
        int positionsToAdd = hoomsToAdd.size();
        if (showLoadingCell()) {
            // HIDDEN is set before notifyItemRemoved so getItemCount already excludes the row when
            // RecyclerView reconciles the change.
            loadingState = LoadingState.HIDDEN;
            notifyItemRemoved(initialPos);
        }
        notifyItemRangeInserted(initialPos, positionsToAdd);
    }

    /**
     * Builds a set of the ids already held, then keeps from unfiltered, in order, only entries
     * whose id is non-null and not in that set.
     */
    private ArrayList<Hoom> getListWithNoDuplicates(ArrayList<Hoom> unfiltered) {
        HashSet<String> set = new HashSet<>();
        ArrayList<Hoom> filtered = new ArrayList<>();
        for (Hoom hoom : hooms) {
            set.add(hoom.getHoomId());
        }
        for (Hoom hoom : unfiltered) {
            String hoomId = hoom.getHoomId();
            if (hoomId != null && !set.contains(hoomId)) {
                filtered.add(hoom);
            }
        }
        return filtered;
    }

    public void clearAllData() {
        hooms.clear();
        // loadingState is left unchanged, so a shown loading row stays as the only row, at
        // position 0.
        notifyDataSetChanged();
    }


    public void notifyLoadingViewChanged() {
        final int hoomsSize = hooms.size();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                runNotifyItemChange(hoomsSize);
            }
        };
        handler.post(r);

    }


    private void runNotifyItemChange(int hoomsSize) {
        // The count is read when the runnable runs, not when it was posted. Example: captured size
        // 5 and getItemCount() 6 means the row at index 5 already exists, so it is redrawn with
        // notifyItemChanged(5); otherwise it is reported inserted there.
        if (getItemCount() == hoomsSize + 1) {
            notifyItemChanged(hoomsSize);
        } else {
            notifyItemInserted(hoomsSize);
        }
    }


    public Date getLastHoomDateCreated() {
        Date datecreated = null;
        if (hooms.size() > 0) { //prevent index out of bounds on an empty list
            Hoom lastmessage = hooms.get(hooms.size() - 1);
            if (lastmessage != null) {
                boolean demohoom = lastmessage.getIsDemoHoom();
                if (!demohoom) { //a demo Hoom yields no date
                    datecreated = lastmessage.getDateCreated();
                }
            }
        }
        return datecreated;
    }

    public Date getLastHoomDateUpdated() {
        Date dateupdated = null;
        if (hooms.size() > 0) { //prevent index out of bounds on an empty list
            Hoom lastmessage = hooms.get(hooms.size() - 1);
            if (lastmessage != null) {
                boolean demohoom = lastmessage.getIsDemoHoom();
                if (!demohoom) { //a demo Hoom yields no date
                    dateupdated = lastmessage.getDateUpdated();
                }
            }
        }
        return dateupdated;
    }

    public void showLoadingMoreIndicator() {
        // Visibility is read before the state changes, because after setting LOADING
        // showLoadingCell is true either way and the choice between change and insert would be
        // lost.
        boolean wasShown = showLoadingCell();
        loadingState = LoadingState.LOADING;
        if (wasShown) {
            notifyLoadingViewChanged();
        } else {
            notifyLoadingViewInserted();
        }
    }

    /**
     * Posts the insert at the current list size, which is where getItemCount places the loading
     * row.
     */
    private void notifyLoadingViewInserted() {
        final int hoomsSize = hooms.size();
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifyItemInserted(hoomsSize);
            }
        });
    }

    public void showLoadingMoreError() {
        loadingState = LoadingState.ERROR;
        notifyLoadingViewChanged();
    }


    /**
     * Id of the last element in the list, or null when the list is empty.
     */
    public String getLastHoomId() {
        String hoomid = null;
        if (hooms.size() > 0) {
            hoomid = hooms.get(hooms.size() - 1).getHoomId();
        }
        return hoomid;
    }

    public void removeElementsWithHoomIds(ArrayList<String> hoomIds) {
        for (int i = 0; i < hooms.size(); i++) {
            if (hoomIds.contains(hooms.get(i).getHoomId())) {
                hooms.remove(i);
                // Each removal is reported at the index it had at that moment, which matches the
                // list right after the remove.
                notifyItemRemoved(i);
                //we decrement the count because the element that followed has just shifted
                //into this position and would otherwise be skipped
                i--;
            }
        }
    }


    public void setNewTopData(ArrayList<Hoom> retrievedHooms) {
        // Inserting each retrieved hoom at index i keeps the retrieved items in their own order at
        // the top.
        for (int i = 0; i < retrievedHooms.size(); i++) { //since we always prepend, we want to start at the beginning
            Hoom updated_hoom = retrievedHooms.get(i);
            hooms.add(i, updated_hoom);
            for (int j = i + 1; j < hooms.size(); j++) { //start at the next position of where we inserted the hoom
                Hoom hoom = hooms.get(j);
                if (hoom.getHoomId().equals(updated_hoom.getHoomId())) {
                    //hoom here is the older copy of the updated Hoom, and we want to remove it
                    hooms.remove(hoom);
                    // Stepping back keeps the scan from skipping the element that shifted into
                    // index j. Example: hooms [A, B] and retrieved [B2], where B2 shares B's id,
                    // gives [B2, A, B] after the insert; B is then removed, leaving [B2, A].
                    j--;
                }
            }
        }
        // A full refresh is used because the inserts and removals above land at scattered
        // positions.
        notifyDataSetChanged();
    }
}
