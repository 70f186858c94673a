package de.torvaro.app;

import android.content.Intent;
import android.webkit.WebView;

import de.torvaro.app.activity.GamificationActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.settings.SettingsActivity;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.fragments.HomeFragment;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.fragments.LocationListFragment;
import de.torvaro.app.fragments.WebViewFragment;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static de.torvaro.app.HomeTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MasterShellTest extends BackendTestBase {

    private Intent started() {
        // Removes and returns the next activity intent the app started, or null if none is queued,
        // so each call checks a different start.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private WebView web(MasterActivity m) {
        // Looks up the web view in the view of the fragment in front, so a WebViewFragment must be
        // there.
        return top(m).getView().findViewById(R.id.global_web_view);
    }

    @Test
    public void resumingRefreshesTheSettings() {
        HomeTest.master();
        TorvaroPreferencesManager prefs = Host.app().getPrefsManager();
        // The refresh is awaited through its timestamp; once that is stored, both settings must be
        // there too.
        Host.settle(() -> prefs.getString(TorvaroPreferencesManager.StringPref.LAST_SERVER_REFRESH_TIMESTAMP) != null);
        assertNotNull(prefs.getUserSettings());
        assertNotNull(prefs.getAppSettings());
    }

    @Test
    public void theDrawerOpensEverySection() {
        MasterActivity m = HomeTest.master();
        // Each row pairs a drawer entry with the screen it must open; four entries lead to
        // AccountOnboardingActivity.
        Object[][] screens = {
                {R.id.navigation_drawer_section_conversations, ConversationsFragment.class},
                {R.id.navigation_drawer_section_locations, LocationListFragment.class},
                {R.id.navigation_drawer_section_home, HomeFragment.class},
                {R.id.navigation_drawer_profile_pic_wrapper, AccountOnboardingActivity.class},
                {R.id.navigation_drawer_section_profile, AccountOnboardingActivity.class},
                {R.id.navigation_drawer_section_contacts, AccountOnboardingActivity.class},
                {R.id.navigation_drawer_section_account, AccountOnboardingActivity.class},
                {R.id.navigation_drawer_section_achievements, GamificationActivity.class},
                {R.id.navigation_drawer_section_settings, SettingsActivity.class}};
        for (Object[] screen : screens) {
            m.findViewById((Integer) screen[0]).performClick();
            Class<?> type = (Class<?>) screen[1];
            // Fragments, told apart by their package, are awaited; activities are read from the
            // queue at once, so each must be started within the click, and a click that starts
            // nothing fails on the null intent.
            if (type.getName().contains(".fragments.")) Host.settle(() -> type.isInstance(top(m)));
            else assertEquals(type.getName(), started().getComponent().getClassName());
        }
    }

    @Test
    public void supportOpensAChatWithTheTeam() {
        MasterActivity m = HomeTest.master();
        m.findViewById(R.id.navigation_drawer_section_support).performClick();
        Host.settle(() -> top(m) instanceof ConversationsFragment);
        assertEquals(m.getString(R.string.support_chat_created_successfully), ShadowToast.getTextOfLatestToast());
        // The backend must now hold a direct chat, the one the support entry creates.
        assertTrue(backend.store.hooms.values().stream().anyMatch(h -> h.directChat));
    }

    @Test
    public void inviteSharesTheInvitationText() {
        MasterActivity m = HomeTest.master();
        m.findViewById(R.id.navigation_drawer_section_invite).performClick();
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual share intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(m.getString(R.string.invite_friends_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void legalPagesShowInTheWebView() {
        MasterActivity m = HomeTest.master();
        // Waits until the app settings are stored before tapping terms; the terms URL is checked
        // only by its prefix, the backend's base plus /legal/terms_.
        Host.settle(() -> Host.app().getPrefsManager().getAppSettings() != null);
        m.findViewById(R.id.navigation_drawer_section_terms).performClick();
        Host.settle(() -> top(m) instanceof WebViewFragment);
        assertTrue(Shadows.shadowOf(web(m)).getLastLoadedUrl().startsWith(backend.store.base + "/legal/terms_"));

        m.findViewById(R.id.navigation_drawer_section_licenses).performClick();
        // The licences page is loaded as HTML data with a base URL rather than from a URL, so the
        // test waits for that load.
        Host.settle(() -> top(m) instanceof WebViewFragment && Shadows.shadowOf(web(m)).getLastLoadDataWithBaseURL() != null);
        String html = Shadows.shadowOf(web(m)).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("Open source licences") && html.contains("<p>Google Play services<br><br>"));
    }

    @Test
    public void aTappedPushOpensItsScreen() {
        HomeTest.master();
        // The backend's welcome hoom; get throws if no message starts with Welcome.
        Store.Hoom welcome = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("Welcome")).findFirst().get();
        // the notification's intent (TorvaroPushNotificationsManager)
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), MasterActivity.class)
                .setAction("NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED").addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .putExtra("pt", "getevents").putExtra("mtype", "c2h").putExtra("hoomid", welcome.id);
        // A fresh MasterActivity built with the tap, as when the app is opened from the
        // notification; with pt getevents and mtype c2h it must show the hoom's detail in
        // COMMENTS_CHAT mode.
        ActivityController<MasterActivity> master = Robolectric.buildActivity(MasterActivity.class, tap).setup();
        Host.settle(() -> top(master.get()) instanceof HoomDetailFragment);
        assertEquals(HoomDetailFragment.Type.COMMENTS_CHAT, top(master.get()).getArguments().getSerializable("screenType"));

        // a second tap while the screen is in front: Android pauses it, hands on the intent and resumes it
        master.pause().newIntent(new Intent(tap).setAction("NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED").putExtra("pt", "showmychats")).resume().postResume();
        // The copy keeps hoomid and mtype while putExtra replaces pt, so only the push type
        // changes, and showmychats must bring the conversations list to the front.
        Host.settle(() -> top(master.get()) instanceof ConversationsFragment);
    }
}
