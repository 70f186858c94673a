/*
 * Builds the application's single object graph and injects from it into objects created elsewhere.
 * Builder.build checks the modules and calls the private constructor, which runs initialize once
 * to wire every provider and members injector. After that, each inject overload only forwards its
 * argument to the injector stored for that type. Every Provider field is wrapped in
 * ScopedProvider, so each one creates its object lazily on first use and then shares it across the
 * whole component. The members injectors read those shared providers on each injection.
 */
package de.torvaro.app;

import android.content.Context;

import com.google.gson.Gson;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import dagger.internal.ScopedProvider;

import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.AbstractBaseActivity_MembersInjector;
import de.torvaro.app.activity.ColorPickerActivity;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.api.ApiManager_Factory;
import de.torvaro.app.api.TorvaroRequestInterceptor;
import de.torvaro.app.api.TorvaroRequestInterceptor_Factory;
import de.torvaro.app.fragments.AbstractBaseFragment;
import de.torvaro.app.fragments.AbstractBaseFragment_MembersInjector;
import de.torvaro.app.fragments.OnboardingFragment1;
import de.torvaro.app.fragments.OnboardingFragment1_MembersInjector;
import de.torvaro.app.fragments.OnboardingFragment2;
import de.torvaro.app.fragments.OnboardingFragment2_MembersInjector;
import de.torvaro.app.modules.TorvaroAppModule;
import de.torvaro.app.modules.TorvaroAppModule_ProvideApplicationContextFactory;
import de.torvaro.app.modules.TorvaroAppModule_ProvideTorvaroAppFactory;
import de.torvaro.app.modules.NetModule;
import de.torvaro.app.modules.NetModule_ProvideOkHttpClientFactory;
import de.torvaro.app.modules.NetModule_ProvideRetrofitFactory;
import de.torvaro.app.modules.NetModule_ProvideUrlInjectorFactory;
import de.torvaro.app.modules.UtilModule;
import de.torvaro.app.modules.UtilModule_ProvideGsonFactory;
import de.torvaro.app.modules.UtilModule_ProvideTorvaroAddViewManagerFactory;
import de.torvaro.app.modules.UtilModule_ProvideTorvaroLocationManagerFactory;
import de.torvaro.app.modules.UtilModule_ProvideTorvaroLoggerFactory;
import de.torvaro.app.modules.UtilModule_ProvideTorvaroPreferencesManagerFactory;
import de.torvaro.app.receivers.GcmSecondStageReceiver;
import de.torvaro.app.receivers.GcmSecondStageReceiver_MembersInjector;
import de.torvaro.app.receivers.GetBotService;
import de.torvaro.app.receivers.GetBotService_MembersInjector;
import de.torvaro.app.receivers.TorvaroGcmListenerService;
import de.torvaro.app.receivers.TorvaroGcmListenerService_MembersInjector;
import de.torvaro.app.receivers.PutFilterDataService;
import de.torvaro.app.receivers.PutFilterDataService_MembersInjector;
import de.torvaro.app.receivers.RegistrationIntentService;
import de.torvaro.app.receivers.RegistrationIntentService_MembersInjector;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.tool.TorvaroAnalyticsManager_Factory;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroAudioHelper_Factory;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroAudioNoteManager_Factory;
import de.torvaro.app.tool.TorvaroGeocoder;
import de.torvaro.app.tool.TorvaroGeocoder_Factory;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroGlobalUIManager_Factory;
import de.torvaro.app.tool.TorvaroHttpHelper;
import de.torvaro.app.tool.TorvaroHttpHelper_Factory;
import de.torvaro.app.tool.TorvaroLocationManager;
import de.torvaro.app.tool.TorvaroLogger;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroPushNotificationsManager;
import de.torvaro.app.tool.TorvaroPushNotificationsManager_Factory;
import de.torvaro.app.tool.TorvaroSessionManager;
import de.torvaro.app.tool.TorvaroSessionManager_Factory;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.TorvaroValidator_Factory;
import de.torvaro.app.tool.IDFactory;
import de.torvaro.app.tool.IDFactory_Factory;
import de.torvaro.app.tool.PresenterUtilityWrapper;
import de.torvaro.app.tool.PresenterUtilityWrapper_MembersInjector;
import de.torvaro.app.tool.UrlInjector;
import de.torvaro.app.widget.TorvaroSeekBar;
import de.torvaro.app.widget.TorvaroSeekBar_MembersInjector;
import de.torvaro.app.widget.SayaRocket;
import de.torvaro.app.widget.SayaRocket_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * One instance is one graph, so the singletons are shared only among objects injected through the
 * same component instance.
 */
