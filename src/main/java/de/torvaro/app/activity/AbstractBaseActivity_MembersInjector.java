/*
 * Fills the dependency fields of an AbstractBaseActivity from twelve Dagger providers. The
 * constructor, reached through create, stores one provider per field. injectMembers then calls get
 * on each provider in a fixed order and assigns the result straight to the matching activity
 * field, so those fields cannot be private. The static inject methods set a single field from a
 * provider passed in, without an injector instance. Nothing is cached here: each injection asks
 * every provider again, so whether activities share an instance depends on each provider.
 */
package de.torvaro.app.activity;

import dagger.MembersInjector;

import de.torvaro.app.api.ApiManager;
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

import javax.inject.Provider;

public final class AbstractBaseActivity_MembersInjector
    implements MembersInjector<AbstractBaseActivity> {
  /**
   * One provider per injected field, kept for the injector's whole life and read again each time
   * injectMembers runs. The field order here matches the assignment order in injectMembers.
   */
  private final Provider<TorvaroSessionManager> sessionManagerProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<TorvaroPushNotificationsManager> pushManagerProvider;
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;
  private final Provider<IDFactory> idFactoryProvider;
  private final Provider<TorvaroLocationManager> locationManagerProvider;
  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;
  private final Provider<TorvaroAnalyticsManager> analyticsManagerProvider;
  private final Provider<TorvaroLogger> loggerProvider;
  private final Provider<TorvaroHttpHelper> httpHelperProvider;
  private final Provider<TorvaroValidator> torvaroValidatorProvider;
  private final Provider<TorvaroAddViewManager> addViewManagerProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. Without them a null provider
   * is stored anyway and fails later, with a NullPointerException when injectMembers calls get on
   * it.
   */
  public AbstractBaseActivity_MembersInjector(
      Provider<TorvaroSessionManager> sessionManagerProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPushNotificationsManager> pushManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<IDFactory> idFactoryProvider,
      Provider<TorvaroLocationManager> locationManagerProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<TorvaroAnalyticsManager> analyticsManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<TorvaroValidator> torvaroValidatorProvider,
      Provider<TorvaroAddViewManager> addViewManagerProvider) {
    assert sessionManagerProvider != null;
    this.sessionManagerProvider = sessionManagerProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert pushManagerProvider != null;
    this.pushManagerProvider = pushManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert idFactoryProvider != null;
    this.idFactoryProvider = idFactoryProvider;
    assert locationManagerProvider != null;
    this.locationManagerProvider = locationManagerProvider;
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
    assert torvaroValidatorProvider != null;
    this.torvaroValidatorProvider = torvaroValidatorProvider;
    assert addViewManagerProvider != null;
    this.addViewManagerProvider = addViewManagerProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface. The arguments go to the
   * constructor in the same order, and since each parameter has a distinct provider type, passing
   * them mixed up fails to compile.
   */
  public static MembersInjector<AbstractBaseActivity> create(
      Provider<TorvaroSessionManager> sessionManagerProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPushNotificationsManager> pushManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<IDFactory> idFactoryProvider,
      Provider<TorvaroLocationManager> locationManagerProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<TorvaroAnalyticsManager> analyticsManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<TorvaroValidator> torvaroValidatorProvider,
      Provider<TorvaroAddViewManager> addViewManagerProvider) {
    return new AbstractBaseActivity_MembersInjector(
        sessionManagerProvider,
        apiManagerProvider,
        pushManagerProvider,
        prefsManagerProvider,
        idFactoryProvider,
        locationManagerProvider,
        uiManagerProvider,
        analyticsManagerProvider,
        loggerProvider,
        httpHelperProvider,
        torvaroValidatorProvider,
        addViewManagerProvider);
  }

  @Override
  public void injectMembers(AbstractBaseActivity instance) {
    // A null activity is rejected at once with an explicit message, instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set one after another. If a provider throws, the fields before it stay set and
    // those after it keep their previous values.
    instance.sessionManager = sessionManagerProvider.get();
    instance.apiManager = apiManagerProvider.get();
    instance.pushManager = pushManagerProvider.get();
    instance.prefsManager = prefsManagerProvider.get();
    instance.idFactory = idFactoryProvider.get();
    instance.locationManager = locationManagerProvider.get();
    instance.uiManager = uiManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
    instance.logger = loggerProvider.get();
    instance.httpHelper = httpHelperProvider.get();
    instance.torvaroValidator = torvaroValidatorProvider.get();
    instance.addViewManager = addViewManagerProvider.get();
  }

  /**
   * Sets only sessionManager, calling get once on the provider passed in; the other static setters
   * below follow the same pattern for their own field. A null instance fails with a
   * NullPointerException at the field write.
   */
  public static void injectSessionManager(
      AbstractBaseActivity instance, Provider<TorvaroSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  public static void injectApiManager(
      AbstractBaseActivity instance, Provider<ApiManager> apiManagerProvider) {
    instance.apiManager = apiManagerProvider.get();
  }

  public static void injectPushManager(
      AbstractBaseActivity instance, Provider<TorvaroPushNotificationsManager> pushManagerProvider) {
    instance.pushManager = pushManagerProvider.get();
  }

  public static void injectPrefsManager(
      AbstractBaseActivity instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }

  public static void injectIdFactory(
      AbstractBaseActivity instance, Provider<IDFactory> idFactoryProvider) {
    instance.idFactory = idFactoryProvider.get();
  }

  public static void injectLocationManager(
      AbstractBaseActivity instance, Provider<TorvaroLocationManager> locationManagerProvider) {
    instance.locationManager = locationManagerProvider.get();
  }

  public static void injectUiManager(
      AbstractBaseActivity instance, Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    instance.uiManager = uiManagerProvider.get();
  }

  public static void injectAnalyticsManager(
      AbstractBaseActivity instance,
      Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  public static void injectLogger(
      AbstractBaseActivity instance, Provider<TorvaroLogger> loggerProvider) {
    instance.logger = loggerProvider.get();
  }

  public static void injectHttpHelper(
      AbstractBaseActivity instance, Provider<TorvaroHttpHelper> httpHelperProvider) {
    instance.httpHelper = httpHelperProvider.get();
  }

  public static void injectTorvaroValidator(
      AbstractBaseActivity instance, Provider<TorvaroValidator> torvaroValidatorProvider) {
    instance.torvaroValidator = torvaroValidatorProvider.get();
  }

  /**
   * Last of the single-field setters; injectMembers does the same write for addViewManager as its
   * final step.
   */
  public static void injectAddViewManager(
      AbstractBaseActivity instance, Provider<TorvaroAddViewManager> addViewManagerProvider) {
    instance.addViewManager = addViewManagerProvider.get();
  }
}
