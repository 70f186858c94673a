package de.torvaro.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.SettingsResolutionActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationsTest.PlatformGeocoder.class)
public class LocationsTest extends BackendTestBase {

    /** The phone's geocoder: knows no address for a point, and the places a test sets for a text. */
    @Implements(Geocoder.class)
    public static class PlatformGeocoder {
        /**
         * Static, so it outlives a single test; noPlaces resets it before each one so one test's
         * search results never reach the next.
         */
        static List<Address> places = new ArrayList<>();

        /**
         * Returns a fresh empty list for any point, so a reverse lookup by the app finds no
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lon, int max) {
            return new ArrayList<>();
        }

        /**
         * Ignores the text and max and returns the list object itself; the lists the tests set
         * with Arrays.asList are fixed-size.
         */
        @Implementation
        protected List<Address> getFromLocationName(String text, int max) {
            return places;
        }
    }

    @Before
    public void noPlaces() {
        PlatformGeocoder.places = new ArrayList<>();
    }

    private Store.User me() {
        // The store's user for the id the app keeps in its preferences after logging in, so call
        // it only once Host.master has logged the device in.
        return backend.store.users.get(Host.app().getPrefsManager().getUserId());
    }

    private static void addLocation(Store.User u, String name, double lon, double lat) {
        // Gson's lenient parsing takes the unquoted keys and single quotes; the name fills both
        // locationid and shortname, and position is [lon, lat], so addLocation(u, "Home", 13.4,
        // 52.52) gives position [13.4, 52.52] with radius 5000, not active.
        u.locations.add(new JsonParser().parse("{locationid: '" + name + "', radius: 5000, shortname: '" + name
                + "', position: [" + lon + ", " + lat + "], active: false}").getAsJsonObject());
    }

    private static int rows(MasterActivity master) {
        RecyclerView list = master.findViewById(R.id.locations_recyclerview);
        // Counts the recycler's child views, the rows laid out on screen, and gives 0 while the
        // list is not shown; in these tests the list has one row more than there are saved
        // locations, 1 with none and 3 with two.
        return list == null ? 0 : list.getChildCount();
    }

    /** Whether the analytics stand-in logged a hit with this text. */
    private static boolean tracked(String text) {
        // Scans the log entries under the GAv4 tag for a message containing the text.
        return ShadowLog.getLogsForTag("GAv4").stream().anyMatch(l -> l.msg.contains(text));
    }

    @Test
    public void savedLocationsAreDeletedAndChosen() {
        MasterActivity master = Host.master();
        Store.User u = me();
        // Added to the store only after login and before the section opens, so the rows come from
        // the list the screen loads when it opens.
        addLocation(u, "Home", 13.4, 52.52);
        addLocation(u, "Work", 10.0, 53.55);
        master.findViewById(R.id.navigation_drawer_section_locations).performClick();
        Host.settle(() -> rows(master) == 3);
        assertTrue(tracked("screen Locations"));
        RecyclerView list = master.findViewById(R.id.locations_recyclerview);
        // Long-presses the last of the three rows; after the delete the store must keep one
        // location and the list two rows.
        list.getChildAt(2).performLongClick();
        master.findViewById(R.id.action_delete_location).performClick();
        Host.settle(() -> u.locations.size() == 1 && list.getChildCount() == 2);
        // Row 1 is now the only saved location, which the assertions below show is Home, so Work
        // was the one deleted; choosing it must set active in the store and the chosen location in
        // the preferences.
        list.getChildAt(1).performClick();
        Host.settle(() -> u.locations.get(0).get("active").getAsBoolean());
        assertEquals("Home", Host.app().getPrefsManager().getChosenLocation().getShortName());
        assertTrue(tracked("action=Location selected, label=Home"));
        // Choosing a location must also start MasterActivity anew; next fails if anything else is
        // started.
        Host.next(MasterActivity.class);
    }

    private static Address place(String street, double lat, double lon) {
        // Only street, town and coordinates are set; the tests pick results by their position in
        // the list.
        Address a = new Address(Locale.GERMANY);
        a.setThoroughfare(street);
        a.setLocality("Berlin");
        a.setLatitude(lat);
        a.setLongitude(lon);
        return a;
    }