public final class DaggerTorvaroAppComponent implements TorvaroAppComponent {
  /**
   * Each Provider field is assigned once in initialize. Its ScopedProvider builds the object on
   * the first get() and returns that same object on every later call.
   */
  private Provider<TorvaroApp> provideTorvaroAppProvider;
  private Provider<Gson> provideGsonProvider;
  private Provider<Context> provideApplicationContextProvider;
  private Provider<IDFactory> iDFactoryProvider;
  private Provider<TorvaroPreferencesManager> provideTorvaroPreferencesManagerProvider;
  private Provider<UrlInjector> provideUrlInjectorProvider;
  private Provider<TorvaroRequestInterceptor> torvaroRequestInterceptorProvider;
  private Provider<TorvaroAnalyticsManager> torvaroAnalyticsManagerProvider;
  private Provider<TorvaroGlobalUIManager> torvaroGlobalUIManagerProvider;
  private Provider<OkHttpClient> provideOkHttpClientProvider;
  private Provider<Retrofit> provideRetrofitProvider;
  private Provider<ApiManager> apiManagerProvider;
  private Provider<TorvaroHttpHelper> torvaroHttpHelperProvider;
  private Provider<TorvaroPushNotificationsManager>
      torvaroPushNotificationsManagerProvider;
  private Provider<TorvaroLogger> provideTorvaroLoggerProvider;
  private Provider<TorvaroSessionManager> torvaroSessionManagerProvider;
  private Provider<TorvaroLocationManager> provideTorvaroLocationManagerProvider;
  private Provider<TorvaroValidator> torvaroValidatorProvider;
  private Provider<TorvaroAddViewManager> provideTorvaroAddViewManagerProvider;
  /**
   * MembersInjector fields hold no object of their own. On each injectMembers call they assign the
   * passed instance's fields from the providers they were created with.
   */
  private MembersInjector<AbstractBaseActivity> abstractBaseActivityMembersInjector;
  private Provider<TorvaroAudioHelper> torvaroAudioHelperProvider;
  private Provider<TorvaroAudioNoteManager> torvaroAudioNoteManagerProvider;
  private MembersInjector<AbstractBaseFragment> abstractBaseFragmentMembersInjector;
  private MembersInjector<OnboardingFragment2> onboardingFragment2MembersInjector;
  private MembersInjector<OnboardingFragment1> onboardingFragment1MembersInjector;
  private MembersInjector<TorvaroSeekBar> torvaroSeekBarMembersInjector;
  private MembersInjector<GcmSecondStageReceiver> gcmSecondStageReceiverMembersInjector;
  private MembersInjector<TorvaroGcmListenerService> torvaroGcmListenerServiceMembersInjector;
  private MembersInjector<RegistrationIntentService> registrationIntentServiceMembersInjector;
  private MembersInjector<PutFilterDataService> putFilterDataServiceMembersInjector;
  private MembersInjector<GetBotService> getBotServiceMembersInjector;
  private Provider<TorvaroGeocoder> torvaroGeocoderProvider;
  private MembersInjector<PresenterUtilityWrapper> presenterUtilityWrapperMembersInjector;
  private MembersInjector<SayaRocket> sayaRocketMembersInjector;

