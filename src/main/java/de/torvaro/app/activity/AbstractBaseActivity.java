/*
 * Gives every screen that extends it dependency injection, a Google Play services location client,
 * app-wide broadcast handling, and shared dialogs for reporting content and opening profiles.
 * onCreate injects the fields and wraps the presenter factory, onStart connects the client and
 * registers six receivers, and onStop disconnects the client and unregisters them. Location
 * follows one path: needsLocationUpdates asks for a settings check, the check reports back to
 * onResult, and onResult either starts updates or opens a resolution dialog whose outcome arrives
 * in onActivityResult. The static mResolvingError flag is shared by all instances and by
 * ErrorDialogFragment, which clears it.
 */
package de.torvaro.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.res.Resources;
import android.location.Location;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.security.ProviderInstaller;

import de.torvaro.app.Manifest;
import de.torvaro.app.AppComponent;
import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.BaseAvatarModel;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Message;
import de.torvaro.app.model.ReportIdsResponse;
import de.torvaro.app.mvpframework.factory.PresenterFactory;
import de.torvaro.app.mvpframework.presenter.Presenter;
import de.torvaro.app.mvpframework.view.MvpAppCompatActivity;
import de.torvaro.app.presenter.AbstractBasePresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;
import de.torvaro.app.receivers.RegistrationIntentService;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroLocationManager;
import de.torvaro.app.tool.TorvaroLogger;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroPushNotificationsManager;
import de.torvaro.app.tool.TorvaroSessionManager;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.IDFactory;
import de.torvaro.app.tool.PresenterUtilityWrapper;
import de.torvaro.app.tool.customtabs.CustomTabActivityHelper;

import java.util.ArrayList;

import javax.inject.Inject;

import org.parceler.Parcels;

/**
 * Silences the lint check that flags activity classes not declared in the manifest. The class acts
 * as its own connection and connection-failure listener for the GoogleApiClient and as the
 * callback for location settings checks.
 */
@SuppressLint("Registered")
public class AbstractBaseActivity extends MvpAppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<LocationSettingsResult> {

