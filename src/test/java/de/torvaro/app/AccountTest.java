/*
 * Drives the account screens in Robolectric against the backend started by BackendTestBase. Each
 * test checks both the next started screen and the backend's stored user. Each test starts from
 * the state FirstRunTest.launchToBotIntro leaves, then opens the entry, login, register or edit
 * screen directly with its screen-state extra. It fills the form, clicks, and waits through
 * Host.settle where the answer arrives later.
 */
package de.torvaro.app;

import android.content.Intent;
import android.widget.EditText;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Account entry, login, register, manage account, the welcome screen, login needed. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends BackendTestBase {

    @Before
    public void firstRun() {
        FirstRunTest.launchToBotIntro();
    }

    /**
     * setup drives the activity through create, start and resume, so its views exist before fill
     * or a click.
     */
    private static AccountActivity account(AccountActivity.State state) {
        return Robolectric.buildActivity(AccountActivity.class,
                new Intent().putExtra(AccountActivity.ARG_SCREEN_STATE, state)).setup().get();
    }

    /**
     * Sets all three fields every time; the login tests give an empty second password.
     */
    private static void fill(AccountActivity account, String name, String password1, String password2) {
        ((EditText) account.findViewById(R.id.account_username)).setText(name);
        ((EditText) account.findViewById(R.id.account_password1)).setText(password1);
        ((EditText) account.findViewById(R.id.account_password2)).setText(password2);
    }

    @Test
    public void accountEntryOffersRegisterAndLogin() {
        AccountOnboardingActivity entry = Robolectric.buildActivity(AccountOnboardingActivity.class).setup().get();
        entry.findViewById(R.id.accountonboarding_register_button).performClick();
        // Host.next(AccountActivity.class) yields the screen each button opened, and its intent
        // must carry the matching state.
        assertEquals(AccountActivity.State.REGISTER,
                Host.next(AccountActivity.class).getIntent().getSerializableExtra(AccountActivity.ARG_SCREEN_STATE));
        entry.findViewById(R.id.accountonboarding_login_button).performClick();
        assertEquals(AccountActivity.State.LOGIN,
                Host.next(AccountActivity.class).getIntent().getSerializableExtra(AccountActivity.ARG_SCREEN_STATE));
    }

    @Test
    public void registeringSecuresTheDeviceAccountAndWelcomesTheUser() {
        AccountActivity account = account(AccountActivity.State.REGISTER);
        fill(account, "anna", "secret1", "secret1");
        account.findViewById(R.id.account_but_register).performClick();

        AccountWelcomeActivity welcome = Host.next(AccountWelcomeActivity.class);
        assertEquals(AccountWelcomeActivity.State.NEW_ACCOUNT, welcome.getIntent().getSerializableExtra(AccountActivity.ARG_SCREEN_STATE));
        // The name is looked up on the backend user whose id the device preferences already hold.
        // Registration is therefore expected to land on the device's existing account.
        assertEquals("anna", backend.store.users.get(Host.app().getPrefsManager().getUserId()).name);

        welcome.findViewById(R.id.accountwelcome_skip_button).performClick();
        Host.next(MasterActivity.class);
    }

    @Test
    public void unmatchedPasswordsAreNotSent() {
        AccountActivity account = account(AccountActivity.State.REGISTER);
        fill(account, "anna", "secret1", "secret2");
        account.findViewById(R.id.account_but_register).performClick();

        String refusal = account.getString(R.string.security_toast_passwords_dont_match);
        Host.settle(() -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        // The refusal toast is awaited first, so the null name is checked only after the click has
        // been handled.
        assertNull(backend.store.users.get(Host.app().getPrefsManager().getUserId()).name);
    }

    @Test
    public void loggingInWithTheRightPasswordOnlyOpensTheAccount() {
        AccountActivity account = account(AccountActivity.State.LOGIN);
        fill(account, "admin", "wrong", "");
        account.findViewById(R.id.account_but_login).performClick();
        // The wrong password is expected to produce only a toast. The same screen is then reused
        // for the correct attempt.
        Host.settle(() -> "Wrong user name or password.".equals(ShadowToast.getTextOfLatestToast()));

        fill(account, "admin", "admin", "");
        account.findViewById(R.id.account_but_login).performClick();
        Host.next(AccountWelcomeActivity.class);
        assertEquals("L", Host.app().getPrefsManager().getString(
                de.torvaro.app.tool.TorvaroPreferencesManager.StringPref.LAST_AUTHENTICATEDAS));
    }

    @Test
    public void manageAccountShowsTheNameAndLogsOut() {
        AccountActivity register = account(AccountActivity.State.REGISTER);
        fill(register, "anna", "secret1", "secret1");
        register.findViewById(R.id.account_but_register).performClick();
        Host.next(AccountWelcomeActivity.class);

        // The edit screen fills the name field once the backend answers, hence the wait before
        // logging out.
        AccountActivity edit = account(AccountActivity.State.EDIT);
        EditText name = edit.findViewById(R.id.account_username);
        Host.settle(() -> "anna".equals(name.getText().toString()));
        edit.findViewById(R.id.account_but_logout).performClick();
        Host.next(OnboardingMain.class);
        assertNull(Host.app().getPrefsManager().getUserId());
    }

    @Test
    public void aDeviceThatNeedsItsAccountLoginGetsTheLoginScreen() {
        AccountOnboardingActivity screen = Robolectric.buildActivity(AccountOnboardingActivity.class).setup().get();
        // The action is sent application-wide while the entry screen is open. The test expects the
        // login screen to be started in answer.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("de.torvaro.app.USERLOGIN_NEEDED"));
        assertEquals(AccountActivity.State.LOGIN,
                Host.next(AccountActivity.class).getIntent().getSerializableExtra(AccountActivity.ARG_SCREEN_STATE));
    }
}