  /**
   * The assert only takes effect when the JVM runs with assertions enabled, and build always
   * passes itself. The constructor's real job is to run initialize exactly once.
   */
  private DaggerTorvaroAppComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * The returned Builder starts with no modules set, so torvaroAppModule must be supplied before
   * build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory captures the provider fields passed to it at that moment. A
   * provider must therefore be assigned before any line that uses it, and moving a line above its
   * dependencies would hand null to a factory. Nothing is instantiated during this method, because
   * ScopedProvider delays creation until the first get().
   */
  private void initialize(final Builder builder) {  
    // TorvaroApp and the application Context both come from the TorvaroAppModule given to the builder,
    // the one module without a default.
    this.provideTorvaroAppProvider = ScopedProvider.create(TorvaroAppModule_ProvideTorvaroAppFactory.create(builder.torvaroAppModule));
    // builder.utilModule and builder.netModule are never null here, because build fills in
    // defaults before calling the constructor.
    this.provideGsonProvider = ScopedProvider.create(UtilModule_ProvideGsonFactory.create(builder.utilModule));
    this.provideApplicationContextProvider = ScopedProvider.create(TorvaroAppModule_ProvideApplicationContextFactory.create(builder.torvaroAppModule));
    // IDFactory needs only the application Context. It has to come before the preferences manager
    // on the next line, which takes it as a dependency.
    this.iDFactoryProvider = ScopedProvider.create(IDFactory_Factory.create(provideApplicationContextProvider));
    this.provideTorvaroPreferencesManagerProvider = ScopedProvider.create(UtilModule_ProvideTorvaroPreferencesManagerFactory.create(builder.utilModule, provideApplicationContextProvider, provideGsonProvider, iDFactoryProvider));
    this.provideUrlInjectorProvider = ScopedProvider.create(NetModule_ProvideUrlInjectorFactory.create(builder.netModule, provideApplicationContextProvider));
    // The request interceptor reads the preferences manager and the URL injector, both assigned
    // above. It is in turn given to the OkHttp client below.
    this.torvaroRequestInterceptorProvider = ScopedProvider.create(TorvaroRequestInterceptor_Factory.create(provideApplicationContextProvider, provideTorvaroPreferencesManagerProvider, provideUrlInjectorProvider));
    this.torvaroAnalyticsManagerProvider = ScopedProvider.create(TorvaroAnalyticsManager_Factory.create(provideApplicationContextProvider, provideTorvaroPreferencesManagerProvider));
    this.torvaroGlobalUIManagerProvider = ScopedProvider.create(TorvaroGlobalUIManager_Factory.create(provideApplicationContextProvider, provideTorvaroPreferencesManagerProvider, provideUrlInjectorProvider, torvaroAnalyticsManagerProvider));
    // The chain runs from the context, interceptor and UI manager to OkHttpClient, then Retrofit,
    // then ApiManager, so these lines must keep this relative order.
    this.provideOkHttpClientProvider = ScopedProvider.create(NetModule_ProvideOkHttpClientFactory.create(builder.netModule, torvaroRequestInterceptorProvider, torvaroGlobalUIManagerProvider, provideApplicationContextProvider));
    this.provideRetrofitProvider = ScopedProvider.create(NetModule_ProvideRetrofitFactory.create(builder.netModule, provideGsonProvider, provideOkHttpClientProvider, provideUrlInjectorProvider));
    this.apiManagerProvider = ScopedProvider.create(ApiManager_Factory.create(provideRetrofitProvider));
    this.torvaroHttpHelperProvider = ScopedProvider.create(TorvaroHttpHelper_Factory.create(provideApplicationContextProvider, provideGsonProvider, torvaroGlobalUIManagerProvider));
    // The push notifications manager needs ApiManager and the HTTP helper, so it follows both. The
    // session manager below needs it too, plus the logger assigned in between.
    this.torvaroPushNotificationsManagerProvider = ScopedProvider.create(TorvaroPushNotificationsManager_Factory.create(provideApplicationContextProvider, apiManagerProvider, provideTorvaroPreferencesManagerProvider, torvaroHttpHelperProvider));
    this.provideTorvaroLoggerProvider = ScopedProvider.create(UtilModule_ProvideTorvaroLoggerFactory.create(builder.utilModule, provideApplicationContextProvider));
    // The session manager takes nine providers, including TorvaroApp, so it can only be created
    // after all of them are set. The base activity, base fragment and SayaRocket injectors all
    // reach it through this one shared provider.
    this.torvaroSessionManagerProvider = ScopedProvider.create(TorvaroSessionManager_Factory.create(provideTorvaroAppProvider, apiManagerProvider, torvaroPushNotificationsManagerProvider, provideTorvaroPreferencesManagerProvider, iDFactoryProvider, torvaroGlobalUIManagerProvider, provideTorvaroLoggerProvider, torvaroHttpHelperProvider, provideUrlInjectorProvider));
    this.provideTorvaroLocationManagerProvider = ScopedProvider.create(UtilModule_ProvideTorvaroLocationManagerFactory.create(builder.utilModule, provideApplicationContextProvider));
    this.torvaroValidatorProvider = ScopedProvider.create(TorvaroValidator_Factory.create(provideApplicationContextProvider, provideTorvaroPreferencesManagerProvider, torvaroGlobalUIManagerProvider));
    this.provideTorvaroAddViewManagerProvider = ScopedProvider.create(UtilModule_ProvideTorvaroAddViewManagerFactory.create(builder.utilModule, provideApplicationContextProvider, provideTorvaroLoggerProvider));
    // This injector takes twelve providers. Because all injectors share the same provider fields,
    // every activity injected here gets the same scoped instances that fragments, services and
    // widgets receive.
    this.abstractBaseActivityMembersInjector = AbstractBaseActivity_MembersInjector.create(torvaroSessionManagerProvider, apiManagerProvider, torvaroPushNotificationsManagerProvider, provideTorvaroPreferencesManagerProvider, iDFactoryProvider, provideTorvaroLocationManagerProvider, torvaroGlobalUIManagerProvider, torvaroAnalyticsManagerProvider, provideTorvaroLoggerProvider, torvaroHttpHelperProvider, torvaroValidatorProvider, provideTorvaroAddViewManagerProvider);
    // The audio helper and the audio note manager are first needed by the fragment injector below,
    // which is why they are created after the activity injector.
    this.torvaroAudioHelperProvider = ScopedProvider.create(TorvaroAudioHelper_Factory.create(provideApplicationContextProvider, provideTorvaroLoggerProvider));
    this.torvaroAudioNoteManagerProvider = ScopedProvider.create(TorvaroAudioNoteManager_Factory.create(torvaroAnalyticsManagerProvider));
    // These fourteen providers are the activity injector's twelve plus the audio helper and the
    // audio note manager.
    this.abstractBaseFragmentMembersInjector = AbstractBaseFragment_MembersInjector.create(torvaroValidatorProvider, torvaroSessionManagerProvider, apiManagerProvider, torvaroPushNotificationsManagerProvider, provideTorvaroPreferencesManagerProvider, iDFactoryProvider, provideTorvaroLocationManagerProvider, torvaroGlobalUIManagerProvider, torvaroAnalyticsManagerProvider, provideTorvaroLoggerProvider, torvaroHttpHelperProvider, torvaroAudioHelperProvider, torvaroAudioNoteManagerProvider, provideTorvaroAddViewManagerProvider);
    // Each onboarding injector takes only the preferences manager.
    this.onboardingFragment2MembersInjector = OnboardingFragment2_MembersInjector.create(provideTorvaroPreferencesManagerProvider);
    this.onboardingFragment1MembersInjector = OnboardingFragment1_MembersInjector.create(provideTorvaroPreferencesManagerProvider);
    this.torvaroSeekBarMembersInjector = TorvaroSeekBar_MembersInjector.create(torvaroValidatorProvider);
    // GcmSecondStageReceiver and TorvaroGcmListenerService share the one push notifications
    // manager that the base activity and base fragment also receive.
    this.gcmSecondStageReceiverMembersInjector = GcmSecondStageReceiver_MembersInjector.create(torvaroPushNotificationsManagerProvider);
    this.torvaroGcmListenerServiceMembersInjector = TorvaroGcmListenerService_MembersInjector.create(torvaroPushNotificationsManagerProvider);
    this.registrationIntentServiceMembersInjector = RegistrationIntentService_MembersInjector.create(provideTorvaroPreferencesManagerProvider);
    // PutFilterDataService and GetBotService get identical dependency lists: ApiManager, logger,
    // context and HTTP helper.
    this.putFilterDataServiceMembersInjector = PutFilterDataService_MembersInjector.create(apiManagerProvider, provideTorvaroLoggerProvider, provideApplicationContextProvider, torvaroHttpHelperProvider);
    this.getBotServiceMembersInjector = GetBotService_MembersInjector.create(apiManagerProvider, provideTorvaroLoggerProvider, provideApplicationContextProvider, torvaroHttpHelperProvider);
    // The geocoder is used only by the PresenterUtilityWrapper injector on the next line, so it is
    // created just before it.
    this.torvaroGeocoderProvider = ScopedProvider.create(TorvaroGeocoder_Factory.create(provideApplicationContextProvider));
    this.presenterUtilityWrapperMembersInjector = PresenterUtilityWrapper_MembersInjector.create(apiManagerProvider, provideTorvaroPreferencesManagerProvider, torvaroGeocoderProvider, torvaroHttpHelperProvider, provideUrlInjectorProvider, torvaroAudioHelperProvider);
    // This is the last assignment; SayaRocket receives the global UI manager and the session
    // manager.
    this.sayaRocketMembersInjector = SayaRocket_MembersInjector.create(torvaroGlobalUIManagerProvider, torvaroSessionManagerProvider);
  }

