/*
 * Drives the real settings screens from the master activity and checks each change in the user
 * record kept in backend.store. settings() walks from Home through the drawer to SettingsActivity
 * and can first run Home searches, whose words then appear as filter words. It also sets the me
 * field that every test reads afterwards. Confirmations go through dialog(), which returns the
 * dialog most recently shown, so each step clicks the dialog its own click has just opened.
 */
package de.torvaro.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.SearchResultViewActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.activity.settings.SearchTermsListActivity;
import de.torvaro.app.activity.settings.SettingsActivity;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends BackendTestBase {

    /**
     * Set by settings() from the logged-in user id, so it stays null until a test has called
     * settings().
     */
    private Store.User me;

    /** Launcher -> master -> a search from Home for each word -> drawer -> Settings, with the user's settings loaded. */
    private SettingsActivity settings(String... searched) {
        MasterActivity master = HomeTest.master();
        me = backend.store.users.get(Host.app().getPrefsManager().getUserId());
        // The searches start only once the Home stream list has at least one row.
        Host.settle(() -> ((RecyclerView) master.findViewById(R.id.streams_recyclerview)).getAdapter().getItemCount() > 0);
        for (String word : searched) {
            master.findViewById(R.id.home_screen_fab).performClick();
            // Passing true submits the query, which opens SearchResultViewActivity.
            HomeTest.search(HomeTest.top(master), R.id.menu_search_home_hooms).setQuery(word, true);
            Host.next(SearchResultViewActivity.class);
            Host.settle(() -> me.settings.get("inhoomfilterlist").toString().contains(word)); // the search reached the backend
        }
        master.findViewById(R.id.navigation_drawer_section_settings).performClick();
        SettingsActivity settings = Host.next(SettingsActivity.class);
        // Settings is handed back only after its profile content is visible, that is, once the
        // user's settings have been loaded.
        Host.settle(() -> settings.findViewById(R.id.profile_content_scrollview).getVisibility() == View.VISIBLE);
        return settings;
    }

    private static AlertDialog dialog() {
        // getLatestDialog returns null while no dialog has been shown, which is why the account
        // test checks for null first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void turningPushOffDisablesItsOptionsAndIsSaved() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.settings_check_pushservices).performClick();
        // Turning push off is saved as disablepushservices true. The sounds setting keeps its
        // stored false, and only its checkbox is disabled.
        Host.settle(() -> me.settings.get("disablepushservices").getAsBoolean());
        assertFalse(me.settings.get("disablepushsounds").getAsBoolean());
        assertFalse(settings.findViewById(R.id.settings_check_pushsounds).isEnabled());
        // the toolbar's back arrow (shown only with its icon) closes the screen
        Toolbar bar = settings.findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked; the navigation (back) button is such
        // a child.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void searchedWordsAreKeptAndDeletedOneByOneAndAll() {
        SettingsActivity settings = settings("flat", "bikes", "pizza"); // searched from Home, newest first in Settings
        // Three searches give three stored words, and the label counts them.
        assertEquals("3 filter words", ((TextView) settings.findViewById(R.id.settings_hooms_filter_textview)).getText().toString());
        settings.findViewById(R.id.settings_hooms_filter_textview).performClick();
        SearchTermsListActivity terms = Host.next(SearchTermsListActivity.class);
        RecyclerView list = terms.findViewById(R.id.filterlist_recyclerview);
        Host.settle(() -> list.getChildCount() == 3);
        // The first row holds the newest word, pizza, so deleting it leaves bikes and flat, stored
        // in the order that the following assertion gives.
        list.getChildAt(0).findViewById(R.id.filterword_row_image).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> me.settings.get("inhoomfilterlist").getAsJsonArray().size() == 2);
        assertEquals("[\"bikes\",\"flat\"]", me.settings.get("inhoomfilterlist").toString());
        ((Toolbar) terms.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_delete_all, 0);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> me.settings.get("inhoomfilterlist").getAsJsonArray().size() == 0);
        // Confirming "delete all" empties the stored list and closes the list screen.
        assertTrue(terms.isFinishing());
    }

    @Test
    public void deletingTheAccountRemovesItAndStartsOver() {
        SettingsActivity settings = settings();
        settings.findViewById(R.id.account_but_removeaccount_description).performClick();
        // The tap opens a confirmation dialog, which must be showing before its positive button is
        // clicked.
        Host.settle(() -> dialog() != null && dialog().isShowing());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> !backend.store.users.containsKey(me.id));
        Host.settle(settings::isFinishing);
        // Reading with a default of false means the tutorial flag must be either false or removed.
        // Together with OnboardingMain being the next screen, this shows that the app starts over.
        assertFalse(Host.app().getPrefsManager().getBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, false));
        Host.next(OnboardingMain.class);
    }

    @Test
    public void theVersionIsCopiedAndThe13thTapLaunchesTheRocket() {
        // the host's media player knows the rocket sound (assets/rocketThrust.mp3) as 2 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        SettingsActivity settings = settings();
        TextView version = settings.findViewById(R.id.settings_versioncodes);
        // The rocket must already be visible right after the thirteenth tap, before any waiting.
        for (int i = 0; i < 13; i++) version.performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rocket).getVisibility());
        // The final toast comes only after the rocket sound, given a 2000 ms length above, has
        // played through.
        Host.settle(() -> ShadowToast.showedToast("Saya is on the moon"));
        assertTrue(ShadowToast.showedToast("Saya took off") && ShadowToast.showedToast("Version number copied."));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied clip's first item must equal the version text exactly as it is shown.
        assertEquals(version.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The easter egg must leave the logged-in user unchanged.
        assertEquals(me.id, Host.app().getPrefsManager().getUserId());
    }
}
