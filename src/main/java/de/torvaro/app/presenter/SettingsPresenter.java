/*
 * Loads and saves the settings screen's data through the settings, app-settings and user APIs.
 * Results go to matching SettingsActivity methods. Only loadSettings and putSettings report
 * failures, and both use onLoadSettingError with the error code.
 */
package de.torvaro.app.presenter;

import de.torvaro.app.activity.settings.SettingsActivity;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Settings;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.tool.TorvaroCallback;

import java.util.ArrayList;

public class SettingsPresenter extends AbstractBasePresenter<SettingsActivity> {

    public void loadSettings() {

        startRequest(apiManager.getSettingsApi().getSettingsObservable(), new TorvaroCallback<SettingsActivity, ArrayList<Settings>>() {
            @Override
            public void onSuccess(SettingsActivity settingsActivity, ArrayList<Settings> result) {
                settingsActivity.onLoadSettingsSuccess(result);
            }

            @Override
            public void onError(SettingsActivity settingsActivity, int errorCode) {
                settingsActivity.onLoadSettingError(errorCode);
            }
        });
    }

    /**
     * Success passes the AppSettings to the activity; a failure is ignored.
     */
    public void loadAppSettings() {
        startRequest(apiManager.getAppSettingsApi().getAppSettingsObservable(), new TorvaroCallback<SettingsActivity, AppSettings>() {
            @Override
            public void onSuccess(SettingsActivity settingsActivity, AppSettings result) {
                settingsActivity.onLoadAppSettingsSuccess(result);
            }

            @Override
            public void onError(SettingsActivity settingsActivity, int errorCode) {
                //do nothing
            }
        });
    }

    /**
     * Sends the settings under the given settingsid. Success does nothing. A failure reuses the
     * load-error method, so the activity cannot tell a failed save from a failed load.
     */
    public void putSettings(Settings settings, String settingsid) {
        startRequest(apiManager.getSettingsApi().putSettingsObservable(settings, settingsid), new TorvaroCallback<SettingsActivity, Void>() {
            @Override
            public void onSuccess(SettingsActivity settingsActivity, Void result) {

            }

            @Override
            public void onError(SettingsActivity settingsActivity, int errorCode) {
                settingsActivity.onLoadSettingError(errorCode);
            }
        });
    }

    /**
     * Hands the current user's info to the activity on success. A failure sends nothing back.
     */
    public void getMyUserInfo() {
        startRequest(apiManager.getUserApi().getMyUserInfo(), new TorvaroCallback<SettingsActivity, UserInfo>() {
            @Override
            public void onSuccess(SettingsActivity settingsActivity, UserInfo result) {
                settingsActivity.onGetUserInfoSuccess(result);
            }

            @Override
            public void onError(SettingsActivity settingsActivity, int errorCode) {
            }
        });
    }

}
