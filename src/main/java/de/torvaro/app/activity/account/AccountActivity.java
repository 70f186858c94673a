/*
 * Runs the account screen in one of three modes (login, registration or editing), taken from the
 * State in the launching intent. onCreate binds the views and restores whether a password change
 * is underway. It then sets up the toolbar, views and input listeners for that mode, and in edit
 * mode asks the presenter for the user. Login hands a hashed password to the session manager and
 * reacts when a login-success broadcast arrives while the screen is started. Saves go through the
 * presenter, and the public onLoad and onSave methods then update the form. Finished flows either
 * start the welcome screen or return RESULT_OK to the caller.
 */
package de.torvaro.app.activity.account;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.model.User;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AccountPresenter;
import de.torvaro.app.tool.TorvaroPreferencesManager;

@RequiresPresenter(AccountPresenter.class)
public class AccountActivity extends AbstractBaseActivity {
    /**
     * Intent extra key for the State. It is also reused as the key of the welcome screen's state
     * extra.
     */
    public static final String ARG_SCREEN_STATE = "screenState";
    /**
     * Bundle key under which changingPassword survives recreation.
     */
    private static final String IS_CHANGING_PASSWORD = "changingPassword";
    public static final int RC_ACCOUNT_LOGGED_IN_OR_CREATED = 3333;

    public enum State {
        LOGIN, REGISTER, EDIT
    }

