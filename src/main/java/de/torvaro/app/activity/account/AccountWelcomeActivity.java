/*
 * Shows a welcome screen offering to create a profile or to skip that step. onCreate reads the
 * screen state, a drawer flag and an other-profile flag from the extras; the drawer flag retitles
 * the toolbar and hides skip. The way out depends on those flags: when opened from the drawer or
 * from another profile, back simply finishes; otherwise back and skip relaunch MasterActivity as a
 * fresh task. A successful EditProfileActivity result is passed upward as RESULT_OK and closes
 * this screen.
 */
package de.torvaro.app.activity.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.profile.EditProfileActivity;

public class AccountWelcomeActivity extends AbstractBaseActivity {

    public static final String ARG_SCREEN_STATE = "screenState";
    /**
     * Null when the extras lack the screen-state key, because getSerializable returns null for a
     * missing key.
     */
    private State screenState;

    public enum State {
        NEW_ACCOUNT, WELCOME_BACK
    }

    boolean fromDrawer = false;
    boolean fromOthersProfile = false;
    public static final String ARG_FROM_DRAWER = "fromDrawer";
    public static final int RC_ACCOUNT_WELCOME = 1009;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.accountwelcome_create_profile_button)
    Button accountwelcome_create_profile_button;
    @Bind(R.id.accountwelcome_skip_button)
    Button accountwelcome_skip_button;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_welcome);
        ButterKnife.bind(this);
        Intent passedIntent = getIntent();
        if (passedIntent != null) {
            Bundle extras = passedIntent.getExtras();
            // Each flag keeps its false default unless its key is present.
            if (extras != null) {
                screenState = (State) extras.getSerializable(ARG_SCREEN_STATE);
                if (extras.containsKey(ARG_FROM_DRAWER)) {
                    fromDrawer = extras.getBoolean(ARG_FROM_DRAWER);
                }
                if (extras.containsKey(AccountOnboardingActivity.ARG_FROM_OTHERS_PROFILE)) {
                    fromOthersProfile = extras.getBoolean(AccountOnboardingActivity.ARG_FROM_OTHERS_PROFILE);
                }
            }
        }
        // Opened from the drawer, the screen acts as the profile section: the title changes and
        // skip disappears, leaving create profile as the only forward action.
        if (fromDrawer) {
            toolbar.setTitle(context.getString(R.string.navigation_drawer_section_profile));
            accountwelcome_skip_button.setVisibility(View.GONE);
        }
        initToolbar();
        accountwelcome_create_profile_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openEditProfileActivity();
            }
        });
        accountwelcome_skip_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When started from another user's profile, skipping hands RESULT_OK back to the
                // caller instead of jumping to the master screen.
                if (fromOthersProfile) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    openMasterActivity();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Same flag check as the skip button, but without a result, so the caller sees a cancel
        // rather than RESULT_OK.
        if (fromDrawer || fromOthersProfile) {
            finish();
        } else {
            openMasterActivity();
        }
    }

    private void openMasterActivity() {
        // start master activity in a fresh task
        Intent intent = new Intent(context, MasterActivity.class);
        // NEW_TASK combined with CLEAR_TASK empties the current task first, so this screen and
        // everything beneath it leave the back stack and back from the master screen cannot return
        // here.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void openEditProfileActivity() {
        Intent intent = new Intent(context, EditProfileActivity.class);
        if (fromOthersProfile) {
            // The extra is only added when true; otherwise the edit screen receives no such key.
            intent.putExtra(AccountOnboardingActivity.ARG_FROM_OTHERS_PROFILE, true);
        }
        // Request code 2222 is matched in onActivityResult.
        startActivityForResult(intent, 2222);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2222) {
            // A non-OK result leaves this screen open so the user can choose again.
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routing up-navigation through onBackPressed makes the toolbar arrow and the back
                // key behave identically.
                onBackPressed();
            }
        });
    }
}
