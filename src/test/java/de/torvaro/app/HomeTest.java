/*
 * Robolectric tests of the home screen and the helpers other test classes share. master() launches
 * MasterActivity with location permission, GPS on and a fix in Berlin; top, row, tapStream,
 * pullToRefresh and search then reach the current fragment, lay out and tap list rows, fire a
 * refresh and type into toolbar search views. The tests cover the streams and city text,
 * subcategories, search from home, the chat badge fed by a push, and recovery when a request
 * fails.
 */
package de.torvaro.app;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.SearchResultViewActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.fragments.HomeFragment;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.fragments.HoomsListViewPagerFragment;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.receivers.TorvaroGcmListenerService;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends BackendTestBase {

    /** The launcher, with the tutorial done, opens MasterActivity; the platform has a GPS fix in Berlin. */
    static MasterActivity master() {
        // Permission and provider are set before the activity starts so the app can ask for
        // location; the fix is simulated after, once a listener can be registered.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Shadows.shadowOf(locations()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MasterActivity m = Host.master();
        fix(13.405, 52.52);
        return m;
    }

    static LocationManager locations() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Longitude comes first: fix(13.405, 52.52) is the Berlin fix used by master(). The fix
     * carries the current time and 10 m accuracy.
     */
    static void fix(double lon, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        l.setAccuracy(10);
        l.setTime(System.currentTimeMillis());
        Shadows.shadowOf(locations()).simulateLocation(l);
    }

    /**
     * The fragment currently shown in content_frame, which is where each screen of MasterActivity
     * is placed.
     */
    static Fragment top(MasterActivity m) {
        return m.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The view of the list row at a position, laid out as on a phone screen. */
    static View row(RecyclerView list, int position) {
        // A RecyclerView lays out no rows until measured; a fixed 480×4000 size lays out enough
        // rows for these lists, and a position outside the laid-out rows has no view holder, so
        // the call below throws NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Waits for the streams of the top home screen and taps the one with this label. */
    static void tapStream(MasterActivity m, String label) {
        RecyclerView streams = top(m).getView().findViewById(R.id.streams_recyclerview);
        Host.settle(() -> streams.getAdapter().getItemCount() > 0);
        // The loop has no bound: if no stream has the label, row() eventually finds no view holder
        // and throws, which fails the test.
        for (int i = 0; ; i++) {
            View row = row(streams, i);
            if (label.equals(((TextView) row.findViewById(R.id.stream_label)).getText().toString())) {
                row.performClick();
                return;
            }
        }
    }

    /** What a pull on the list does. */
    static void pullToRefresh(View swipe) throws Exception {
        // Reads SwipeRefreshLayout's private listener field by reflection and calls it as a pull
        // gesture would; the field name must match the support library in use.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * The menu item's action view is the SearchView, so setQuery on it with submit true acts like
     * typing and pressing search.
     */
    static SearchView search(Fragment screen, int item) {
        Toolbar toolbar = screen.getView().findViewById(R.id.toolbar);
        return (SearchView) toolbar.getMenu().findItem(item).getActionView();
    }

    private String text(MasterActivity m, int id) {
        return ((TextView) top(m).getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheStreamsAndTheCityOfTheLocationAndRefreshes() throws Exception {
        MasterActivity m = master();
        RecyclerView streams = m.findViewById(R.id.streams_recyclerview);
        // Five streams and the Berlin city name both have to arrive, since the streams and the
        // city are loaded separately.
        Host.settle(() -> streams.getAdapter().getItemCount() == 5 && text(m, R.id.home_screen_city_text).equals("Berlin"));

        pullToRefresh(m.findViewById(R.id.swipe_container));
        // The new fix arrives after the refresh starts, and the city text must follow it to
        // Hamburg.
        fix(9.993, 53.551);
        Host.settle(() -> text(m, R.id.home_screen_city_text).equals("Hamburg"));
    }

    // the city's picture fails after the streams have come: the streams stay, with no error text
    @Test
    public void theStreamsStayWhenTheCityPictureFails() {
        backend.store.cities.clear(); // no city for the place, so the picture's request fails
        MasterActivity m = master();
        RecyclerView streams = m.findViewById(R.id.streams_recyclerview);
        // The toast signals the city picture's failure; the streams must already be there when it
        // comes.
        Host.settle(() -> streams.getAdapter().getItemCount() == 5 && ShadowToast.getLatestToast() != null);
        // its error comes once the app has checked whether the phone is online
        long checked = System.currentTimeMillis() + 1000;
        Host.settle(() -> System.currentTimeMillis() > checked);

        // The list stays on screen and the info view stays hidden, so a failed picture does not
        // replace loaded streams with an error.
        assertTrue(m.findViewById(R.id.swipe_container).isShown());
        assertFalse(m.findViewById(R.id.home_info_view).isShown());
    }

    @Test
    public void aSubcategoryListsItsStreamsAndAStreamOpensItsHooms() {
        MasterActivity m = master();
        tapStream(m, "Leisure");
        // A category stream opens another HomeFragment; arguments set on it mark it as the
        // subcategory screen rather than the root home.
        Host.settle(() -> top(m) instanceof HomeFragment && top(m).getArguments() != null);
        tapStream(m, "Sports");
        Host.settle(() -> top(m) instanceof HoomsListViewPagerFragment);
    }

    /** The results of a search for the word from the home screen's search button, once they hold one hoom. */
    private static RecyclerView searchFromHome(MasterActivity m, String word) {
        // Waits for home to load before tapping the search button, so the toolbar search item
        // exists.
        Host.settle(() -> ((RecyclerView) m.findViewById(R.id.streams_recyclerview)).getAdapter().getItemCount() > 0);
        m.findViewById(R.id.home_screen_fab).performClick();
        search(top(m), R.id.menu_search_home_hooms).setQuery(word, true);

        // Submitting the query starts SearchResultViewActivity; the wait for exactly one result
        // also waits out any earlier empty state.
        RecyclerView list = Host.next(SearchResultViewActivity.class).findViewById(R.id.search_recyclerview);
        Host.settle(() -> list.getAdapter().getItemCount() == 1);
        return list;
    }

    @Test
    public void theSearchButtonSearchesAllStreamsAndAResultOpensTheHoom() {
        RecyclerView list = searchFromHome(master(), "pizza");
        row(list, 0).performClick();
        // A result opens its hoom in a new MasterActivity holding only the detail fragment, so a
        // single back press finishes that activity.
        MasterActivity hoom = Host.next(MasterActivity.class);
        Host.settle(() -> top(hoom) instanceof HoomDetailFragment);
        hoom.onBackPressed();
        assertTrue(hoom.isFinishing());
    }

    // a result whose author has a profile without a name shows the author as anonymous
    @Test
    public void aResultByAProfileWithoutANameShowsAnonymous() {
        // The profile has a description but no name property, which is the case the row shows as
        // "from Anonymous".
        JsonObject nameless = new JsonObject();
        nameless.addProperty("desc", "We run this place.");
        backend.store.userByName("torvaro").settings.add("profile", nameless);
        RecyclerView list = searchFromHome(master(), "pizza");
        assertEquals("from Anonymous", ((TextView) row(list, 0).findViewById(R.id.txt_owner_company)).getText().toString());
    }

    @Test
    public void thePushOfAnUnreadChatShowsOnTheBadgeThatOpensTheConversations() {
        MasterActivity m = master();
        Store.Hoom hoom = backend.store.hooms.values().iterator().next();
        // Queues an event for this device's user on the hoom; the push below only asks the app to
        // fetch events, and the badge shows how many are unread.
        backend.store.addEvent(Host.app().getPrefsManager().getUserId(), "ce", hoom.id, "c1");
        // Starts the push service as a delivered message would, with the action and a "pt" extra
        // of "getevents".
        m.startService(new Intent(m, TorvaroGcmListenerService.class)
                .setAction("com.google.android.c2dm.intent.RECEIVE").putExtra("pt", "getevents"));
        Host.settle(() -> text(m, R.id.menu_badge).equals("1"));

        ((Toolbar) top(m).getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_conversations).getActionView().performClick();
        MasterActivity conversations = Host.next(MasterActivity.class);
        Host.settle(() -> top(conversations) instanceof ConversationsFragment);
    }

    // a list load that fails shows the retry text; a tap loads again
    @Test
    public void aFailedStreamsLoadOffersARetry() {
        // A chosen location whose id l1 the backend does not yet list for this user, so the
        // streams request for it fails.
        LocationModel saved = new LocationModel.Builder().locationid("l1").radius(5000).shortname("Office")
                .position(new double[]{9.993, 53.551}).build();
        Host.app().getPrefsManager().storeChosenLocation(saved);
        MasterActivity m = master();
        // every failed request is checked with /system/bin/ping, which this host lacks: the app says offline
        Host.settle(() -> m.findViewById(R.id.home_info_view).hasOnClickListeners());
        assertEquals(m.getString(R.string.error_no_internet_connection_dialog_title), text(m, R.id.home_info_view));

        // Adds l1 with the same name and Hamburg position to the user's backend locations, so the
        // retry below succeeds.
        JsonObject l = new JsonObject();
        l.addProperty("locationid", "l1");
        l.addProperty("shortname", "Office");
        JsonArray position = new JsonArray();
        position.add(9.993);
        position.add(53.551);
        l.add("position", position);
        backend.store.users.get(Host.app().getPrefsManager().getUserId()).locations.add(l);
        m.findViewById(R.id.home_info_view).performClick();
        // The retry must bring back all five streams and the city of the saved location, Hamburg,
        // not the Berlin fix.
        Host.settle(() -> ((RecyclerView) m.findViewById(R.id.streams_recyclerview)).getAdapter().getItemCount() == 5
                && text(m, R.id.home_screen_city_text).equals("Hamburg"));
    }
}
