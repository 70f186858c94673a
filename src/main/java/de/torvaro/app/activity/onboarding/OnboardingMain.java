/*
 * Decides where a starting user goes: terms loading, login, the character choice or straight to
 * the main screen. onCreate calls init, which logs in at once when terms were accepted. Otherwise
 * it shows a splash and, after two seconds, asks the presenter to load terms; the result comes
 * back through onLoadTermsSuccess or onLoadTermsError. performLogin either continues directly or
 * calls registration; a login-success broadcast, caught while the activity is between onStart and
 * onStop, also leads to onLoginSuccessful. That method opens MasterActivity once the tutorial is
 * done, or shows the character buttons and the skip dialog.
 */
package de.torvaro.app.activity.onboarding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.appsflyer.AppsFlyerLib;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import de.torvaro.app.Manifest;
import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.OnboardingActivity;
import de.torvaro.app.activity.TermsActivity;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.TermsResponse;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.OnboardingMainPresenter;
import de.torvaro.app.receivers.GetBotService;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.security.Provider;
import java.security.Security;
import java.util.Set;

import org.acra.ACRA;

@RequiresPresenter(OnboardingMainPresenter.class)
public class OnboardingMain extends AbstractBaseActivity

{

    /**
     * These names serve only the signature-algorithm check and the ACRA report below: a provider
     * name, a service type and an algorithm, plus the custom-data key and value.
     */
    private static final String NONEwithRSA = "NONEwithRSA";
    private static final String AppsFlyerLibInit = "AppsFlyerLibInit";
    private static final String customKey = "customKey";
    private static final String GmsCore_OpenSSL = "GmsCore_OpenSSL";
    private static final String Signature = "Signature";
    /**
     * Action strings broadcast on every onStart.
     */
    private static final String MCS_HEARTBEAT = "com.google.android.intent.action.MCS_HEARTBEAT";
    private static final String GTALK_HEARTBEAT = "com.google.android.intent.action.GTALK_HEARTBEAT";

    /**
     * Character numbers put under CHARACTER for OnboardingCharacter, which treats 0 as Blueman and
     * any other value as Kiky.
     */
    public static final int BOT_BLUEMAN = 0;
    public static final int BOT_KIKI = 1;
    public static final String CHARACTER = "character";
    /**
     * Destination id passed to analytics when the user confirms skipping.
     */
    public static final String SKIP_TUTORIAL = "skip tutorial";

    @Bind(R.id.termsandconditions)
    TextView termsandconditions;
    @Bind(R.id.terms_subtitle)
    TextView subtitle;
    @Bind(R.id.splash_wrapper)
    RelativeLayout splash_wrapper;
    @Bind(R.id.view)
    RelativeLayout mainView;
    @Bind(R.id.quokkaButton)
    Button quokkaButton;
    @Bind(R.id.bleumanButton)
    Button bluemanButton;
    @Bind(R.id.skip)
    Button skip;
    /**
     * Created lazily in registerReceivers and set back to null after a successful unregister, so a
     * null field makes the next onStart build a fresh receiver.
     */
    private BroadcastReceiver onLoginSuccessReceiver = null;

    /**
     * Both filters route to the same receiver, and only broadcasts from senders holding the
     * internal permission are delivered.
     */
    private final IntentFilter onLoginIntentFilter = new IntentFilter("de.torvaro.app.LOGIN_SUCCESS");
    private final IntentFilter onUserLoginIntentFilter = new IntentFilter("de.torvaro.app.USERLOGIN_SUCCESS");

