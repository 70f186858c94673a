/*
 * Drives the app's device and user session with the backend. A registration call picks the server
 * and checks the minimum version, then a device login and a confirm step yield a session id, and
 * stored credentials, when present, are replayed through a user login. Each step is an enqueued
 * HTTP call whose callback starts the next one, so reg, login, confirm, then user login or device
 * info run as a chain of nested callbacks rather than in sequence. In-progress flags and a shared
 * failure counter block duplicate or endless attempts, and clearUpAfterLogout resets them along
 * with the stored preferences. Outcomes reach the rest of the app as package-restricted
 * broadcasts, and a refresh broadcast re-enters the chain in background mode.
 */
package de.torvaro.app.tool;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.support.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.scottyab.rootbeer.RootBeer;

import de.torvaro.app.Manifest;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.model.ConfirmRequest;
import de.torvaro.app.model.ConfirmResponse;
import de.torvaro.app.model.DeviceInfo;
import de.torvaro.app.model.DeviceInfoRequest;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.LoginRequest;
import de.torvaro.app.model.LoginResponse;
import de.torvaro.app.model.LogoutRequest;
import de.torvaro.app.model.PushTokenRefreshRequest;
import de.torvaro.app.model.RegInfoResponse;
import de.torvaro.app.model.RegResponse;
import de.torvaro.app.model.Settings;
import de.torvaro.app.model.UserLoginRequest;
import de.torvaro.app.model.UserLoginResponse;

import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Meant to exist once per injector, because the constructor registers a broadcast receiver and the
 * flags below only keep calls from overlapping when every caller shares the same instance.
 */
@Singleton
public class TorvaroSessionManager {
    public final String TAG = this.getClass().getName();

    // calltypes
    public static final String CALLTYPE_BACKGROUND = "back";
    /**
     * The call type travels unchanged from callService_reg down to callService_deviceinfo and
     * decides which broadcasts are sent. Only foreground and background continue from reg into
     * login, fetch target stops after the base URL update, and secure account is only told apart
     * in the user login switch. The literal "back" compared in confirm and user login equals the
     * background value.
     */
    public static final String CALLTYPE_FOREGROUND = "fore";
    public static final String CALLTYPE_SECUREACCOUNT = "secureaccount";
    public static final String CALLTYPE_TARGETFETCH = "fetchtarget";

    // dependencies
    private final TorvaroApp torvaroApp;
    private final ApiManager apiManager;
    private final TorvaroPushNotificationsManager pushManager;
    private final TorvaroPreferencesManager prefsManager;
    private final IDFactory idFactory;
    private final TorvaroGlobalUIManager uiManager;
    private final TorvaroLogger logger;
    private final TorvaroHttpHelper httpHelper;
    private final UrlInjector urlInjector;

    /**
     * Set while a refresh started by refreshHttpSessionId is running and cleared by
     * refreshSessionIDFailure, refreshSessionIDSuccess or clearUpAfterLogout; while true, further
     * refresh broadcasts are ignored.
     */
    private Boolean _refreshingSession = false;
    /**
     * Counts refresh attempts since the last successful confirm. A new attempt starts only while
     * it is at most 2, so values 0, 1 and 2 pass and become 1, 2 and 3, after which refreshes stop
     * until refreshSessionIDSuccess or a logout sets it back to 0.
     */
    private int _refreshingSessionCounter = 0;

    /**
     * One guard per network step. Each is set before its request is enqueued and cleared in that
     * call's onFinish, so calling the same step again while one is pending returns without doing
     * anything.
     */
    private boolean _regInProgress = false;
    private boolean _deviceLoginInProgress = false;
    private boolean _confirmInProgress = false;
    private boolean _userLoginInProgress = false;

    private final IntentFilter intentFilterRefreshHttpSessionId = new IntentFilter("de.torvaro.app.BC_NEEDS_REFRESH_SESSIONID");

    /**
     * Counts failed device logins, failed confirms and failed background user logins. Once it
     * exceeds 2, that is after three failures, the next login, confirm or user login logs out
     * locally instead of calling the server. It is reset by clearUpAfterLogout and by
     * callService_reg when resetFails is true and no reg is pending.
     */
    private int loginFails = 0;
    private final Resources res;