    /**
     * Used as the intent extra key for the shared-element transition name that showProfile passes
     * to ProfileActivity.
     */
    public static final String PROFILE_PIC_AVATAR_TRASNITION_NAME = "profilepicTransitionName";
    /**
     * Static, so one value is shared by this class, every subclass instance and
     * ErrorDialogFragment. While it is true, onStart skips connecting, so a pending Play services
     * resolution is not run twice; it is cleared in onActivityResult or when the error dialog is
     * dismissed.
     */
    private static boolean mResolvingError = false;
    /**
     * Built from the runtime class, so log lines name the concrete subclass rather than this base
     * class.
     */
    public final String TAG = this.getClass().getName();
    public TorvaroApp torvaroApp;
    public Resources res;
    /**
     * Stops showLocationSettingsDialog from stacking a second dialog; either button resets it to
     * false.
     */
    public boolean gps_warning_dialog_already_shown = false;
    public Context context;
    /**
     * Holds the report id of the radio button selected most recently, set by the listener in
     * initializeReportRadioButtons. It stays null until a choice is made, and onReportSuccess
     * reads the same field for analytics.
     */
    String reportid = null;
    /**
     * Replaced each time a report dialog is built, so the positive button always checks the group
     * of the current dialog.
     */
    RadioGroup reportRadioGroup;
    CustomTabActivityHelper customTabActivityHelper;
    /**
     * Built in onCreate, connected in onStart unless a resolution is pending, and disconnected in
     * onStop.
     */
    GoogleApiClient mGoogleApiClient;
    @Inject
    protected TorvaroHttpHelper httpHelper;
    @Inject
    protected TorvaroPreferencesManager prefsManager;
    @Inject
    protected TorvaroValidator torvaroValidator;
    @Inject
    protected TorvaroLocationManager locationManager;
    @Inject
    protected TorvaroAnalyticsManager analyticsManager;
    @Inject
    protected TorvaroGlobalUIManager uiManager;
    @Inject
    protected TorvaroSessionManager sessionManager;
    @Inject
    protected ApiManager apiManager;
    @Inject
    protected TorvaroPushNotificationsManager pushManager;
    @Inject
    TorvaroAddViewManager addViewManager;
    @Inject
    protected IDFactory idFactory;
    @Inject
    protected TorvaroLogger logger;
    /**
     * Whether the subclass wants location updates. It is saved and restored across recreation, and
     * onConnected, onResume and onResult all read it before checking settings or starting updates.
     */
    private boolean needsLocationUpdates = false;
    private static final String DIALOG_ERROR = "dialog_error";
    private static final String STATE_RESOLVING_ERROR = "resolving_error";
    /**
     * Request code for Play services resolutions. It is also handed to the error dialog, so both
     * routes return to the same branch of onActivityResult.
     */
    private static final int REQUEST_RESOLVE_ERROR = 1001;
    /**
     * Keeps a second location-settings resolution from opening while one is on screen. It is
     * cleared only in onActivityResult for REQUEST_CHECK_SETTINGS when the result intent carries
     * LocationSettingsStates.
     */
    private boolean locationDialogIsBeingShown = false;
    /**
     * True between onPause and onResume. showErrorDialog checks it because committing a fragment
     * transaction after the state has been saved throws an IllegalStateException.
     */
    private boolean afterOnPause = false;
    /**
     * Each receiver is created lazily in onStart and set back to null in onStop, so each start
     * registers a fresh receiver object.
     */
    private BroadcastReceiver onLocationObtainedReceiver = null;
    private BroadcastReceiver onLogoutReceiver = null;
    private BroadcastReceiver onLoginErrorReceiver = null;
    private BroadcastReceiver onNeedsUserLoginReceiver = null;
    private BroadcastReceiver onVersionProblemReceiver = null;
    private BroadcastReceiver onNotOnlineReceiver = null;
    /**
     * Every receiver is registered with INTERNAL_BROADCAST as the required sender permission, so
     * only senders holding that permission can trigger these actions.
     */
    private final IntentFilter intentFilterLocationObtained = new IntentFilter("de.torvaro.app.LOCATION_OBTAINED");
    private final IntentFilter intentFilterLogout = new IntentFilter("de.torvaro.app.LOGOUT");
    private final IntentFilter intentFilterLoginError = new IntentFilter("de.torvaro.app.LOGIN_ERROR");
    private final IntentFilter intentFilterNeedsUserLogin = new IntentFilter("de.torvaro.app.USERLOGIN_NEEDED");
    private final IntentFilter intentFilterVersionProblem = new IntentFilter("de.torvaro.app.VERSION_PROBLEM");
    private final IntentFilter intentFilterNotOnline = new IntentFilter("de.torvaro.app.BC_NOT_ONLINE");
    /**
     * Request code for the system location-settings dialog; onActivityResult matches on it.
     */
    private static final int REQUEST_CHECK_SETTINGS = 1;
    /**
     * Bundle keys for the flags kept across activity recreation.
     */
    private static final String IS_NEEDS_LOCATION_UPDATES = "needsLocationUpdates";
    private static final String IS_LOCATION_DIALOG_IS_BEING_SHOWN = "locationDialogIsBeingShown";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The superclass must run first so the presenter framework and window exist before the
        // calls below.
        super.onCreate(savedInstanceState);

        // Flags are restored only when the activity is being recreated. Restoring mResolvingError
        // sets the static value for all instances.
        if (savedInstanceState != null) {
            mResolvingError = savedInstanceState.getBoolean(STATE_RESOLVING_ERROR);
            needsLocationUpdates = savedInstanceState.getBoolean(IS_NEEDS_LOCATION_UPDATES);
            locationDialogIsBeingShown = savedInstanceState.getBoolean(IS_LOCATION_DIALOG_IS_BEING_SHOWN);
        }
        // Assumes the application object is a TorvaroApp; any other application class throws a
        // ClassCastException here.
        torvaroApp = (TorvaroApp) getApplicationContext();
        context = this;
        res = getResources();

        final AppComponent appComponent = torvaroApp.getAppComponent();
        // Must run before hideSoftInputFromWindow, which uses the injected logger.
        appComponent.inject(this);
        // Replaces the presenter factory, so only presenters created after this call receive the
        // utility wrapper.
        injectIntoPresenter(appComponent);

        hideSoftInputFromWindow();
        customTabActivityHelper = new CustomTabActivityHelper(this);

