/*
 * Robolectric test of the marketplace stream's filter screen. It opens the screen from the stream
 * toolbar, drives the price field, reset action, category buttons and optional "New" option, and
 * reads the result button's count after each step. It checks that saved filters reach and leave
 * the backend store, then hands the screen's result back to MasterActivity by hand so the list
 * reloads filtered.
 */
package de.torvaro.app;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.filter.FilterActivity;
import de.torvaro.app.fragments.HoomsListViewPagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FilterTest extends BackendTestBase {

    /**
     * Clicks the first view under root whose text matches; FIND_VIEWS_WITH_TEXT matches a
     * case-insensitive substring, so the first hit in traversal order wins, and no hit throws
     * IndexOutOfBoundsException.
     */
    private static void click(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * The result button's label carries the live count, so waiting for an exact label such as
     * "Show 2 results" waits for the count request to come back.
     */
    private static void showsCount(FilterActivity filter, String label) {
        Button result = filter.findViewById(R.id.filter_activity_result_button);
        Host.settle(() -> result.getText().toString().equals(label));
    }

    @Test
    public void filtersTheStreamWithEachWidgetAndResetsIt() {
        MasterActivity master = EditHoomTest.home();
        HoomsListViewPagerFragment list = EditHoomTest.openStream(master, "Marketplace");
        ((Toolbar) list.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_filter, 0);
        // The menu action only records a start intent; the test waits for it before taking the
        // activity with Host.next.
        Host.settle(() -> Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        FilterActivity filter = Host.next(FilterActivity.class);
        showsCount(filter, "Show 3 results");

        ((EditText) filter.findViewById(R.id.price_input_from)).setText("30");
        showsCount(filter, "Show 2 results");
        // Typing a price is enough for the filter to be stored: exactly one backend user holds a
        // "marketplace" filter entry.
        assertEquals(1, backend.store.users.values().stream().filter(u -> u.filters.containsKey("marketplace")).count());
        ((Toolbar) filter.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_delete_filters, 0);
        // The toast is the sign the reset round trip is done, so the backend and field checks
        // below run only after it.
        Host.settle(() -> filter.getString(R.string.filter_reset_successful).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(backend.store.users.values().stream().noneMatch(u -> u.filters.containsKey("marketplace")));
        assertEquals("", ((EditText) filter.findViewById(R.id.price_input_from)).getText().toString());

        click(filter.findViewById(R.id.filterLayout), "Furniture");
        click(filter.findViewById(R.id.filterLayout), "Clothes");
        showsCount(filter, "Show 2 results");
        ((SwitchCompat) filter.findViewById(R.id.more_options_switch)).setChecked(true);
        click(filter.findViewById(R.id.optionalFilterLayout), "New");
        showsCount(filter, "Show 1 result");

        // Robolectric does not deliver activity results on its own, so the filter's result code
        // and intent are passed to master with the filter's start intent as the request.
        filter.findViewById(R.id.filter_activity_result_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(filter);
        Shadows.shadowOf(master).receiveResult(filter.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        // the grid cards show the kind: the list reloads with the filter
        Host.settle(() -> !EditHoomTest.shows(master, "Furniture"));
        assertTrue(EditHoomTest.shows(master, "Clothes"));
    }
}