    /**
     * When these are null, startTermsActivity falls back to other links and activateTerms stores
     * nothing.
     */
    private String termsUrl;
    private String tcVersion;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onboarding_main);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        registerReceivers();
        // Sent each time the activity starts, after the receivers are registered.
        context.sendBroadcast(new Intent(GTALK_HEARTBEAT));
        context.sendBroadcast(new Intent(MCS_HEARTBEAT));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering in onStop pairs with registering in onStart, so a login broadcast is
        // handled only while the activity is started.
        unregisterReceivers();
    }

    private void unregisterReceivers() {
        try {
            if (onLoginSuccessReceiver != null) {
                // One unregister call removes the receiver from both filters it was registered
                // with.
                unregisterReceiver(onLoginSuccessReceiver);
                onLoginSuccessReceiver = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void registerReceivers() {
        if (onLoginSuccessReceiver == null) {
            onLoginSuccessReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    //check login status
                    onLoginSuccessful();
                }
            };
        }

        registerReceiver(onLoginSuccessReceiver, onLoginIntentFilter, Manifest.permission.INTERNAL_BROADCAST, null);
        registerReceiver(onLoginSuccessReceiver, onUserLoginIntentFilter, Manifest.permission.INTERNAL_BROADCAST, null);

    }


    private void init() {

        // Accepted terms skip the splash and the terms request, so termsUrl and tcVersion stay
        // null on this path.
        if (sessionManager.checkTermsAccepted()) {
            performLogin();

        } else {
            splash_wrapper.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            updateSubtitle(R.string.terms_subtitle_loading_terms);
            // The handler belongs to the UI thread that runs onCreate, so loadTerms starts there
            // two seconds later while the splash and loading subtitle are shown.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OnboardingMainPresenter) getPresenter()).loadTerms();
                }
            }, 2000);


        }
    }

    private void initViews() {
        mainView.setVisibility(View.VISIBLE);
        splash_wrapper.setVisibility(View.GONE);
    }


    /**
     * Builds two lines: the version string with user id, then the message. A messageId of 0 leaves
     * the second line empty, so the text ends with the line break.
     */
    private void updateSubtitle(int messageId) {
        String versionString = prefsManager.getVersionStringWithUserId();
        String messageString = "";
        if (messageId != 0) {
            messageString = res.getString(messageId);
        }
        subtitle.setText(versionString + "\n" + messageString);
    }


    private void loadAndInitBot() {

        // Swaps the splash for the main view, then requests bot data before any button is pressed.
        initViews();
        startGetBotJsonService();

        quokkaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both character buttons store the accepted terms first, then open
                // OnboardingCharacter with their character number.
                activateTerms();
                Intent myIntent = new Intent(OnboardingMain.this, OnboardingCharacter.class);
                myIntent.putExtra(CHARACTER, BOT_KIKI);
                startActivity(myIntent);
            }
        });

        bluemanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activateTerms();
                Intent myIntent = new Intent(OnboardingMain.this, OnboardingCharacter.class);
                myIntent.putExtra(CHARACTER, BOT_BLUEMAN);
                startActivity(myIntent);
            }
        });


        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSkipDialog();
            }
        });

        termsandconditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startTermsActivity();

            }
        });
        analyticsManager.screenView("OnboardingBot Intro");
    }


    /**
     * Stores tcVersion when it has been loaded. tcVersion is set only in onLoadTermsSuccess.
     */
    private void activateTerms() {
        if (tcVersion == null) {
            return;
        }
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED, tcVersion);
        // The acceptance time is stored as a UTC ISO string next to the version.
        prefsManager.storeString(TorvaroPreferencesManager.StringPref.TC_VERSION_ACCEPTED_DATE, idFactory.getUTCDateAsIsoString());

    }

    public void performLogin() {
        // Continues directly when the user is anonymous or has stored credentials and
        // isAppNewVersion is false. In every other case, for example stored credentials with
        // isAppNewVersion true, registration is called, and the receiver's broadcast is the way
        // back to onLoginSuccessful.
        if ((prefsManager.isPersonalAnonymous() || prefsManager.storedCredentialsAreFilled()) && !prefsManager.isAppNewVersion(torvaroApp)) {
            onLoginSuccessful();
        } else {
            sessionManager.callService_reg(true, "fore");
        }
    }


    private void openMasterActivity() {
        try {
            Intent i = new Intent(this, MasterActivity.class);
            // NEW_TASK with CLEAR_TASK empties the back stack so MasterActivity becomes its root;
            // NO_ANIMATION together with overridePendingTransition(0, 0) makes the switch run
            // without a transition.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public void showSkipDialog() {

        final AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        alerBuilder.setTitle(R.string.dialog_skip_title);
        alerBuilder.setMessage(R.string.dialog_skip_message);

        alerBuilder.setPositiveButton(R.string.dialog_skip_confirmation,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        // Confirming stores the terms and then leaves the bot onboarding; cancel
                        // only closes the dialog.
                        activateTerms();
                        skipbot();
                        analyticsManager.screenViewOnboardingBotWithDestinationId(SKIP_TUTORIAL);


                    }
                });

        alerBuilder.setNegativeButton(R.string.dialog_skip_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        return;
                    }
                }).show();
    }

    private void skipbot() {
        // Mirrors onLoginSuccessful, except that an unfinished tutorial opens OnboardingActivity
        // instead of the character buttons. The bot response file is deleted first in both cases.
        boolean tut_done = prefsManager.getBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, false);
        OnboardingChatActivity.deleteBotResponseJsonFile();
        if (tut_done) {
            pushManager.triggerGetEventsProgrammatically();
            openMasterActivity();
        } else openTutorialActivity();
    }

    public void openTutorialActivity() {
        try {
            // finish runs before the start, and CLEAR_TASK also removes any other activity of the
            // task.
            finish();
            Intent i = new Intent(context, OnboardingActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void startTermsActivity() {
        Intent myIntent = new Intent(this, TermsActivity.class);
        String url = termsUrl;
        // Link order: terms loaded in this activity, then the stored app settings, then the
        // fallback string resource.
        if (url == null) {
            // Accepted terms are not loaded again; their link then comes from the stored app settings.
            AppSettings appSettings = prefsManager.getAppSettings();
            url = appSettings != null ? appSettings.getTermsLink() : res.getString(R.string.url_https_terms_fallback);
        }
        myIntent.putExtra("arg_terms_url", url);
        startActivity(myIntent);
    }

    private void showTermsErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(R.string.dialog_tcversion_loadingerror);
        // The only button retries loadTerms; another failure comes back here through
        // onLoadTermsError.
        builder.setPositiveButton(R.string.error_login_failed_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((OnboardingMainPresenter) getPresenter()).loadTerms();
            }
        });
        uiManager.showNotCancelableDialogFromBuilder(builder);
    }


    public void onLoadTermsError() {
        showTermsErrorDialog();
    }

    public void onLoadTermsSuccess(TermsResponse result) {
        termsUrl = result.getTermsLink();
        tcVersion = result.getTcVersion();

        // Tracking SDKs are started only after a successful terms load, before login continues.
        initTrackingSdks();
        performLogin();
    }

    private void startGetBotJsonService() {

        Handler handler = new Handler();
        Runnable runnableForBot = new Runnable() {
            public void run() {

                // The service starts with ACTION_SYNC and an empty extras bundle; posting it to
                // the handler defers the start until the current UI work has finished.
                Intent intent = new Intent(Intent.ACTION_SYNC, null, context, GetBotService.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startService(intent);
            }
        };
        handler.post(runnableForBot);

    }

    private void onLoginSuccessful() {
        boolean tut_done = prefsManager.getBool(TorvaroPreferencesManager.BoolPref.TUTORIAL_DONE, false);


        if (tut_done) {
            pushManager.triggerGetEventsProgrammatically();
            openMasterActivity();
        } else loadAndInitBot();
    }

    private void initTrackingSdks() {

        try {
            //AppsFlyer
            AppsFlyerLib.getInstance().setCollectIMEI(false);
            AppsFlyerLib.getInstance().setCollectAndroidID(false);
            String appsflyerKey = getResources().getString(R.string.appsflyer_key);
            AppsFlyerLib.getInstance().startTracking(this.getApplication(), appsflyerKey);

        } catch (Exception e) {
            // Any AppsFlyer failure is reported silently to ACRA with a custom data tag, and
            // startup carries on.
            ACRA.getErrorReporter().putCustomData(customKey, AppsFlyerLibInit);
            ACRA.getErrorReporter().handleSilentException(e);
        }


//			FB
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this.getApplication());
    }

    /**
     * True when the GmsCore_OpenSSL provider offers a NONEwithRSA signature.
     */
    private boolean checkAlgorithmForAppsFlyerExists_NONEWithRSA_from_OpenSSL() {
        return checkSignatureAlgorithmExists(GmsCore_OpenSSL, NONEwithRSA);
    }

    /**
     * Scans every installed JCA provider. For one whose name equals providerName, it walks its
     * services and returns true if a Signature service has exactly that algorithm. Null provider
     * names and null algorithms are skipped. The break ends only the inner loop, so later
     * providers are still scanned, which cannot change a true result. Example: a provider
     * GmsCore_OpenSSL listing Signature NONEwithRSA gives true; with no provider of that name the
     * result is false.
     */
    private boolean checkSignatureAlgorithmExists(String providerName, String signatureAlgorithm) {
        boolean returnValue = false;
        final Provider[] jcaProviders = Security.getProviders();
        for (Provider provider : jcaProviders) {
            final String pName = provider.getName();
            if (pName != null) {
                if (pName.equals(providerName)) {
                    final Set<Provider.Service> services = provider.getServices();
                    for (Provider.Service service : services) {
                        String type = service.getType();
                        if (type.equals(Signature)) {
                            String algorithm = service.getAlgorithm();
                            if (algorithm != null) {
                                if (algorithm.equals(signatureAlgorithm)) {
                                    returnValue = true;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        return returnValue;
    }


}
