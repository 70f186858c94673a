/*
 * Shows an entry screen that offers registration or login; both choices open AccountActivity in
 * the matching state and pass on whether the flow began from another user's profile. onCreate
 * reads that flag from the intent extras, binds the views and only then attaches the listeners.
 * onActivityResult closes this screen whenever the account screen returns, and reports RESULT_OK
 * upward only when the account screen did. The toolbar's navigation button finishes without
 * setting a result.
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

public class AccountOnboardingActivity extends AbstractBaseActivity {

    public static final String ARG_FROM_OTHERS_PROFILE = "fromOthersProfile";
    public static final int RC_ACCOUNT_ONBOARDING = 1109;
    /**
     * Stays false when the extra is absent, so both buttons then forward false.
     */
    boolean isFromOthersProfile = false;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.accountonboarding_register_button)
    Button accountonboarding_register_button;
    @Bind(R.id.accountonboarding_login_button)
    Button accountonboarding_login_button;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_onboarding);
        // Must follow setContentView, because the bound views must exist before initToolbar and
        // the listeners below use them.
        ButterKnife.bind(this);
        Intent passedIntent = getIntent();
        if (passedIntent != null) {
            Bundle extras = passedIntent.getExtras();
            if (extras != null && extras.containsKey(ARG_FROM_OTHERS_PROFILE)) {
                isFromOthersProfile = extras.getBoolean(ARG_FROM_OTHERS_PROFILE);
            }
        }
        initToolbar();
        accountonboarding_register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountActivity.class);
                // The state value goes under the screen-state key that AccountWelcomeActivity
                // declares.
                intent.putExtra(AccountWelcomeActivity.ARG_SCREEN_STATE, AccountActivity.State.REGISTER);
                intent.putExtra(ARG_FROM_OTHERS_PROFILE, isFromOthersProfile);
                // Both buttons use request code 3333, so onActivityResult handles the register and
                // login outcomes the same way.
                startActivityForResult(intent, 3333);
            }
        });
        accountonboarding_login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra(AccountWelcomeActivity.ARG_SCREEN_STATE, AccountActivity.State.LOGIN);
                intent.putExtra(ARG_FROM_OTHERS_PROFILE, isFromOthersProfile);
                startActivityForResult(intent, 3333);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3333) {
            // Any outcome other than OK, including backing out of the account screen, still closes
            // this screen. No result is set here, so the caller receives Android's default
            // canceled result.
            if (resultCode != Activity.RESULT_OK) {
                finish();
            } else {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
