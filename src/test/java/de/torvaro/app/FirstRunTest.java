/*
 * Robolectric tests of app start: crash reports reaching the backend, launcher device login, the
 * minimum-version dialog, retry after a failed login, and session renewal. Each test drives
 * OnboardingMain or AccountActivity against the backend from BackendTestBase and checks the
 * store's sessions.
 */
package de.torvaro.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The process start, the launcher's terms gate and device login, session upkeep. */
@RunWith(RobolectricTestRunner.class)
public class FirstRunTest extends BackendTestBase {

    /**
     * Shared by other tests as the common start: once the launcher's intro view is visible, the
     * device is logged in.
     */
    static OnboardingMain launchToBotIntro() {
        OnboardingMain main = Robolectric.buildActivity(OnboardingMain.class).setup().get();
        View intro = main.findViewById(R.id.view);
        Host.settle(() -> intro.getVisibility() == View.VISIBLE);
        return main;
    }

    /**
     * Returns null both when no dialog was ever shown and when the latest one is dismissed, so a
     * settle on its text keeps waiting instead of matching a stale dialog.
     */
    private static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void crashReportsGoToTheBackend() {
        // A silent exception still goes through ACRA's sender, so the backend's crash list is
        // where the report lands.
        ACRA.getErrorReporter().handleSilentException(new IllegalStateException("test crash"));
        Host.settle(() -> !backend.store.crashes.isEmpty());
        assertTrue(backend.store.crashes.get(0).toString().contains("test crash"));
    }

    @Test
    public void launcherLoadsTermsLogsInTheDeviceAndOffersTheBot() {
        launchToBotIntro();
        assertNotNull(Host.app().getPrefsManager().getUserId());
        assertEquals(1, backend.store.sessions.size());
    }

    @Test
    public void aVersionBelowTheMinimumGetsTheVersionDialog() {
        // With a minimum version above the app's, the launcher stops at the dialog and no session
        // is created, as the last assertion checks.
        backend.store.minVersion = "9.9.9";
        Robolectric.buildActivity(OnboardingMain.class).setup();
        Host.settle(() -> "This version of the app is no longer supported. Please update to the latest version."
                .equals(latestDialogMessage()));
        assertTrue(backend.store.sessions.isEmpty());
    }

    @Test
    public void aFailedLoginOffersARetryThatLogsIn() {
        // Marks a terms version as accepted, so this run goes straight to the device login that
        // fails while the backend is stopped.
        Host.app().getPrefsManager().storeString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED, "2");
        backend.stop();
        OnboardingMain main = Robolectric.buildActivity(OnboardingMain.class).setup().get();
        Host.settle(() -> "We could not log you in. Please try again.".equals(latestDialogMessage()));

        // The field is reassigned so the session check below reads the new backend's store, not
        // the stopped one's.
        backend = Host.startBackend();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        View intro = main.findViewById(R.id.view);
        Host.settle(() -> intro.getVisibility() == View.VISIBLE);
        assertEquals(1, backend.store.sessions.size());
    }

    @Test
    public void anExpiredSessionIsRenewedWhenTheBackendAsksForIt() {
        launchToBotIntro();
        String oldSession = Host.app().getPrefsManager().getString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID);
        // Clearing the store's sessions makes the stored session id unknown to the backend, so the
        // next authenticated request is asked to log in again.
        backend.store.sessions.clear();

        // The account screen in EDIT state makes a request that needs a session, which is what
        // triggers the renewal.
        Robolectric.buildActivity(AccountActivity.class,
                new android.content.Intent().putExtra(AccountActivity.ARG_SCREEN_STATE, AccountActivity.State.EDIT)).setup();
        Host.settle(() -> backend.store.sessions.size() == 1);
        Host.settle(() -> !oldSession.equals(Host.app().getPrefsManager().getString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID)));
        // The store's only session must be a new one, and the app must have saved that new id in
        // place of the old one.
        assertNotEquals(oldSession, backend.store.sessions.keySet().iterator().next());
    }
}