    @Inject
    public TorvaroSessionManager(TorvaroApp torvaroApp, ApiManager apiManager, TorvaroPushNotificationsManager pushManager, TorvaroPreferencesManager prefsManager, IDFactory idFactory, TorvaroGlobalUIManager uiManager, TorvaroLogger logger, TorvaroHttpHelper httpHelper, UrlInjector urlInjector) {
        this.torvaroApp = torvaroApp;
        this.apiManager = apiManager;
        this.pushManager = pushManager;
        this.prefsManager = prefsManager;
        this.idFactory = idFactory;
        this.uiManager = uiManager;
        this.logger = logger;
        this.httpHelper = httpHelper;
        this.urlInjector = urlInjector;

        // Cached so the callbacks can read toast strings without going back to the application.
        this.res = torvaroApp.getResources();

        // Registering here means the refresh path is live as soon as the singleton is built; no
        // separate start call is needed.
        registerReceivers();
    }

    private void registerReceivers() {
        BroadcastReceiver onNeedsRefreshSessionId = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshHttpSessionId();
            }
        };
        // The sender must hold INTERNAL_BROADCAST for the intent to reach this receiver, and the
        // null handler makes onReceive run on the main thread.
        torvaroApp.registerReceiver(onNeedsRefreshSessionId, intentFilterRefreshHttpSessionId, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    /**
     * Pushes a new push token to the server when one has been flagged as new, and clears the flag
     * again only if that same token is still stored when the server answers.
     */
    public void updateTokenInServerIfNew() {
        boolean hasNewToken = prefsManager.getBool(TorvaroPreferencesManager.BoolPref.GCM_NEW_TOKEN, false);
        final String storedGcmId = prefsManager.getGcmRegId();

        // Nothing is sent unless the flag is set and a token is stored. The flag stays set after a
        // failed send, so the next call tries again.
        if (hasNewToken && storedGcmId != null) {
            PushTokenRefreshRequest requestBody = new PushTokenRefreshRequest.Builder()
                    .servicetoken(storedGcmId)
                    .build();

            // storedGcmId is captured so the callback can compare the token that was sent with the
            // one stored when the response arrives; a newer token keeps the flag set.
            httpHelper.enqueueCall(apiManager.getUserApi().putPushToken(requestBody), new TorvaroRetrofitCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (storedGcmId.equals(prefsManager.getGcmRegId())) {
                        // so only when the token has not changed
                        prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_NEW_TOKEN, false);
                    }
                }

                @Override
                public void onError(int httpStatus) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Deletion is a two-call chain: logout with delete_account set, then the delete call, which
     * runs only after logout succeeds. Local data is cleared only after both succeed, so a failure
     * in either leaves the session and preferences as they were.
     */
    public void deleteAccount() {
        logger.log(TAG, "deleteAccountConfirmDialog()");
        callService_logout(true);
    }

    /**
     * Only reached from a successful logout. On success it passes true to clearAllPreferences and
     * sends the logout broadcast.
     */
    private void callService_deleteAccount() {
        logger.log(TAG, "callService_deleteAccount()");

        httpHelper.enqueueCall(apiManager.getLoginApi().deleteAccount(), new TorvaroRetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                clearUpAfterLogout(true, true);
            }
            @Override
            public void onError(int httpStatus) {
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Logs out on the server first; local state is cleared only in the success callback, and a
     * logout broadcast follows.
     */
    public void logout() {
        logger.log(TAG, "logout()");
        callService_logout(false);
    }

    /**
     * Convenience overload that always sends the logout broadcast.
     */
    public void clearUpAfterLogout(boolean deleteAccountConfirmDialog) {
        logger.log(TAG, "clearUpAfterLogout()");
        logger.log(TAG, "deleteAccountConfirmDialog=" + deleteAccountConfirmDialog);
        clearUpAfterLogout(deleteAccountConfirmDialog, true);
    }

    /**
     * Resets every in-progress flag, both refresh fields and the failure counter so a new reg
     * chain can start at once, then drops the session id, preferences and notifications. A caller
     * inside a pending callback, such as the foreground user login, also has its own flag cleared
     * here; its onFinish clears it again anyway.
     */
    public void clearUpAfterLogout(boolean deleteAccountConfirmDialog, boolean sendLogoutBroadcast) {
        logger.log(TAG, "clearUpAfterLogout()");
        logger.log(TAG, "deleteAccountConfirmDialog=" + deleteAccountConfirmDialog);
        logger.log(TAG, "sendLogoutBroadcast=" + sendLogoutBroadcast);

        _refreshingSession = false;
        _refreshingSessionCounter = 0;
        _regInProgress = false;
        _deviceLoginInProgress = false;
        _confirmInProgress = false;
        _userLoginInProgress = false;
        loginFails = 0;

        // The session id is cleared before the bulk clear, so it is gone whatever
        // clearAllPreferences does with the deleteAccountConfirmDialog flag.
        clearHttpSessionId();
        prefsManager.clearAllPreferences(deleteAccountConfirmDialog);
        pushManager.removeAllNotifications();
        // Unread counters are set to zero rather than left at the last values from the server.
        pushManager.updateUnreadCounters(0, 0, 0);

        // Passing false lets a caller reset state without notifying listeners, as the foreground
        // user login does before storing its new session.
        if (sendLogoutBroadcast) {
            sendLogoutBroadcast();
        }
    }


    private void callService_logout(final boolean deleteAccountConfirmDialog) {
        logger.log(TAG, "callService_logout()");
        logger.log(TAG, "deleteAccountConfirmDialog=" + deleteAccountConfirmDialog);

        LogoutRequest.Builder requestBuilder = new LogoutRequest.Builder();
        requestBuilder.delete_account(deleteAccountConfirmDialog);

        // The stored push token is attached only when present; without one the request goes out
        // with no servicetoken.
        final String gcmRegId = prefsManager.getGcmRegId();
        if (gcmRegId != null) {
            requestBuilder.servicetoken(gcmRegId);
        }

        // call service and clean up afterwards - delete account if requested
        httpHelper.enqueueCall(apiManager.getLoginApi().logout(requestBuilder.build()), new TorvaroRetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (deleteAccountConfirmDialog) {
                    callService_deleteAccount();
                } else {
                    clearUpAfterLogout(false);
                }
            }

            @Override
            public void onError(int httpStatus) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Entry point of the login chain. It asks the registration URL for a reg id, a target domain
     * and a minimum version, then continues into callService_login for foreground and background
     * calls. refreshHttpSessionId always calls it with resetFails true.
     */
    public void callService_reg(boolean resetFails, final String callType) {
        logger.log(TAG, "callService_reg()");
        logger.log(TAG, "callType=" + callType);

        // Checked before resetFails and the flag, so a call made while another reg is pending has
        // no effect, including a fetch-target call.
        if (_regInProgress) return;

        if (resetFails) {
            loginFails = 0;
        }

        // Fetch-target calls neither set nor clear the flag, so they never block a login chain,
        // and onFinish repeats this check so a fetch-target call cannot clear a flag set by a
        // login reg.
        if (!callType.equals(CALLTYPE_TARGETFETCH)) {
            _regInProgress = true;
        }

        httpHelper.enqueueCall(apiManager.getLoginApi().reg(urlInjector.getRegUrl()), new TorvaroRetrofitCallback<RegResponse>() {
            @Override
            public void onSuccess(RegResponse result) {
                String balancer_reg_id = result.getRegId();
                String balancer_target = result.getTarget();
                logger.log(TAG, "target=" + balancer_target);

                // check minversion - parse as int, then compare ints
                String minversion_clean =  result.getMinVersion().replace(".", "");
                int minver = Integer.parseInt(minversion_clean);
                String versioncode = idFactory.getVersionCode();
                int vercode = Integer.parseInt(versioncode);
                if (vercode < minver) {
                    sendVersionProblemBroadcast();
                } else {
                    // The base URL moves to the balancer's target only when both reg id and target
                    // are present; login is still called in either case with the reg id as
                    // received.
                    if (balancer_reg_id != null && balancer_target != null) {
                        urlInjector.updateBaseUrlWithDomain(balancer_target);
                    }

                    // Any other call type, secure account included, ends here without a login.
                    switch(callType) {
                        case CALLTYPE_FOREGROUND:
                            callService_login(balancer_reg_id, callType);
                            break;
                        case CALLTYPE_BACKGROUND:
                            callService_login(balancer_reg_id, callType);
                            break;
                        case CALLTYPE_TARGETFETCH:
                            break;
                    }
                }
            }

            @Override
            public void onError(int httpStatus) {
                // Ends the running refresh so a later broadcast may retry; the refresh counter is
                // left as it is.
                refreshSessionIDFailure();

                switch(callType) {
                    case CALLTYPE_FOREGROUND:
                        sendLoginErrorBroadcast(callType);
                        break;
                    case CALLTYPE_BACKGROUND:
                        sendLoginErrorBroadcast(callType);
                        break;
                    case CALLTYPE_TARGETFETCH:
                        break;
                }

                // After any reg failure the info endpoint is queried, whatever the call type.
                callService_reg_info_check();
            }

            @Override
            public void onFinish() {
                if (!callType.equals(CALLTYPE_TARGETFETCH)) {
                    _regInProgress = false;
                }
            }
        });
    }


    public void callService_reg_info_check() {
        logger.log(TAG, "callService_reg_info_check()");

        // Same registration URL with "/info" appended.
        httpHelper.enqueueCall(apiManager.getLoginApi().regInfo(urlInjector.getRegUrl() + "/info"), new TorvaroRetrofitCallback<RegInfoResponse>() {
            @Override
            public void onSuccess(RegInfoResponse result) {
                Boolean info_foroces_update = result.isMaintenance();
                String info_message = result.getMessage();
            }

            @Override
            public void onError(int httpStatus) {

            }

            @Override
            public void onFinish() {

            }
        });
    }


    /**
     * Second step: registers the device with the push token, the reg id from callService_reg and
     * the device id, and on success hands the returned confirm id to callService_confirm with the
     * same call type.
     */
    protected void callService_login(final String balancer_reg_id, final String callType) {
        logger.log(TAG, "callService_login()");
        logger.log(TAG, "balancer_reg_id=" + balancer_reg_id);
        logger.log(TAG, "callType=" + callType);

        if (_deviceLoginInProgress) return;
        // With three earlier failures, loginFails is 3 and this call logs out locally, with a
        // logout broadcast, instead of contacting the server.
        if (loginFails > 2) {
            // too many failed attempts: log out
            clearUpAfterLogout(false);
            return;
        }

        // Runs before the token is read, so the value read below is whatever
        // clearGcmRegIdIfNewDevice left stored.
        prefsManager.clearGcmRegIdIfNewDevice();

        final String storedGcmId = prefsManager.getGcmRegId();
        // storedGcmId keeps the real stored value, possibly null, while gcmRegId gets the fixed
        // fallback string, so the success callback clears the new-token flag only when a real
        // token was sent.
        String gcmRegId = storedGcmId;
        if (gcmRegId == null) {
            // dummy in case no gcm token is stored
            gcmRegId = "dummy_gcm_token";
        }

        logger.log(TAG, "getGcmRegId() - gcmRegID=" + gcmRegId);

        LoginRequest request = new LoginRequest.Builder()
                .servicetoken(gcmRegId)
                .regid(balancer_reg_id)
                .deviceid(idFactory.getTorvaroDeviceId())
                .serviceprovider("gcm")
                .build();

        // Set right before enqueueing; onFinish clears it whether the call succeeded or failed.
        _deviceLoginInProgress = true;

        httpHelper.enqueueCall(apiManager.getLoginApi().login(request), new TorvaroRetrofitCallback<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse result) {
                if (storedGcmId != null && storedGcmId.equals(prefsManager.getGcmRegId())) {
                    // so only when the token has not changed
                    prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_NEW_TOKEN, false);
                }
                callService_confirm(result.getConfirmId(), callType);
            }

            @Override
            public void onError(int httpStatus) {
                refreshSessionIDFailure();


                sendLoginErrorBroadcast(callType);
                // Counted after the broadcast; the next login, confirm or user login compares it
                // against the limit.
                loginFails++;
            }

            @Override
            public void onFinish() {
                _deviceLoginInProgress = false;
            }
        });
    }

    /**
     * Sends the fingerprint from collectDeviceInfo and, once the call finishes, successful or not,
     * continues with callService_clientip. Called after a confirm that established a session and
     * after a successful user login.
     */
    public void callService_deviceinfo(final String callType) {
        logger.log(TAG, "callService_deviceinfo()");
        logger.log(TAG, "callType=" + callType);

        DeviceInfo deviceInfo = collectDeviceInfo();

        DeviceInfoRequest requestBody = new DeviceInfoRequest.Builder()
                .deviceinfo(deviceInfo)
                .build();

        httpHelper.enqueueCall(apiManager.getLoginApi().deviceInfo(requestBody), new TorvaroRetrofitCallback<Void>() {
            @Override
            public void onSuccess(Void result) {}

            @Override
            public void onError(int httpStatus) {
                logger.log(TAG, String.valueOf(httpStatus));
            }

            @Override
            public void onFinish() {
                callService_clientip(callType);
            }
        });
    }

    /**
     * Third step: confirms the device login with the instance id, device id, confirm id,
     * fingerprint and the default locale's language. The answer decides between blocking a locked
     * user, replaying stored credentials, asking for a user login, or storing settings and
     * finishing with a login-success broadcast.
     */
    private void callService_confirm(String confirmId, final String callType) {
        logger.log(TAG, "callService_confirm()");
        logger.log(TAG, "confirmId=" + confirmId);
        logger.log(TAG, "callType=" + callType);

        if (_confirmInProgress) return;
        if (loginFails > 2) {
            // too many failed attempts: log out
            clearUpAfterLogout(false);
            return;
        }

        _confirmInProgress = true;

        String deviceId = idFactory.getTorvaroDeviceId();

        // Stored before the request is sent, so it is kept even when the confirm fails.
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.DEVICEID_TRANSITION, deviceId);

        // get all of the fingerprint info
        DeviceInfo deviceInfo = collectDeviceInfo();

        // getInstanceId can create and store the instance id on first use; collectDeviceInfo calls
        // it too, so both fields carry the same value.
        ConfirmRequest requestBody = new ConfirmRequest.Builder()
                .instanceid(getInstanceId())
                .deviceid(deviceId)
                .confirmid(confirmId)
                .deviceinfo(deviceInfo)
                .sessionlanguage(Locale.getDefault().getLanguage())
                .build();

        httpHelper.enqueueCall(apiManager.getLoginApi().confirm(requestBody), new TorvaroRetrofitCallback<ConfirmResponse>() {
            @Override
            public void onSuccess(ConfirmResponse result) {
                // Any confirm answer counts as a successful refresh: the counter returns to 0 even
                // when the user turns out to be locked.
                refreshSessionIDSuccess();

                // store:
                // (2A) sessionId, (2B) user Id
                // (2C) appSettings, (2D) settings

                prefsManager.storeString(TorvaroPreferencesManager.StringPref.LAST_AUTHENTICATEDAS, result.getAuthenticatedAs());
                boolean is_locked = result.getIsUserLocked();

                // A locked user only gets a toast: no session id is stored and no broadcast is
                // sent.
                if (is_locked) {
                    uiManager.showToastLongSuccess(res.getString(R.string.error_user_locked));
                } else {
                    // Stored before the branch, so an "L" session without credentials keeps it
                    // unless the background case below clears everything.
                    setHttpSessionId(result.getSessionId());
                    // (2B) user Id
                    if ("L".equals(result.getAuthenticatedAs())) {
                        // The credentials come from an earlier successful callService_userLogin,
                        // which saves user name and password hash; they are replayed with the same
                        // call type.
                        if (prefsManager.storedCredentialsAreFilled()) {
                            // auth as user

                            String userName = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTH_USERNAME);
                            String passwordHash = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTH_PASSWORDHASH);
                            callService_userLogin(userName, passwordHash, callType);
                        } else {
                            // go on as logged out user
                            if (callType.equals("back")) {
                                // In background mode the session is dropped entirely with a logout
                                // broadcast, the user is told by toast, and a user-login-needed
                                // broadcast follows; a foreground call only sends that broadcast.
                                clearUpAfterLogout(false);
                                uiManager.showToastShortError(res.getString(R.string.error_sessid_background_please_relogin));
                                sendUserLoginNeededBroadcast();
                            } else {
                                sendUserLoginNeededBroadcast();
                            }
                        }
                    } else {
                        // Any value other than "L" counts as an established session: user id, app
                        // settings and app version are stored, and user settings only when the
                        // response carries them.
                        prefsManager.storeString(TorvaroPreferencesManager.StringPref.USERID, result.getUserId());

                        // (2C) app settings
                        prefsManager.storeAppSettings(result.getAppSettingsFromResponse());

                        // (2D) user settings
                        Settings userSettings = result.getUserSettingsFromResponse();
                        if (userSettings != null) {
                            prefsManager.storeUserSettings(userSettings);
                        }

                        prefsManager.storeInt(TorvaroPreferencesManager.IntPref.APP_VERSION, torvaroApp.getAppVersion());

                        // The device-info request is started before listeners receive the
                        // login-success broadcast.
                        callService_deviceinfo(callType);
                        sendLoginSuccessBroadcast();
                    }
                }

            }

            @Override
            public void onError(int httpStatus) {
                refreshSessionIDFailure();

                sendLoginErrorBroadcast(callType);
                // Failed confirms share the counter with device and user logins.
                loginFails++;

            }

            @Override
            public void onFinish() {
                _confirmInProgress = false;
            }
        });
    }

    /**
     * Requests the client IP address only when the stored app settings name an info server;
     * nothing from the response is stored.
     */
    private void callService_clientip(String callType) {
        if (prefsManager.getAppSettings().getInfoServer() != null) {
            String ClientIpUrl = prefsManager.getAppSettings().getInfoServer();
            httpHelper.enqueueCall(apiManager.getAppSettingsApi().getClientIPAddress(ClientIpUrl), new TorvaroRetrofitCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                }

                @Override
                public void onError(int httpStatus) {
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * Builds the fingerprint sent by confirm and device info from Build fields, fixed app
     * identifiers, the AppsFlyer id, device and instance ids, locale details, signature algorithms
     * per security provider and the root-check value. DeviceInfo takes its arguments by position
     * in an order that differs from the declarations here, so a new field must be placed to match
     * the constructor, not this list.
     */
    private DeviceInfo collectDeviceInfo() {
        String OS = "Android";
        String BRAND = android.os.Build.BRAND;
        String PHONE_MODEL = Build.MODEL;
        String FULL_APP_VERSION_CODE = String.valueOf("4.0.352");
        String PACKAGE_NAME = "de.torvaro.app";
        String APP_VERSION_NAME = "torvaro";
        String OS_VERSION = String.valueOf(android.os.Build.VERSION.RELEASE);
        int APP_BUILD_NUMBER = 352;
        // Null when the AppsFlyer call throws.
        String APPSFLYER_ID = getAppsFlyerID();
        String FINGERPRINT = android.os.Build.FINGERPRINT;
        String DEVICEID = idFactory.getTorvaroDeviceId();
        String INSTANCEID = getInstanceId();
        String DEVICE = android.os.Build.DEVICE;
        String PRODUCT = android.os.Build.PRODUCT;
        String MANUFACTURER = Build.MANUFACTURER;
        String HARDWARE = Build.HARDWARE;
        HashMap<String, String> LANGUAGES = getLanguagesInfo();
        HashMap<String, ArrayList<String>> ALGORITHMS = getAlgorithmInfo();
        int OSS = getRootBeerOSS();

        return new DeviceInfo(
                OS,
                FULL_APP_VERSION_CODE,
                OS_VERSION,
                BRAND,
                PHONE_MODEL,
                PACKAGE_NAME,
                APP_VERSION_NAME,
                APP_BUILD_NUMBER,
                APPSFLYER_ID,
                FINGERPRINT,
                DEVICEID,
                INSTANCEID,

                DEVICE,
                PRODUCT,
                MANUFACTURER,
                HARDWARE,
                LANGUAGES,
                ALGORITHMS,
                OSS
        );
    }

    /**
     * Maps each security provider's name to the distinct Signature algorithms it offers; providers
     * without any are left out. A provider X offering Signature A, Cipher B and Signature A again
     * yields X mapped to a list holding A once.
     */
    private HashMap<String, ArrayList<String>> getAlgorithmInfo() {
        HashMap<String, ArrayList<String>> result = new HashMap<String, ArrayList<String>>();

        // Get all provider objects
        Provider[] providers = Security.getProviders();
        for(Provider p : providers) {
            // Get all service objects for next provider p
            Set<Provider.Service> services = p.getServices();
            for(Provider.Service s : services) {
                // just get "Signatures"
                // arrays are used because the same algorithm can be used twice like RSA/MD5 and RSA/MD5WITHRSAEncryption
                if (s.getType().equals("Signature")) {
                    String key = p.getName();
                    String algorithm = s.getAlgorithm();

                    // A provider's list is created on its first Signature service only, which is
                    // why providers without signatures never appear.
                    if (!result.containsKey(key)) {
                        result.put(key, new ArrayList<String>());
                    }

                    ArrayList<String> algorithms = result.get(key);
                    if (!algorithms.contains(algorithm)) {
                        algorithms.add(algorithm);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Any exception from the AppsFlyer library is swallowed and null returned, so the fingerprint
     * is still built.
     */
    private String getAppsFlyerID() {
        String s = null;
        try {
            s = AppsFlyerLib.getInstance().getAppsFlyerUID(torvaroApp.getApplicationContext());
        } catch (Exception e) {
        }
        return s;
    }

    @NonNull
    private HashMap<String, String> getLanguagesInfo() {
        HashMap<String, String> LANGUAGES = new HashMap<String, String>();
        LANGUAGES.put("LANGUAGE", Locale.getDefault().getLanguage());
        LANGUAGES.put("DISPLAY_LANGUAGE", Locale.getDefault().getDisplayLanguage());
        LANGUAGES.put("COUNTRY", Locale.getDefault().getCountry());
        LANGUAGES.put("DISPLAY_COUNTRY", Locale.getDefault().getDisplayCountry());
        LANGUAGES.put("VARIANT", Locale.getDefault().getVariant());
        LANGUAGES.put("DISPLAY_VARIANT", Locale.getDefault().getDisplayVariant());
        LANGUAGES.put("ISO3_COUNTRY", Locale.getDefault().getISO3Country());
        LANGUAGES.put("ISO3_LANGUAGE", Locale.getDefault().getISO3Language());
        LANGUAGES.put("LOCALE_STRING", Locale.getDefault().toString());
        return LANGUAGES;
    }

    /**
     * Turns the RootBeer check into a number: TorvaroValidator.randInt with bounds 101 and 199
     * when rooted, with bounds 1 and 99 otherwise, and -1 when creating or running the check
     * throws.
     */
    private int getRootBeerOSS() {
        int OSS = -1;
        try {
            RootBeer rootBeer = new RootBeer(torvaroApp.getApplicationContext());
            if (rootBeer.isRooted()) {
                // system is rooted
                // pick random number between 101 and 199
                OSS = TorvaroValidator.randInt(101, 199);
            } else {
                // pick random number between 1 and 99
                OSS = TorvaroValidator.randInt(1, 99);
            }
        } catch (Exception e) {
        }
        return OSS;
    }

    /**
     * Logs a user in with a user name and password hash. On success it stores the session, user
     * id, admin values, settings, locations and the credentials, then sends device info; those
     * credentials are what callService_confirm replays for "L" sessions.
     */
    public void callService_userLogin(final String username, final String passwordhash, final String callType) {
        logger.log(TAG, "callService_userLogin()");
        logger.log(TAG, "callType=" + callType);

        if (_userLoginInProgress) return;
        // Same limit as login and confirm: more than two failures log out locally instead of
        // sending the request.
        if (loginFails > 2) {
            // too many failed attempts: log out
            clearUpAfterLogout(false);
            return;
        }

        _userLoginInProgress = true;

        UserLoginRequest request = new UserLoginRequest.Builder()
                .user(username)
                .password(passwordhash)
                .build();

        httpHelper.enqueueCall(apiManager.getLoginApi().userLogin(request), new TorvaroRetrofitCallback<UserLoginResponse>() {
            @Override
            public void onSuccess(UserLoginResponse result) {
                // foreground login: clear previous state without sending the logout broadcast
                if (CALLTYPE_FOREGROUND.equals(callType)) {
                    // Must run before anything below is stored, since it clears all preferences,
                    // the session id and the failure counter; run later, it would wipe the new
                    // session.
                    clearUpAfterLogout(false, false);
                }

                // "P" is stored as "L"
                String authenticatedas = result.getAuthenticatedAs();
                if (authenticatedas != null && authenticatedas.equals("P")) {
                    authenticatedas = "L";
                }
                prefsManager.storeString(TorvaroPreferencesManager.StringPref.LAST_AUTHENTICATEDAS, authenticatedas);


                setHttpSessionId(result.getSessionId());
                prefsManager.storeString(TorvaroPreferencesManager.StringPref.USERID, result.getUserId());

                // The admin flag and timeline URL are stored together, and both are cleared
                // otherwise, so values from an earlier admin login do not remain after a normal
                // one.
                Boolean SuperAdmin = result.getSuperAdmin();
                if (SuperAdmin) {
                    prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.IS_SA, SuperAdmin);
                    prefsManager.storeString(TorvaroPreferencesManager.StringPref.SA_TIMELINE_URL, result.getSuperAdminTimelineUrl());
                }
                else {
                    prefsManager.clearBoolPref(TorvaroPreferencesManager.BoolPref.IS_SA);
                    prefsManager.clearStringPref(TorvaroPreferencesManager.StringPref.SA_TIMELINE_URL);
                }


                prefsManager.storeAppSettings(result.getAppSettings());
                prefsManager.storeUserSettings(result.getUserSettings());

                // The whole array is stored, then the first active entry becomes the chosen
                // location; when none is active, the chosen location stays as it was stored
                // before.
                prefsManager.storeLocationsArray(result.getLocationsArray());
                for (LocationModel l : result.getLocationsArray()) {
                    if (l.getIsActive()) {
                        prefsManager.storeChosenLocation(l);
                        break;
                    }
                }

                // Saved only after success, so confirm replays a pair the server accepted.
                prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_USERNAME, username);
                prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_PASSWORDHASH, passwordhash);

                prefsManager.storeInt(TorvaroPreferencesManager.IntPref.APP_VERSION, torvaroApp.getAppVersion());

                // Only a foreground login sends a success broadcast; background and secure-account
                // logins finish without one.
                switch(callType) {
                    case CALLTYPE_FOREGROUND:
                        sendUserLoginSuccessBroadcast();
                        break;
                    case CALLTYPE_BACKGROUND:
                        break;
                    case CALLTYPE_SECUREACCOUNT:
                        break;
                }

                callService_deviceinfo(callType);
            }

            @Override
            public void onError(int httpStatus) {
                logger.log(TAG, "onJsonFailure()");
                logger.log(TAG, "httpCode=" + httpStatus);

                // Only background failures count toward loginFails and send the error broadcast;
                // other call types just end the step.
                if (callType.equals("back")) {
                    loginFails++;
                    sendLoginErrorBroadcast(callType);
                }

                // Ends any running refresh so a later broadcast can retry.
                refreshSessionIDFailure();
            }

            @Override
            public void onFinish() {
                logger.log(TAG, "onFinish()");
                _userLoginInProgress = false;
            }
        });
    }

    /**
     * Sent after a confirm that established a session without needing a user login.
     */
    private void sendLoginSuccessBroadcast() {
        logger.log(TAG, "sendLoginSuccessBroadcast()");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.LOGIN_SUCCESS");
        // setPackage keeps delivery inside the app's own package; the other broadcasts below do
        // the same.
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }

    /**
     * Sent only after a foreground user login.
     */
    private void sendUserLoginSuccessBroadcast() {
        logger.log(TAG, "sendUserLoginSuccessBroadcast()");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.USERLOGIN_SUCCESS");
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }

    /**
     * Sent from clearUpAfterLogout unless the caller passes false.
     */
    private void sendLogoutBroadcast() {
        logger.log(TAG, "sendLogoutBroadcast()");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.LOGOUT");
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }

    /**
     * Sent from confirm when the session is "L" and no credentials are stored.
     */
    private void sendUserLoginNeededBroadcast() {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.USERLOGIN_NEEDED");
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }


    /**
     * The call type goes in the "calltype" extra so receivers can tell background failures from
     * foreground ones.
     */
    private void sendLoginErrorBroadcast(String callType) {
        logger.log(TAG, "sendLoginErrorBroadcast()");
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.LOGIN_ERROR");
        broadcastIntent.putExtra("calltype", callType);
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }

    /**
     * Sent when the version code is below the minimum from registration; the login chain stops
     * there.
     */
    private void sendVersionProblemBroadcast() {
        logger.log(TAG, "sendVersionProblemBroadcast()");

        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("de.torvaro.app.VERSION_PROBLEM");
        broadcastIntent.setPackage("de.torvaro.app");
        torvaroApp.sendBroadcast(broadcastIntent);
    }

    /**
     * Stores the session id received from the server in the preferences.
     * @param sessid the new sessionid received from server
     */
    public void setHttpSessionId(String sessid) {
        logger.log(TAG, "setHttpSessionId()");
        // Only whether a session id is present is logged, never its value.
        logger.log(TAG, "sessid set=" + (sessid != null));

        prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID, sessid);
    }

    /**
     * Stores null, the same way refreshHttpSessionId drops the session id.
     */
    public void clearHttpSessionId() {
        logger.log(TAG, "clearHttpSessionId()");
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID, null);
    }

    /**
     * Runs on the refresh broadcast. If no refresh is running and at most two have run since the
     * last success, it drops the stored session id and restarts the chain through callService_reg
     * in background mode with resetFails true; otherwise it does nothing.
     */
    public void refreshHttpSessionId() {
        logger.log(TAG, "clearHttpSessionId()");
        logger.log(TAG, "_refreshingSession=" + _refreshingSession);
        logger.log(TAG, "_refreshingSessionCounter" + _refreshingSessionCounter);

        if (_refreshingSession == false && _refreshingSessionCounter <= 2) {
            logger.log(TAG, "clearHttpSessionId() - if branch");

            // limit the number of refresh attempts until a refresh succeeds
            _refreshingSessionCounter++;

            // Dropped before reg starts, so the stale id is no longer stored while the new chain
            // runs.
            prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID, null);
            _refreshingSession = true;

            // call "reg" in background to get a new session and save it in preferences
            callService_reg(true, "back");
        }
    }

    /**
     * Only ends the running refresh; the counter keeps counting, so repeated failures still reach
     * the limit.
     */
    public void refreshSessionIDFailure() {
        logger.log(TAG, "refreshSessionIDFailure()");
        _refreshingSession = false;
    }

    /**
     * Called from every confirm answer; resets both fields so later refreshes get three attempts
     * again.
     */
    public void refreshSessionIDSuccess() {
        logger.log(TAG, "refreshSessionIDSuccess()");
        _refreshingSession = false;
        _refreshingSessionCounter = 0;
    }

    /**
     * Returns the stored instance id, creating and storing one through idFactory on first use, so
     * later calls return the same value while that preference exists.
     */
    public String getInstanceId() {
        logger.log(TAG, "getInstanceId()");

        String instance_id = prefsManager.getString(TorvaroPreferencesManager.StringPref.INSTANCE_ID);

        if (instance_id == null) {
            // create and store a new instance id
            instance_id = idFactory.getNewInstanceId();
            prefsManager.storeString(TorvaroPreferencesManager.StringPref.INSTANCE_ID, instance_id);
        }

        return instance_id;
    }


    /**
     * True only when a non-null, non-empty accepted terms version is stored.
     */
    public boolean checkTermsAccepted() {
        String currentAcceptedVersion = prefsManager.getString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED);
        return !(currentAcceptedVersion == null || currentAcceptedVersion.equals(""));
    }

}
