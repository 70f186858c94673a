/*
 * Settings screen that shows and edits four push-notification switches, a link to the filter list,
 * the version string and an account-removal action. Loading goes through SettingsPresenter:
 * onCreate asks for app and user settings on a fresh start, and results come back through
 * onLoadAppSettingsSuccess, onLoadSettingsSuccess or onLoadSettingError. A user toggle of any
 * switch stores all four states locally in prefsManager and sends them with putSettings under
 * settings_id. settings_id comes from the loaded settings and survives recreation through the
 * saved instance state. The listenerEnabled flag tells user toggles apart from switch changes made
 * by the code. Account removal first fetches user info, then confirms in a dialog before
 * finalDelete.
 */
package de.torvaro.app.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Settings;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.SettingsPresenter;
import de.torvaro.app.tool.TorvaroDeveloperOptionsManager;
import de.torvaro.app.widget.SayaRocket;

import java.util.ArrayList;

/**
 * The casts of getPresenter() to SettingsPresenter throughout this class rely on the presenter
 * class named here.
 */
@RequiresPresenter(SettingsPresenter.class)
public class SettingsActivity extends AbstractBaseActivity {

    /**
     * Bundle key under which settings_id is kept across recreation.
     */
    private static final String IS_SETTINGS_ID = "settings_id";
    @Bind(R.id.profile_spinner_wrapper)
    LinearLayout profile_spinner_wrapper;
    @Bind(R.id.profile_spinner)
    ProgressBar profile_spinner;
    @Bind(R.id.profile_content_scrollview)
    ScrollView profile_content_scrollview;
    @Bind(R.id.loadingtext)
    TextView loadingtext;

    @Bind(R.id.settings_check_pushservices)
    SwitchCompat settings_check_pushservices;
    @Bind(R.id.settings_check_pushsounds)
    SwitchCompat settings_check_pushsounds;
    @Bind(R.id.settings_check_pushpreview)
    SwitchCompat settings_check_pushpreview;
    @Bind(R.id.settings_check_pushvotes)
    SwitchCompat settings_check_pushvotes;

    @Bind(R.id.toolbar)
    Toolbar toolbar;

    @Bind(R.id.settings_hooms_filter_textview)
    TextView settings_hooms_filter_textview;
    @Bind(R.id.settings_versioncodes)
    TextView settings_versioncodes;
    @Bind(R.id.account_but_remove_data_dev)
    TextView account_but_remove_data_dev;
    @Bind(R.id.account_but_removeaccount_description)
    TextView account_but_removeaccount_description;
    @Bind(R.id.sayaRocket)
    SayaRocket sayaRocket;