  @Override
  public void inject(AbstractBaseActivity baseActivity) {
    // Injecting the same activity again re-assigns its fields, but the scoped providers return the
    // same instances, so the fields end up holding the same objects.
    abstractBaseActivityMembersInjector.injectMembers(baseActivity);
  }

  @Override
  public void inject(AbstractBaseFragment baseFragment) {
    abstractBaseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(ColorPickerActivity abstractBaseActivity) {
    // No dependencies are wired for ColorPickerActivity. A call whose argument has this static
    // type leaves the instance's fields untouched.
    MembersInjectors.<ColorPickerActivity>noOp().injectMembers(abstractBaseActivity);
  }

  @Override
  public void inject(OnboardingFragment2 onboardingFragment2) {
    onboardingFragment2MembersInjector.injectMembers(onboardingFragment2);
  }

  @Override
  public void inject(OnboardingFragment1 onboardingFragment1) {
    onboardingFragment1MembersInjector.injectMembers(onboardingFragment1);
  }

  @Override
  public void inject(TorvaroSeekBar torvaroSeekBar) {
    torvaroSeekBarMembersInjector.injectMembers(torvaroSeekBar);
  }

  @Override
  public void inject(GcmSecondStageReceiver gcmSecondStageReceiver) {
    gcmSecondStageReceiverMembersInjector.injectMembers(gcmSecondStageReceiver);
  }

  @Override
  public void inject(TorvaroGcmListenerService torvaroGcmListenerService) {
    torvaroGcmListenerServiceMembersInjector.injectMembers(torvaroGcmListenerService);
  }

  @Override
  public void inject(RegistrationIntentService registrationIntentService) {
    registrationIntentServiceMembersInjector.injectMembers(registrationIntentService);
  }

  @Override
  public void inject(PutFilterDataService putFilterDataService) {
    putFilterDataServiceMembersInjector.injectMembers(putFilterDataService);
  }

  @Override
  public void inject(GetBotService getBotService) {
    getBotServiceMembersInjector.injectMembers(getBotService);
  }

  @Override
  public void inject(PresenterUtilityWrapper utilityWrapper) {
    presenterUtilityWrapperMembersInjector.injectMembers(utilityWrapper);
  }

  @Override
  public void inject(SayaRocket sayaRocket) {
    sayaRocketMembersInjector.injectMembers(sayaRocket);
  }

  /**
   * The component reads the modules only inside initialize and keeps the references the factories
   * captured. Setting a different module on the builder after build therefore does not change a
   * component that already exists.
   */
  public static final class Builder {
    private TorvaroAppModule torvaroAppModule;
    private UtilModule utilModule;
    private NetModule netModule;
  
    private Builder() {}
  
    /**
     * Only torvaroAppModule is mandatory, because it supplies the app and its context. Without it,
     * build throws IllegalStateException. UtilModule and NetModule fall back to fresh default
     * instances. Each call returns a new component with its own singletons, so building twice
     * gives two independent object graphs.
     */
    public TorvaroAppComponent build() {
      if (torvaroAppModule == null) {
        throw new IllegalStateException(TorvaroAppModule.class.getCanonicalName() + " must be set");
      }
      // Defaults are written back into the builder's fields, so a second build reuses the same
      // UtilModule and NetModule objects. Each component still creates its own scoped instances
      // from them.
      if (utilModule == null) {
        this.utilModule = new UtilModule();
      }
      if (netModule == null) {
        this.netModule = new NetModule();
      }
      return new DaggerTorvaroAppComponent(this);
    }
  
    public Builder torvaroAppModule(TorvaroAppModule torvaroAppModule) {
      // Preconditions.checkNotNull throws NullPointerException right away, so null fails here
      // rather than at build. Calling the setter again replaces the earlier module.
      this.torvaroAppModule = Preconditions.checkNotNull(torvaroAppModule);
      return this;
    }
  
    public Builder utilModule(UtilModule utilModule) {
      // Same immediate null check; leaving this unset makes build supply a new UtilModule.
      this.utilModule = Preconditions.checkNotNull(utilModule);
      return this;
    }
  
    public Builder netModule(NetModule netModule) {
      // Same immediate null check; leaving this unset makes build supply a new NetModule.
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
  }
}