        // The client is only built here; connecting waits until onStart so connection and
        // disconnection pair up with onStart and onStop.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(LocationServices.API)
                .addConnectionCallbacks(this).addOnConnectionFailedListener(this).build();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving these flags means a rotation during an open resolution or settings dialog does
        // not start another one after recreation.
        outState.putBoolean(STATE_RESOLVING_ERROR, mResolvingError);
        outState.putBoolean(IS_NEEDS_LOCATION_UPDATES, needsLocationUpdates);
        outState.putBoolean(IS_LOCATION_DIALOG_IS_BEING_SHOWN, locationDialogIsBeingShown);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // While a resolution is pending, the client is connected from onActivityResult instead,
        // once the user has resolved the error.
        if (!mResolvingError) {
            mGoogleApiClient.connect();
        }
        customTabActivityHelper.bindCustomTabsService(this);
        // Receivers are active only between onStart and onStop, so a stopped activity does not
        // react to logout, login or network broadcasts.
        startLocationCallbacksReceiver();
        startOnLogoutReceiver();
        startOnNeedsUserLoginReceiver();
        startOnLoginErrorReceiver();
        startOnVersionProblemReceiver();
        startOnNotOnlineReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables showErrorDialog now that fragment transactions can be committed again.
        afterOnPause = false;
        // Re-checks settings when the screen returns, for example from the system location
        // settings screen, but only if the client is already connected; otherwise onConnected does
        // the check.
        if (mGoogleApiClient.isConnected() && needsLocationUpdates) {
            locationManager.checkLocationSettings(mGoogleApiClient, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked by showErrorDialog so no error dialog fragment is committed while paused.
        afterOnPause = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Disconnecting ends the connection callbacks until the next onStart reconnects.
        mGoogleApiClient.disconnect();
        customTabActivityHelper.unbindCustomTabsService(this);

        // Each receiver is unregistered only if it was registered and then set to null, which
        // keeps these calls matched with the registrations in onStart.
        if (onLocationObtainedReceiver != null) {
            unregisterReceiver(onLocationObtainedReceiver);
            onLocationObtainedReceiver = null;
        }
        if (onLogoutReceiver != null) {
            unregisterReceiver(onLogoutReceiver);
            onLogoutReceiver = null;
        }
        if (onNeedsUserLoginReceiver != null) {
            unregisterReceiver(onNeedsUserLoginReceiver);
            onNeedsUserLoginReceiver = null;
        }
        if (onLoginErrorReceiver != null) {
            unregisterReceiver(onLoginErrorReceiver);
            onLoginErrorReceiver = null;
        }
        if (onVersionProblemReceiver != null) {
            unregisterReceiver(onVersionProblemReceiver);
            onVersionProblemReceiver = null;
        }
        if (onNotOnlineReceiver != null) {
            unregisterReceiver(onNotOnlineReceiver);
            onNotOnlineReceiver = null;
        }
    }

    /**
     * Only stores the flag when the client is not connected; onConnected then acts on it. Turning
     * updates on asks for a settings check rather than starting updates, and the updates begin in
     * onResult once the settings are satisfied.
     */
    public void setNeedsLocationUpdates(boolean needsLocationUpdates) {
        this.needsLocationUpdates = needsLocationUpdates;
        if (needsLocationUpdates) {
            if (mGoogleApiClient.isConnected()) {
                locationManager.checkLocationSettings(mGoogleApiClient, this);
            }
        } else {
            if (mGoogleApiClient.isConnected()) {
                locationManager.stopLocationUpdates(mGoogleApiClient);
            }
        }
    }

    /**
     * Wraps the superclass factory so each new presenter is created by the original factory, then
     * given a PresenterUtilityWrapper injected from the same component. If no factory is set,
     * nothing changes. The cast requires every presenter built this way to extend
     * AbstractBasePresenter.
     */
    private void injectIntoPresenter(final AppComponent appComponent) {
        final PresenterFactory superFactory = super.getPresenterFactory();
        if (superFactory != null) {
            PresenterFactory<Presenter> factory = new PresenterFactory<Presenter>() {
                @Override
                public Presenter createPresenter() {

                    // Create presenter
                    AbstractBasePresenter presenter = (AbstractBasePresenter) superFactory.createPresenter();

                    // Provide presenter with utility class
                    PresenterUtilityWrapper utilityWrapper = new PresenterUtilityWrapper();
                    // The wrapper is injected before it is handed over, so the presenter receives
                    // it fully populated.
                    appComponent.inject(utilityWrapper);
                    presenter.injectDependencies(utilityWrapper);

                    return presenter;
                }
            };

            setPresenterFactory(factory);
        }
    }

    /**
     * Empty hook for subclasses; the location receiver calls it for each LOCATION_OBTAINED
     * broadcast.
     */
    public void onNewLocationObtained(Location location) {
        // to be implemented
    }

    public void hideSoftInputFromWindow() { // hide software keyboard
        logger.log(TAG, "Close keyboard");

        // Window and decor view are null-checked because the window may not exist yet; passing 0
        // as the flags hides the keyboard with no conditions.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Window window = this.getWindow();
        if (window != null) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }


    /**
     * Public so a subclass can register it again itself; the receiver object is reused unless
     * onStop has cleared it.
     */
    public void startLocationCallbacksReceiver() {
        if (onLocationObtainedReceiver == null) {
            onLocationObtainedReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Reads the Location stored under the "location" extra and passes it unchanged
                    // to onNewLocationObtained.
                    Location location = (Location) intent.getExtras().get("location");
                    onNewLocationObtained(location);
                }
            };
        }
        registerReceiver(onLocationObtainedReceiver, intentFilterLocationObtained, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void startOnLogoutReceiver() {
        if (onLogoutReceiver == null) {
            onLogoutReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // NEW_TASK together with CLEAR_TASK empties the current task, so onboarding
                    // becomes the only screen; this activity is also finished explicitly.
                    Intent i = new Intent(context, OnboardingMain.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    finish();
                    context.startActivity(i);
                }
            };
        }
        registerReceiver(onLogoutReceiver, intentFilterLogout, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void startOnNeedsUserLoginReceiver() {
        if (onNeedsUserLoginReceiver == null) {
            onNeedsUserLoginReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Opens the account screen in its LOGIN state on a cleared task. NO_HISTORY
                    // keeps the login screen out of the back stack once the user leaves it.
                    Intent i = new Intent(context, AccountActivity.class);
                    i.putExtra(AccountActivity.ARG_SCREEN_STATE, AccountActivity.State.LOGIN);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                    finish();
                    context.startActivity(i);
                }
            };
        }
        registerReceiver(onNeedsUserLoginReceiver, intentFilterNeedsUserLogin, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void startOnLoginErrorReceiver() {
        if (onLoginErrorReceiver == null) {
            onLoginErrorReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts without a "calltype" extra are ignored; the value is passed
                    // through so the retry button can repeat the same kind of call.
                    String callType = intent.getStringExtra("calltype");
                    if (callType != null) {
                        showLoginErrorDialog(callType);
                    }
                }
            };
        }
        registerReceiver(onLoginErrorReceiver, intentFilterLoginError, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void startOnVersionProblemReceiver() {
        if (onVersionProblemReceiver == null) {
            onVersionProblemReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showVersionProblemDialog();
                }
            };
        }
        registerReceiver(onVersionProblemReceiver, intentFilterVersionProblem, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    private void startOnNotOnlineReceiver() {
        if (onNotOnlineReceiver == null) {
            onNotOnlineReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showNotOnlineDialog();
                }
            };
        }
        registerReceiver(onNotOnlineReceiver, intentFilterNotOnline, Manifest.permission.INTERNAL_BROADCAST, null);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // Installs or updates the security provider in the background. Both the success and the
        // failure outcome are ignored, and connecting continues without waiting for them.
        ProviderInstaller.installIfNeededAsync(context, new ProviderInstaller.ProviderInstallListener() {
            @Override
            public void onProviderInstalled() {
                // nothing to do when provider is installed. Just proceed
            }

            @Override
            public void onProviderInstallFailed(int errorCode, Intent intent) {
                // nothing to do
            }
        });

        // getLastLocation may return null when there is no fix yet; in that case the location
        // manager keeps whatever location it already holds.
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (lastLocation != null) {
            locationManager.setLastLocation(lastLocation);
        }
        // Settings checks that setNeedsLocationUpdates or onResume skipped while disconnected are
        // done here.
        if (needsLocationUpdates) {
            locationManager.checkLocationSettings(mGoogleApiClient, this);
        }
        // Starts the registration service on every connection until a registration id has been
        // stored.
        if (!prefsManager.isGcmRegIdStored()) {
            Intent gcmIntent = new Intent(this, RegistrationIntentService.class);
            startService(gcmIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // nothing to do on connection suspended
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult result) {
        // Does nothing while a resolution is already pending. A resolvable result sets the flag
        // before launching, and the outcome comes back to onActivityResult with
        // REQUEST_RESOLVE_ERROR. An error the user can fix in a dialog shows ErrorDialogFragment,
        // whose dismissal clears the flag. Any other error shows a toast and finishes the
        // activity.
        if (!mResolvingError) {
            if (result.hasResolution()) {
                try {
                    mResolvingError = true;
                    result.startResolutionForResult(this, REQUEST_RESOLVE_ERROR);
                } catch (IntentSender.SendIntentException e) {
                    // There was an error with the resolution intent. Try again.
                    mGoogleApiClient.connect();
                }
            } else {
                if (GoogleApiAvailability.getInstance().isUserResolvableError(result.getErrorCode())) {
                    showErrorDialog(result.getErrorCode());
                    mResolvingError = true;
                } else {
                    logger.log(TAG, "This device is not supported.");
                    uiManager.showToastShortError("GCM: This device is not supported.");
                    finish();
                }
            }
        }
    }

    private void showErrorDialog(int errorCode) {
        // Skipped between onPause and onResume, when committing the fragment would throw.
        if (!afterOnPause) {
            // Create a fragment for the error dialog
            ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
            // Pass the error that should be displayed
            Bundle args = new Bundle();
            // The error code travels in the fragment arguments so a recreated fragment can rebuild
            // the same dialog.
            args.putInt(DIALOG_ERROR, errorCode);
            dialogFragment.setArguments(args);
            dialogFragment.show(getSupportFragmentManager(), "errordialog");
        }
    }

    /**
     * Receives the result of locationManager.checkLocationSettings, called with this activity as
     * the callback. SUCCESS starts updates. RESOLUTION_REQUIRED opens the system dialog at most
     * once per attempt. SETTINGS_CHANGE_UNAVAILABLE gives up on updates and shows the app's own
     * settings dialog.
     */
    @Override
    public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
        final Status status = locationSettingsResult.getStatus();
        final LocationSettingsStates locationSettingsStates = locationSettingsResult.getLocationSettingsStates();
        switch (status.getStatusCode()) {
            case LocationSettingsStatusCodes.SUCCESS:
                Log.i(TAG, "All location settings are satisfied.");
                // Clearing the stored flag means a later failure will offer the system dialog
                // again.
                storeAlreadyTriedToImproveLocation(false);
                // Updates start only if the client is still connected and the subclass still wants
                // them.
                if (mGoogleApiClient != null)
                    if (mGoogleApiClient.isConnected()) {
                        if (needsLocationUpdates) {
                            locationManager.startLocationUpdates(mGoogleApiClient);
                        }
                    }
                // An ASKING_PERMISSION state is left alone, and any other state becomes
                // ALREADY_CONNECTED.
                if (!locationManager.getCurrentGpsState().equals(TorvaroLocationManager.GpsStates.ASKING_PERMISSION)) {
                    locationManager.setCurrentGpsState(TorvaroLocationManager.GpsStates.ALREADY_CONNECTED);
                }
                break;
            case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                Log.i(TAG, "Location settings are not satisfied. Show the user a dialog to" + "upgrade location settings ");
                try {
                    // On the first attempt the system dialog is launched unless one is already
                    // open. After an earlier attempt, updates start with whatever provider is
                    // usable. For example, if the user declined GPS but network location is on,
                    // updates start with no dialog. If neither provider is usable, the flag is
                    // reset and the dialog is launched again.
                    if (!getAlreadyTriedToImproveLocation()) {
                        if (!locationDialogIsBeingShown) {
                            locationDialogIsBeingShown = true;
                            // Show the dialog by calling startResolutionForResult(), and check the result
                            // in onActivityResult().
                            status.startResolutionForResult(AbstractBaseActivity.this, REQUEST_CHECK_SETTINGS);
                        }
                    } else {
                        if (locationSettingsStates.isNetworkLocationUsable() || locationSettingsStates.isGpsUsable()) {
                            if (mGoogleApiClient.isConnected()) {
                                locationManager.startLocationUpdates(mGoogleApiClient);
                            }
                        } else {
                            storeAlreadyTriedToImproveLocation(false);
                            status.startResolutionForResult(AbstractBaseActivity.this, REQUEST_CHECK_SETTINGS);
                        }
                    }
                    // Set in every branch of this case, including the one that starts updates
                    // without showing a dialog.
                    locationManager.setCurrentGpsState(TorvaroLocationManager.GpsStates.ASKING_PERMISSION);
                } catch (IntentSender.SendIntentException e) {
                    Log.i(TAG, "PendingIntent unable to execute request.");
                }
                break;
            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                Log.i(TAG,
                        "Location settings are inadequate, and cannot be fixed here. Dialog " + "not created.");
                // The settings cannot be fixed through a system dialog, so updates are switched
                // off and the user is pointed to the manual settings dialog instead.
                locationManager.setCurrentGpsState(TorvaroLocationManager.GpsStates.CANCELLED);
                setNeedsLocationUpdates(false);
                showLocationSettingsDialog();
                break;
        }
    }

    public void setGpsIsAvailable(boolean locationIsAvilable) {
        //this method must be implemented by activities that need to to adapt to gps availability
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESOLVE_ERROR) {
            // Cleared whatever the outcome, so the next onStart may connect again; reconnecting
            // here happens only on RESULT_OK and only if the client is neither connected nor
            // connecting.
            mResolvingError = false;
            if (resultCode == RESULT_OK) { // Make sure the app is not already connected or attempting to connect
                if (!mGoogleApiClient.isConnecting() && !mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
            }
        }

        // The callback for the location setting request
        if (data != null) {
            // When data is null or carries no location states, nothing below runs and
            // locationDialogIsBeingShown keeps its value.
            LocationSettingsStates states = LocationSettingsStates.fromIntent(data);
            if (states != null) {
                switch (requestCode) {
                    // Check for the integer request code originally supplied to startResolutionForResult().
                    case REQUEST_CHECK_SETTINGS:
                        switch (resultCode) {
                            case Activity.RESULT_OK:
                                // The user accepted the system dialog, so updates start straight
                                // away if the client is connected.
                                if (mGoogleApiClient.isConnected()) {
                                    locationManager.startLocationUpdates(mGoogleApiClient);
                                }
                                break;
                            case Activity.RESULT_CANCELED:
                                // If the user declined but some provider is usable, the attempt is
                                // remembered, so the next onResult starts updates instead of
                                // reopening the dialog. With no usable provider, updates are
                                // switched off and the manual settings dialog is shown.
                                if (states.isNetworkLocationUsable() || states.isGpsUsable()) {
                                    storeAlreadyTriedToImproveLocation(true);
                                    if (mGoogleApiClient.isConnected()) {
                                        locationManager.startLocationUpdates(mGoogleApiClient);
                                    }
                                } else {
                                    setNeedsLocationUpdates(false);
                                    showLocationSettingsDialog();
                                }
                                break;
                            default:
                                break;
                        }
                        // Reached for any result code of this request, so a new settings dialog
                        // may be opened later.
                        locationDialogIsBeingShown = false;
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Stored in preferences, so the flag survives restarts and is shared by every activity built
     * on this class; it defaults to false when unset.
     */
    private boolean getAlreadyTriedToImproveLocation() {
        return prefsManager.getBool(TorvaroPreferencesManager.BoolPref.ALREADY_TRIED_TO_IMPROVE_LOCATION, false);
    }

    private void storeAlreadyTriedToImproveLocation(boolean alreadyTriedToImproveLocation) {
        prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.ALREADY_TRIED_TO_IMPROVE_LOCATION, alreadyTriedToImproveLocation);
    }

    /**
     * Not cancelable, so the user must pick a button. Positive opens the system location settings,
     * and negative loads the locations section, which requires the hosting activity to be an
     * AbstractDrawerActivity. Both buttons clear the guard so the dialog can appear again.
     */
    protected void showLocationSettingsDialog() {
        if (gps_warning_dialog_already_shown == false) {
            gps_warning_dialog_already_shown = true;
            // Reset so the next failed settings check offers the system dialog again rather than
            // starting updates quietly.
            storeAlreadyTriedToImproveLocation(false);
            int dialog_title = R.string.dialog_locationsettings_title;
            String dialog_text = res.getString(R.string.dialog_locationsettings_text);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
            builder.setTitle(dialog_title);
            builder.setMessage(dialog_text);
            builder.setPositiveButton(R.string.dialog_locationsettings_but_pos, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    gps_warning_dialog_already_shown = false;
                    // show Android settings to let the user enable location manually:
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
            builder.setNegativeButton(R.string.dialog_locationsettings_but_neg, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    gps_warning_dialog_already_shown = false;
                    ((AbstractDrawerActivity) context).loadFragment(OnFragmentInteractionListener.Section.LOCATIONS,
                            null, null);
                }
            });

            uiManager.showNotCancelableDialogFromBuilder(builder);
        }
    }

    private void showLoginErrorDialog(String callType) {
        logger.log(TAG, "showLoginErrorDialog()");
        logger.log(TAG, "callType=" + callType);

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        int dialog_title = R.string.error_login_failed_title;
        int dialog_text = R.string.error_login_failed_text;
        int dialog_but_text = R.string.error_login_failed_button;
        builder.setTitle(dialog_title);
        builder.setMessage(dialog_text);
        builder.setPositiveButton(dialog_but_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // Retries through the session manager with false and the same call type that
                // failed.
                sessionManager.callService_reg(false, callType);
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private void showVersionProblemDialog() {
        logger.log(TAG, "showVersionProblemDialog()");

        // Informational only: the positive button just closes the dialog, and the dialog can also
        // be cancelled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);

        int dialog_title = R.string.error_minversion_title;
        int dialog_text = R.string.error_minversion_text;
        int dialog_but_text = R.string.error_minversion_button;
        builder.setTitle(dialog_title);
        builder.setMessage(dialog_text);
        builder.setPositiveButton(dialog_but_text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int id) {
                // nothing. just close dialog
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }


    public void showNotOnlineDialog() {

        // Shows a snackbar anchored on the activity's content root instead of a dialog.
        uiManager.showSnackbar(R.string.error_no_internet_connection_dialog_text, 0, 0, findViewById(android.R.id.content));
    }

    /**
     * Requires the presenter to be an AbstractReportPresenter. The ids are passed in the
     * presenter's order, hoom id first, and the reasons come back through onGetReportIdsSuccess.
     */
    public void openReportDialog(final String commentid,
                                 final String hoomid, final String chatmsgid,
                                 final String profileid, final String areaid) {
        ((AbstractReportPresenter) getPresenter()).getReportIds(hoomid, commentid, chatmsgid, profileid, areaid);
    }

    /**
     * textAdded is true only for a non-null, non-empty comment: "" gives false and " " gives true.
     * Analytics is sent only when areaid is non-null, using the reportid field from the last
     * selection.
     */
    public void onReportSuccess(String reportComment, String areaid) {
        uiManager.showToastShortSuccess(getString(R.string.reported_comment));
        boolean textAdded = false;
        if (reportComment != null && !reportComment.equals("")) {
            textAdded = true;
        }
        if (areaid != null) {
            analyticsManager.reportSent(areaid, reportid, textAdded);
        }
    }

    public void onGetReportIdsSuccess(ArrayList<ReportIdsResponse> result, String hoomid,
                                      String commentid, String chatmsgid, String areaid, String profileid) {

        // A null list shows no dialog at all.
        if (result != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
            builder.setTitle(R.string.dialog_comment_actions_report_comment);
            builder.setMessage(getString(R.string.reason_for_reporting_comment));
            final EditText reportMessage = new EditText(context);

            // Also replaces reportRadioGroup, which the positive button reads below.
            final LinearLayout layout = initializeReportRadioButtons(result, reportMessage);

            builder.setPositiveButton(getString(R.string.dialog_report), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String reportComment = reportMessage.getText().toString();
                    // With nothing checked, only an error toast is shown, and the report is not
                    // sent. Otherwise the id picked in the radio listener is sent along with the
                    // typed comment.
                    if (reportRadioGroup.getCheckedRadioButtonId() != -1) {
                        ((AbstractReportPresenter) getPresenter()).report(reportid, reportComment, hoomid, commentid, chatmsgid, areaid, profileid);
                    } else {
                        uiManager.showToastShortError(getString(R.string.select_a_report_id));
                    }
                }
            });
            // A null listener makes the cancel button simply dismiss the dialog.
            builder.setNegativeButton(getString(R.string.dialog_delete_chat_confirmation_but_cancel), null);

            uiManager.showDialogFromBuilderWithCustomView(layout, builder);
        }
    }

    /**
     * Builds one RadioButton for each entry, in list order, with the report id as its tag and the
     * label as its text, and puts the comment field below them. Picking the second of [(a, Spam),
     * (b, Abuse)] sets reportid to b. A null list returns an empty layout.
     */
    private LinearLayout initializeReportRadioButtons(ArrayList<ReportIdsResponse> reportids, EditText reportMessage) {
        LinearLayout layout = new LinearLayout(context);
        if (reportids != null) {
            reportMessage.setHint(getString(R.string.report_comment_extra_mess_hint));
            // The buttons get no explicit ids; RadioGroup gives each added child without an id a
            // generated one, which getCheckedRadioButtonId and findViewById below depend on.
            RadioButton[] rb = new RadioButton[reportids.size()];
            reportRadioGroup = new RadioGroup(this);
            reportRadioGroup.setOrientation(RadioGroup.VERTICAL);
            int index = 0;
            for (ReportIdsResponse id : reportids) {
                String key = id.getReportid();
                String value = id.getReportlabel();
                rb[index] = new RadioButton(this);
                rb[index].setTag(key);
                reportRadioGroup.addView(rb[index]);
                rb[index].setText(value);
                index++;
            }
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(reportRadioGroup);
            layout.addView(reportMessage);
            reportRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Copies the tag of the newly checked button into reportid, the field the
                    // dialog's positive button sends.
                    int selectedId = radioGroup.getCheckedRadioButtonId();
                    RadioButton selectedRadioButton = (RadioButton) radioGroup.findViewById(selectedId);
                    reportid = selectedRadioButton.getTag().toString();
                }
            });
        }
        return layout;
    }

    /**
     * Picks the profile screen by model type. For the user's own Message or Hoom, a logged-out
     * user goes to account onboarding and a user without a profile goes to the welcome screen, and
     * both return without opening a profile. Others' messages, hooms and every Chat pass
     * hoomIdForDirectChat. A Contact skips the login checks. Any other model type opens the
     * profile with only the transition name set.
     */
    public void showProfile(BaseAvatarModel message, View v, String hoomid, String type, String labelForAnalytics, String transitionName) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(PROFILE_PIC_AVATAR_TRASNITION_NAME, transitionName);

        if (message instanceof Message) {
            if (((Message) message).getIsMyMessage()) {
                if (!prefsManager.isLoggedInUser()) {
                    startAccountOnBoardingActivity();
                    return;
                } else {
                    if (!prefsManager.hasProfile()) {
                        startAccountWelcomeActivity();
                        return;
                    } else {
                        createMyProfileBundle(labelForAnalytics, intent);
                    }
                }
            } else {
                intent.putExtra("hoomIdForDirectChat", hoomid);
                createOthersProfileBundle(message, type, labelForAnalytics, intent);
            }
        } else if (message instanceof Hoom) {
            if (((Hoom) message).getIsMyHoom()) {
                if (!prefsManager.isLoggedInUser()) {
                    startAccountOnBoardingActivity();
                    return;
                } else {
                    if (!prefsManager.hasProfile()) {
                        startAccountWelcomeActivity();
                        return;
                    } else {
                        createMyProfileBundle(labelForAnalytics, intent);
                    }
                }
            } else {
                intent.putExtra("hoomIdForDirectChat", hoomid);
                createOthersProfileBundle(message, type, labelForAnalytics, intent);
            }
        } else if (message instanceof Chat) {
            intent.putExtra("hoomIdForDirectChat", hoomid);
            createOthersProfileBundle(message, type, labelForAnalytics, intent);
        } else if (message instanceof Contact) {
            if (((Contact) message).isMine()) {
                createMyProfileBundle(labelForAnalytics, intent);
            } else {
                createOthersProfileBundle(message, type, labelForAnalytics, intent);
            }
        }

        // Reached for every branch that did not return early, including model types matched by no
        // branch.
        startProfileActivtyForResult(v, intent, transitionName);
    }