    private static AlertDialog dialog() {
        // The latest dialog shown, cast to AlertDialog; null before any dialog was shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Drawer -> Locations -> add: the location editor for a new location. */
    private MasterActivity newLocationEditor() {
        MasterActivity master = Host.master();
        master.findViewById(R.id.navigation_drawer_section_locations).performClick();
        // With no saved locations the list shows one row, so this waits until the section has
        // loaded.
        Host.settle(() -> rows(master) == 1);
        master.findViewById(R.id.locations_add_button).performClick();
        assertTrue(tracked("action=New location button click"));
        // The editor is ready once its map view exists.
        Host.settle(() -> master.findViewById(R.id.changelocation_search_map) != null);
        return master;
    }

    /** A finger held on the map dx right of its centre (a long press), then moved down by my and lifted. */
    private static void press(MasterActivity master, float dx, float my) {
        // Running the looper first lets pending layout give the map its size, so the centre
        // computed below is not at 0,0.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View map = master.findViewById(R.id.changelocation_search_map);
        float x = map.getWidth() / 2f + dx, y = map.getHeight() / 2f;
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // One second of looper time with the finger down is longer than the platform's long-press
        // timeout, so the press counts as a long press before the move.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A negative my moves the finger up the screen, which press(master, 0, -40) uses to drag
        // the marker north.
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y + my, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y + my, 0));
    }

    @Test
    public void aLongPressOnTheMapAddsTheNamedPlaceAndASearchAndADragMoveIt() {
        MasterActivity master = newLocationEditor();
        press(master, 64, 0); // east of Germany's centre, nearer Berlin than Hamburg
        View save = master.findViewById(R.id.changelocation_save_button);
        Host.settle(() -> save.getVisibility() == View.VISIBLE);
        save.performClick();
        // Confirms the dialog the save button opened without changing anything in it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.User u = me();
        Host.settle(() -> rows(master) == 2);
        // The first saved location is kept as this object and polled again after the edit below.
        JsonObject saved = u.locations.get(0);
        assertEquals("Berlin", saved.get("shortname").getAsString());
        // Longitude is checked only to lie east of 11, the side the press was on.
        assertTrue(saved.getAsJsonArray("position").get(0).getAsDouble() > 11);
        assertEquals(51.125, saved.getAsJsonArray("position").get(1).getAsDouble(), 1e-6);
        assertEquals("Berlin", Host.app().getPrefsManager().getChosenLocation().getShortName());

        RecyclerView list = master.findViewById(R.id.locations_recyclerview);
        list.getChildAt(1).findViewById(R.id.locations_row_button_edit).performClick();
        // Set before the search is sent; the geocoder returns these two whatever the text is.
        PlatformGeocoder.places = Arrays.asList(place("Hauptstra\u00dfe", 52.5, 13.4), place("Hauptweg", 52.4, 13.3));
        Host.settle(() -> master.findViewById(R.id.changelocation_search_text) != null);
        ((EditText) master.findViewById(R.id.changelocation_search_text)).setText("Haupt");
        master.findViewById(R.id.changelocation_search_button).performClick();
        // Waits until a dialog lists both places the geocoder returned.
        Host.settle(() -> dialog() != null && dialog().getListView() != null && dialog().getListView().getCount() == 2);
        // Picks item 1, Hauptweg at 52.4, 13.3, so the marker starts there before the drag.
        dialog().getListView().performItemClick(null, 1, 1);
        View edited = master.findViewById(R.id.changelocation_save_button);
        Host.settle(() -> edited.getVisibility() == View.VISIBLE);
        press(master, 0, -40); // the marker dragged north
        edited.performClick();
        AlertDialog name = dialog();
        ((EditText) name.findViewById(R.id.changelocation_dialog_shortname)).setText("Gym");
        name.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The edit must change this same store entry, since saved was taken before it.
        Host.settle(() -> "Gym".equals(saved.get("shortname").getAsString()));
        // A drag straight north keeps Hauptweg's longitude 13.3 and moves the latitude above its
        // 52.4.
        assertEquals(13.3, saved.getAsJsonArray("position").get(0).getAsDouble(), 1e-6);
        assertTrue(saved.getAsJsonArray("position").get(1).getAsDouble() > 52.4);
    }

    @Test
    public void aSearchTextUnderThreeCharactersIsNotSent() {
        MasterActivity master = newLocationEditor();
        // places is set so that a sent search would have had a result; with two characters the
        // search button must refuse with a toast instead, and the clear button shows once there is
        // text.
        PlatformGeocoder.places = Arrays.asList(place("Hauptweg", 52.4, 13.3));
        ((EditText) master.findViewById(R.id.changelocation_search_text)).setText("Ha");
        Host.settle(() -> master.findViewById(R.id.changelocation_search_clear).getVisibility() == View.VISIBLE);
        master.findViewById(R.id.changelocation_search_button).performClick();
        Host.settle(() -> "Please enter at least 3 characters.".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static ShadowLocationManager location(boolean on) {
        // Switches the GPS and network providers together and returns the shadow, through which a
        // test feeds fixes.
        ShadowLocationManager lm = Shadows.shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        return lm;
    }

    @Test
    public void theHomeScreenFollowsTheFixesOfTheTrackedLocation() {
        ShadowLocationManager gps = location(true);
        MasterActivity master = Host.master();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(53.55);
        fix.setLongitude(10.0);
        fix.setAccuracy(30);
        TextView city = master.findViewById(R.id.home_screen_city_text);
        // The fix is sent again on each round of settle, so it still arrives if the app starts
        // listening only after the first round; the test ends once the city text reads Hamburg.
        Host.settle(() -> {
            gps.simulateLocation(fix);
            return "Hamburg".equals(city.getText().toString());
        });
    }

    @Test
    public void locationThatStaysOffOffersTheSavedLocations() {
        // With both providers off, the master screen must start the settings resolution screen,
        // which asks for the system location settings.
        location(false);
        MasterActivity master = Host.master();
        SettingsResolutionActivity resolution = Host.next(SettingsResolutionActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(resolution);
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, asked.getAction());
        // the user comes back from the system's location settings with location still off
        shadow.receiveResult(asked, Activity.RESULT_CANCELED, null);
        // Hands the resolution screen's result to the master screen, which then must show the
        // Location unavailable dialog.
        Host.answer(master, resolution);
        assertEquals("Location unavailable", ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString());
        // The negative button must lead to the locations list, shown with its single row because
        // no location is saved.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.settle(() -> rows(master) == 1);
    }
}