    /**
     * Server id of the loaded settings. It stays null until onLoadSettingsSuccess gets a non-empty
     * list or it is restored from saved state, and while it is null saveSettings sends nothing.
     */
    private String settings_id = null;
    /**
     * Gate for the shared switch listener. It is false while the code sets switch states, so those
     * changes are not saved back, and true once user toggles should be stored.
     */
    private boolean listenerEnabled = false;
    /**
     * Counts taps on the version text since the last rocket launch; the version click listener
     * shows which count triggers a launch.
     */
    int versionNumberClick = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Binding has to come before the helpers below, since every one of them reads or writes
        // bound view fields.
        ButterKnife.bind(this);
        uiManager.colorProgressBar(res, profile_spinner);
        initToolbar();
        addViewElementListeners();
        showVersionString();
        setupFilterListSpinner();
        initRemoveAccountText();
        // Only a fresh start requests data from the server. After recreation, only settings_id is
        // read back and no load request is made.
        if (savedInstanceState == null) {
            loadAppSettings();
            loadAndShowUserSettings();
        } else {
            settings_id = savedInstanceState.getString(IS_SETTINGS_ID);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sayaRocket.setScreenWidthAndHeight();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IS_SETTINGS_ID, settings_id);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Set only after super has restored the switches' checked states. Those restored changes
        // therefore reach the listener while it is still off, and they are not saved again.
        listenerEnabled = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        sayaRocket.stopEasterListeners();
    }

    /**
     * triggered when a started activity returns a result - reloads the user settings
     * @param requestCode     request code
     * @param resultCode      result code
     * @param data            incoming activity result
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code is, so returning from the filter list
        // (request 999) also refreshes the switches and the filter label, with the spinner shown
        // meanwhile.
        loadAndShowUserSettings();

    }

    public void onLoadAppSettingsSuccess(AppSettings result) {
        prefsManager.storeAppSettings(result);
    }

    /**
     * called if error during loading settings (user settings)
     * {@link #loadAndShowUserSettings}
     *
     */
    public void onLoadSettingError(int errorCode) {
        // Code -101 shows the connection message and leaves the spinner state unchanged. Any other
        // code hides the message and reveals the content.
        if (errorCode == -101) {
            loadingtext.setVisibility(View.VISIBLE);
            loadingtext.setText(getString(R.string.error_no_internet_connection_dialog_title));
        } else {
            loadingtext.setVisibility(View.GONE);
            updateSpinner(false);
        }
    }

    /**
     * called if settings successfully loaded
     * {@link #loadAndShowUserSettings}
     *
     * @param result ArrayList of a users userSettings
     */
    public void onLoadSettingsSuccess(ArrayList<Settings> result) {
        // An empty list changes nothing, not even the spinner shown by loadAndShowUserSettings.
        // Only the first entry is used.
        if (result.size() != 0) {
            Settings userSettings = result.get(0);
            prefsManager.storeUserSettings(userSettings);
            settings_id = (userSettings.getSettingId());
            // The listener is off while the switches are set. Otherwise each setChecked that
            // changes a state would fire saveSettings and send the just-loaded values back.
            listenerEnabled = false;
            // Each switch shows the inverse of its disable flag: disablePushSounds true leaves the
            // sounds switch unchecked.
            settings_check_pushservices.setChecked(!userSettings.getDisablePushServices());
            settings_check_pushsounds.setChecked(!userSettings.getDisablePushSounds());
            settings_check_pushpreview.setChecked(!userSettings.getDisablePushPreview());
            settings_check_pushvotes.setChecked(!userSettings.getDisablePushVotes());

            listenerEnabled = true;
            // Run again after storing the new settings, because the filter label reads its count
            // from the user settings stored in prefsManager.
            setupFilterListSpinner();
            // Called directly, since the listener was off while the master switch was set.
            updateNotificationSettingsEnabled();
            updateSpinner(false);
        }
    }

    /**
     * triggered after getUserInfo is finished - shows the custom deletion alert dialog,
     * or deletes directly when no user info was returned
     *
     * @param result userinfo returned by the API
     */
    public void onGetUserInfoSuccess(UserInfo result) {
        // With no user info, the account is deleted without any confirmation dialog.
        if (result == null) {
            finalDelete();
        } else {
            String name;
            // Without a profile, the dialog names the user with the anonymous string.
            if (result.getProfile() != null) {
                name = result.getProfile().getName();
            } else {
                name = getString(R.string.anonymous);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle(R.string.deleteaccount_dialog_title);
            // The level is the first format argument and the name the second; for example, level 3
            // with no profile fills in "3" and the anonymous string.
            builder.setMessage(String.format(res.getString(R.string.deleteaccount_dialog_message), String.valueOf(result.getLevel()), name));
            builder.setPositiveButton(R.string.action_deleteaccount, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    finalDelete();
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // nothing
                }
            });
            uiManager.showCancelableDialogFromBuilder(builder);
        }
    }

    private void initRemoveAccountText() {
        // Users who are not logged in get the description formatted with the device text.
        // Logged-in users get the variant for an account.
        if (!prefsManager.isLoggedInUser()) {
            account_but_removeaccount_description.setText(String.format(context.getString(R.string.account_but_removeaccount_description), context.getString(R.string.account_but_removeaccount_device)));
        } else {
            account_but_removeaccount_description.setText(context.getString(R.string.account_but_removeaccount_description_with_account));
        }
    }

    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar.setTitle(R.string.actionbar_header_settings);
    }

    private void addViewElementListeners() {
        showClearCacheButton();
        settings_hooms_filter_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With an empty or null filter list the tap does nothing, matching the grey empty
                // label set by setupFilterListSpinner.
                if (getFilterListSize() > 0) {
                    Bundle b = new Bundle();
                    b.putString("settings_id", settings_id);
                    final Intent settingsFilterIntent = new Intent(SettingsActivity.this, SearchTermsListActivity.class);
                    settingsFilterIntent.putExtras(b);
                    // Whatever this activity returns, onActivityResult reloads the user settings.
                    startActivityForResult(settingsFilterIntent, 999);
                }
            }
        });
        settings_versioncodes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uiManager.copyTextToClipboard(settings_versioncodes.getText().toString(), SettingsActivity.this.context);
                uiManager.showToastShortSuccess(res.getString(R.string.toast_version_number_copied));
                // The check runs before the increment. Clicks 1 to 12 see 0 to 11, and the 13th
                // sees 12, launches the rocket and resets the count. The increment then leaves 1,
                // so later launches come on every 12th click. Every click also copies the version
                // text and shows a toast.
                if (versionNumberClick == 12) {
                    sayaRocket.sendSayaToMoon(true);
                    versionNumberClick = 0;
                }
                versionNumberClick++;
            }
        });

        CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // One listener serves all four switches. Each user toggle recomputes which
                // switches are enabled and saves all four states together.
                if (listenerEnabled) {
                    updateNotificationSettingsEnabled();
                    saveSettings();
                }
            }
        };
        settings_check_pushservices.setOnCheckedChangeListener(listener);
        settings_check_pushsounds.setOnCheckedChangeListener(listener);
        settings_check_pushpreview.setOnCheckedChangeListener(listener);
        settings_check_pushvotes.setOnCheckedChangeListener(listener);
    }

    private void showClearCacheButton() {
        // The boolean resource decides whether the developer cache button is shown with a click
        // handler. When it is false, the button is hidden and gets no listener.
        boolean enableQAurl = getResources().getBoolean(R.bool.show_clear_app_data);
        if (enableQAurl) {
            account_but_remove_data_dev.setVisibility(View.VISIBLE);
            account_but_remove_data_dev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    uiManager.showToastLongError("Fab for deleting cache should be visible");
                    TorvaroDeveloperOptionsManager.startDeleteCacheFloatingButtonService(context);
                }
            });
        }else {
            account_but_remove_data_dev.setVisibility(View.GONE);
        }
    }

    public void showVersionString() {
        String text = prefsManager.getVersionStringWithUserId();
        settings_versioncodes.setText(text);
    }

    private void loadAppSettings() {
        ((SettingsPresenter) getPresenter()).loadAppSettings();
    }

    /**
     * loads user settings - show spinner
     */
    private void loadAndShowUserSettings() {
        // The spinner stays until onLoadSettingsSuccess gets a non-empty list, or
        // onLoadSettingError gets a code other than -101.
        updateSpinner(true);
        ((SettingsPresenter) getPresenter()).loadSettings();
    }

    private void setupFilterListSpinner() {
        int size = getFilterListSize();
        // Size 1 uses the singular string, size 4 formats 4 into the plural string, and size 0
        // (also from a null list) shows the grey empty text.
        if (size > 0) {
            settings_hooms_filter_textview.setTextColor(res.getColor(R.color.colorSecondaryOne));
            if (size == 1) {
                settings_hooms_filter_textview.setText(res.getString(R.string.settings_but_edit_filter_list_one));
            } else {
                String format = res.getString(R.string.settings_but_edit_filter_list);
                String text = String.format(format, size);
                settings_hooms_filter_textview.setText(text);
            }
        } else {
            settings_hooms_filter_textview.setTextColor(res.getColor(R.color.colorGreyLight_2));
            settings_hooms_filter_textview.setText(res.getString(R.string.settings_but_edit_filter_list_empty));
        }
    }

    private int getFilterListSize() {
        ArrayList<String> arrWords = prefsManager.getUserSettings().getInHoomFilterList();
        // A null filter list counts as zero entries.
        return (arrWords == null) ? 0 : arrWords.size();
    }

    private void saveSettings() {
        // Nothing is stored or sent before settings_id is known.
        if (settings_id != null) {

            // The filter words are taken from the stored settings, so saving a toggle keeps the
            // current filter list unchanged.
            ArrayList<String> words = prefsManager.getUserSettings().getInHoomFilterList();
            // Checked switches become disable flags set to false. The new Settings is stored
            // locally before the presenter sends it.
            Settings userSettings = new Settings.Builder().disablepushservices(!settings_check_pushservices.isChecked())
                    .disablepushsounds(!settings_check_pushsounds.isChecked())
                    .disablepushpreview(!settings_check_pushpreview.isChecked())
                    .disablepushvotes(!settings_check_pushvotes.isChecked())
                    .inhoomfilterlist(words)
                    .profile(prefsManager.getProfile())
                    .build();
            prefsManager.storeUserSettings(userSettings);
            ((SettingsPresenter) getPresenter()).putSettings(userSettings, settings_id);
        }
    }

    private void updateNotificationSettingsEnabled() {
        // The master switch only enables or disables the other three. Their checked states are
        // kept and are still saved as they are.
        boolean pushEnabled = settings_check_pushservices.isChecked();
        settings_check_pushsounds.setEnabled(pushEnabled);
        settings_check_pushpreview.setEnabled(pushEnabled);
        settings_check_pushvotes.setEnabled(pushEnabled);
    }

    protected void updateSpinner(Boolean hideMain) {
        // true shows the spinner wrapper and hides the content; false does the reverse. The
        // parameter is a boxed Boolean, so null would fail on unboxing.
        if (hideMain) {
            profile_spinner_wrapper.setVisibility(View.VISIBLE);
            profile_content_scrollview.setVisibility(View.GONE);
        } else {
            profile_spinner_wrapper.setVisibility(View.GONE);
            profile_content_scrollview.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.account_but_removeaccount_description)
    public void deleteAccountConfirmDialog(View view) {
        ((SettingsPresenter) getPresenter()).getMyUserInfo();
    }

    private void finalDelete() {
        // The analytics event is recorded with the user id before the session manager removes the
        // account.
        analyticsManager.settingsRemoveAccountClicked(prefsManager.getUserId());
        sessionManager.deleteAccount();
    }
}