    /**
     * Uses request code 7777, which onActivityResult has no branch for, and animates v into the
     * profile screen as a shared element under transitionName.
     */
    private void startProfileActivtyForResult(View v, Intent intent, String transitionName) {
        ActivityCompat.startActivityForResult(AbstractBaseActivity.this, intent, 7777,
                ActivityOptionsCompat.makeSceneTransitionAnimation(AbstractBaseActivity.this, v, transitionName).toBundle());
    }

    private void createOthersProfileBundle(BaseAvatarModel message, String type, String labelForAnalytics, Intent intent) {
        // The model is wrapped with Parceler under the caller's type key, so ProfileActivity must
        // read the same key.
        intent.putExtra(type, Parcels.wrap(message));
        intent.putExtra("screenState", ProfileActivity.ScreenState.OTHERS);
        intent.putExtra("analyticsLabel", labelForAnalytics);
    }

    private void createMyProfileBundle(String labelForAnalytics, Intent intent) {
        // No model is attached for the user's own profile; only the screen state and analytics
        // label are passed.
        intent.putExtra("screenState", ProfileActivity.ScreenState.MINE);
        intent.putExtra("analyticsLabel", labelForAnalytics);
    }

    private void startAccountWelcomeActivity() {
        Intent intent = new Intent(context, AccountWelcomeActivity.class);
        // Opens the welcome flow in NEW_ACCOUNT state with the fromDrawer extra set to true.
        intent.putExtra("screenState", AccountWelcomeActivity.State.NEW_ACCOUNT);
        intent.putExtra("fromDrawer", true);
        startActivity(intent);
    }

    private void startAccountOnBoardingActivity() {
        Intent intent = new Intent(context, AccountOnboardingActivity.class);
        // Starts account onboarding with no extras.
        startActivity(intent);
    }

    /*
    * Dialog to display Google Play services errors
    * */
    public static class ErrorDialogFragment extends DialogFragment {

        /**
         * Public no-argument constructor, which the fragment manager needs to recreate the
         * fragment after a configuration change.
         */
        public ErrorDialogFragment() {
        }

        @Override
        @NonNull
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Get the error code and retrieve the appropriate dialog
            int errorCode = this.getArguments().getInt(DIALOG_ERROR);
            // Builds the Play services dialog for the stored code; a resolution started from it
            // returns to onActivityResult with REQUEST_RESOLVE_ERROR.
            return GoogleApiAvailability.getInstance().getErrorDialog(this.getActivity(), errorCode, REQUEST_RESOLVE_ERROR);
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clearing the shared static flag lets the next onStart connect again after the user
            // dismisses the dialog.
            mResolvingError = false;
        }
    }

}