    /**
     * True while the password fields are meant to be editable and saved. The reset button sets it,
     * recreation restores it, and each save attempt resets it.
     */
    private boolean changingPassword;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.account_spinner_wrapper)
    LinearLayout account_spinner_wrapper;

    @Bind(R.id.account_spinner)
    ProgressBar account_spinner;

    @Bind(R.id.account_content_scrollview)
    ScrollView account_content_scrollview;

    @Bind(R.id.account_warning)
    LinearLayout account_warning;

    @Bind(R.id.security_loadingtext)
    TextView spinnerTextView;

    @Bind(R.id.account_username)
    EditText account_username;

    @Bind(R.id.account_password1)
    EditText account_password1;

    @Bind(R.id.account_password2)
    EditText account_password2;

    @Bind(R.id.account_but_resetpw)
    Button account_but_resetpw;

    @Bind(R.id.account_but_login)
    Button account_but_login;

    @Bind(R.id.account_but_logout)
    ImageButton account_but_logout;

    @Bind(R.id.account_but_register)
    Button account_but_register;

    @Bind(R.id.login_city)
    ImageView login_city;

    @Bind(R.id.account_forgot_password)
    Button forgot_password;

    /**
     * Created lazily in registerLoginReceiver and set back to null after unregistering, so each
     * start gets a fresh receiver.
     */
    private BroadcastReceiver onUserLoginSuccessReceiver = null;
    /**
     * Action a broadcast must carry to reach the login receiver.
     */
    private final IntentFilter onUserLoginIntentFilter = new IntentFilter("de.torvaro.app.USERLOGIN_SUCCESS");
    private State screenState;

    /**
     * Set only when the intent carries the fromOthersProfile key. It decides whether finished
     * flows return a result instead of starting the next screen.
     */
    boolean isFromOthersProfile = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account);
        ButterKnife.bind(this);

        // On recreation the saved flag is read before initViews, so edit mode re-enables the
        // password fields as they were.
        if (savedInstanceState != null) {
            changingPassword = savedInstanceState.getBoolean(IS_CHANGING_PASSWORD);
        }

        // handle args if present
        Intent i = getIntent();
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                screenState = (State) b.getSerializable(ARG_SCREEN_STATE);

                if (b.containsKey("fromOthersProfile")) {
                    isFromOthersProfile = b.getBoolean("fromOthersProfile");
                }
            }
        }

        initToolbar();
        initViews();
        addViewElementListeners();

        // The user is loaded only on first creation in edit mode; after recreation no reload is
        // started.
        if (savedInstanceState == null && screenState == State.EDIT) {
            loadAndShowUser();
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_CHANGING_PASSWORD, changingPassword);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The receiver is registered in onStart and removed in onStop, so login results are only
        // acted on while the screen is started.
        registerLoginReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();

        unregisterLoginReceiver();
    }

    public void onLoadUserSuccess(User result) {
        updateSpinner(false, account_spinner_wrapper, account_content_scrollview, null, null);

        String displayname = result.getUserDisplayName();
        account_username.setText(displayname);
    }

    public void onLoadUserError(int errorCode) {
        // Error code -101 keeps the spinner shown with the no-connection text instead of the form.
        // Any other code just reveals the form.
        if (errorCode == -101) {
            updateSpinner(true, account_spinner_wrapper, account_content_scrollview, spinnerTextView, getString(R.string.error_no_internet_connection_dialog_title));
        }
        else {
            updateSpinner(false, account_spinner_wrapper, account_content_scrollview, null, null);
        }
    }

    @SuppressLint("SetTextI18n")
    public void onSaveUserSuccess(String username, String password) {
        // dummy password
        account_password1.setText("dummypassword");
        account_password2.setText("dummypassword");
        // After saving, both fields hold placeholder text and stay locked until the reset button
        // re-enables them.
        account_password1.setEnabled(false);
        account_password2.setEnabled(false);

        account_username.clearFocus();

        // Stores the "L" marker, the username and, only when this save changed the password, the
        // hash. An unchanged password leaves the stored hash untouched.
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.LAST_AUTHENTICATEDAS, "L");
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_USERNAME, username);
        if (changingPassword) {
            prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_PASSWORDHASH, password);
        }

        // Edit mode stays on screen with a success toast. Registration moves on to the welcome
        // screen as a new account.
        if (screenState == State.EDIT) {
            uiManager.showToastShortSuccess(res.getString(R.string.successfully_saved));
            updateSpinner(false, account_spinner_wrapper, account_content_scrollview, null, null);
        }
        else {
            openAccountWelcome(true);
        }
    }

    public void onSaveUserError() {
        updateSpinner(false, account_spinner_wrapper, account_content_scrollview, null, null);
    }

    /**
     * For example, newAccount true puts NEW_ACCOUNT in the extra. A normal flow starts the welcome
     * screen and finishes this one. When opened from another profile, it waits for request 1009 so
     * onActivityResult can pass RESULT_OK back.
     */
    public void openAccountWelcome(boolean newAccount) {
        Intent i = new Intent(this, AccountWelcomeActivity.class);
        i.putExtra(
                ARG_SCREEN_STATE,
                (newAccount ? AccountWelcomeActivity.State.NEW_ACCOUNT : AccountWelcomeActivity.State.WELCOME_BACK)
        );

        i.putExtra("fromOthersProfile", isFromOthersProfile);

        analyticsManager.menuItemClicked("Welcome");
        if (!isFromOthersProfile) {
            startActivity(i);
            finish();
        }
        else {
            startActivityForResult(i, 1009);
        }
    }


    /* UI Helpers */

    protected void updateSpinner(Boolean hideMain, View spinnerView, View contentView, TextView spinnerTextView,
                                 String spinnerText) {
        // hideMain true shows spinnerView and hides contentView with GONE; false does the reverse.
        // The text is replaced only when both the text view and the text are non-null, so callers
        // pass null to keep the current text.
        if (hideMain) {
            spinnerView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        }
        else {
            spinnerView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }
        if (spinnerTextView != null && spinnerText != null) {
            spinnerTextView.setText(spinnerText);
        }
    }

    private void addViewElementListeners() {
        // In register and edit mode, pressing done on the second password field saves. Login mode
        // hides that field and submits from the first field instead. Returning false for other
        // actions leaves them to the default handling.
        if (screenState == State.REGISTER || screenState == State.EDIT) {
            account_password2.setOnEditorActionListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                // item_2_pw_done action
                                saveUser();
                                handled = true;
                            }
                            return handled;
                        }
                    }
            );
        }

        if (screenState == State.LOGIN) {
            account_password1.setOnEditorActionListener(
                    new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                            boolean handled = false;
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                // item_1_pw_done action
                                doUserLogin();
                                handled = true;
                            }
                            return handled;
                        }
                    }
            );
        }

        account_but_resetpw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetPwMode();
            }
        });

        account_but_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doUserLogin();
            }
        });

        account_but_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUser();
            }
        });

        account_but_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout goes straight to the session manager; this screen does not finish itself
                // here.
                sessionManager.logout();
            }
        });
    }

    /**
     * Enables both fields and empties them so the placeholder text is not saved as a password. The
     * flag tells onSaveUserSuccess to store the new hash.
     */
    private void resetPwMode() {
        changingPassword = true;
        account_password1.setEnabled(true);
        account_password2.setEnabled(true);
        clearPasswordFields();
    }

    private void clearPasswordFields() {
        account_password1.setText("");
        account_password2.setText("");
    }

    private boolean validatePasswords() {
        boolean valid;
        String pw1 = account_password1.getText().toString();
        String pw2 = account_password2.getText().toString();
        // Valid only when both entries match and are non-empty. "abc"/"abc" passes; "abc"/"abd" or
        // two empty fields show the mismatch toast and fail.
        if (pw1.equals(pw2) && pw1.length() > 0) {
            valid = true;
        }
        else {
            uiManager.showToastShortError(res.getString(R.string.security_toast_passwords_dont_match));
            valid = false;
        }
        return valid;
    }

    private void loadAndShowUser() {
        // The spinner hides the form until onLoadUserSuccess or onLoadUserError runs.
        updateSpinner(true, account_spinner_wrapper, account_content_scrollview, null, null);

        // delegate to presenter
        ((AccountPresenter) getPresenter()).loadUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result of the welcome screen started with request 1009 from another profile is
        // forwarded. The caller then gets RESULT_OK from this screen as well.
        if (requestCode == 1009 && resultCode == RESULT_OK && isFromOthersProfile) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void doUserLogin() {
        String username = account_username.getText().toString();

        // hash the password
        String passwordHash = idFactory.getSHAHash(account_password1.getText().toString());
        // Only the SHA hash from idFactory is sent; the plain text password is not passed on.
        sessionManager.callService_userLogin(username, passwordHash, "fore");
    }

    private void onUserLoginSuccessful() {
        // With a profile, the flow ends. It either returns to the calling profile with RESULT_OK,
        // or opens MasterActivity in a cleared new task so back cannot return here. Without a
        // profile, the welcome screen opens in WELCOME_BACK mode.
        if (prefsManager.hasProfile()) {
            if (isFromOthersProfile) {
                setResult(RESULT_OK);
                finish();
            }
            else {
                // if the user already has a profile, the process is completed - open the app
                Intent i = new Intent(context, MasterActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            }
        }
        else {
            openAccountWelcome(false);
        }
    }

    private void registerLoginReceiver() {
        if (onUserLoginSuccessReceiver == null) {
            onUserLoginSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onUserLoginSuccessful();
                }
            };
        }
        // Broadcasts are delivered only from senders holding INTERNAL_BROADCAST. The null handler
        // makes onReceive run on the main thread.
        registerReceiver(onUserLoginSuccessReceiver, onUserLoginIntentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void unregisterLoginReceiver() {
        // Unregistering a receiver that is not registered throws. Any exception is logged, and the
        // field then keeps its value.
        try {
            if (onUserLoginSuccessReceiver != null) {
                unregisterReceiver(onUserLoginSuccessReceiver);
                onUserLoginSuccessReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveUser() {
        String username = account_username.getText().toString().trim();
        // The username is trimmed before validation. An invalid one ends the save before the
        // spinner is shown.
        if (torvaroValidator.isValidWithToast(username, "username")) {
            String password = "";
            changingPassword = false;
            // The hash is computed up front but used only when the first field is enabled. With
            // locked fields the presenter gets an empty password and changingPassword stays false.
            String encryptedPwd = idFactory.getSHAHash(account_password1.getText().toString());

            if (account_password1.isEnabled()) {
                if (validatePasswords()) {
                    password = encryptedPwd;
                    changingPassword = true;
                }
                else {
                    // Mismatched passwords abort before the spinner appears, leaving the form
                    // editable.
                    return;
                }
            }

            updateSpinner(true, account_spinner_wrapper, account_content_scrollview, null, null);
            ((AccountPresenter) getPresenter()).saveUser(username, password);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initViews() {
        // Each mode sets which buttons show. For example, EDIT shows logout and reset, fills both
        // fields with placeholder text, and enables them only when a password change was restored.
        switch (screenState) {
            case LOGIN:
                {
                    account_but_login.setVisibility(View.VISIBLE);
                    account_but_logout.setVisibility(View.GONE);
                    account_but_register.setVisibility(View.GONE);
                    account_but_resetpw.setVisibility(View.GONE);
                    account_warning.setVisibility(View.GONE);
                    // Login shows only the first password field and sets its done action, which
                    // the LOGIN editor listener turns into a login.
                    account_password1.setImeActionLabel("actionDOne", EditorInfo.IME_ACTION_DONE);
                    account_password2.setVisibility(View.GONE);
                    account_username.setHint(context.getString(R.string.login_username_hint));
                    break;
                }
            case REGISTER:
                {
                    account_but_login.setVisibility(View.GONE);
                    account_but_logout.setVisibility(View.GONE);
                    account_but_register.setVisibility(View.VISIBLE);
                    account_but_resetpw.setVisibility(View.GONE);
                    account_warning.setVisibility(View.VISIBLE);
                    forgot_password.setVisibility(View.GONE);
                    break;
                }
            case EDIT:
                {
                    account_but_login.setVisibility(View.GONE);
                    account_but_logout.setVisibility(View.VISIBLE);
                    account_but_register.setVisibility(View.GONE);
                    account_but_resetpw.setVisibility(View.VISIBLE);
                    account_password1.setEnabled(changingPassword);
                    account_password2.setEnabled(changingPassword);
                    account_password1.setText("dummypassword");
                    account_password2.setText("dummypassword");
                    account_warning.setVisibility(View.GONE);
                    forgot_password.setVisibility(View.GONE);
                    break;
                }
        }
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only edit mode gets the save menu, whose save item runs the same saveUser as the
        // register button. Other items return false.
        if (screenState == State.EDIT) {
            toolbar.inflateMenu(R.menu.toolbar_menu_account);
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.menu_save_account:
                            saveUser();
                            return true;
                        default:
                            return false;
                    }
                }
            });
            toolbar.setTitle(getResources().getString(R.string.actionbar_header_account));
        }
        else if (screenState == State.LOGIN) {
            toolbar.setTitle(getResources().getString(R.string.actionbar_header_account_login));
        }
        else if (screenState == State.REGISTER) {
            toolbar.setTitle(getResources().getString(R.string.actionbar_header_account_reg));
        }
    }
}
