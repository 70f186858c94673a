/*
 * Injects fourteen collaborators, from a validator and session manager through to an add-view
 * manager, into the fields of an AbstractBaseFragment via the Dagger MembersInjector contract.
 * Each dependency comes from its own javax.inject Provider, supplied once through the constructor
 * or the static create factory and held in final fields. injectMembers then reads every provider
 * and writes the result into the matching field on the fragment. The static inject methods set one
 * field at a time from a provider the caller passes in, without needing an injector instance.
 */
package de.torvaro.app.fragments;

import dagger.MembersInjector;

import de.torvaro.app.api.ApiManager;
import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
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

/**
 * Holds one provider per injectable fragment field. The field order matches the constructor,
 * create and injectMembers parameter order, so any new dependency must be added in all four places
 * in the same position.
 */
public final class AbstractBaseFragment_MembersInjector implements MembersInjector<AbstractBaseFragment> {
  /**
   * Each provider is stored, not its value, so a fresh get() happens on every injection rather
   * than once at construction.
   */
  private final Provider<TorvaroValidator> torvaroValidatorProvider;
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
  private final Provider<TorvaroAudioHelper> torvaroAudioHelperProvider;
  private final Provider<TorvaroAudioNoteManager> audioNoteManagerProvider;
  private final Provider<TorvaroAddViewManager> addViewManagerProvider;

  /**
   * Takes the providers positionally; swapping two arguments of the same type would compile and
   * silently inject the wrong object, so callers must keep this order.
   */
  public AbstractBaseFragment_MembersInjector(
      Provider<TorvaroValidator> torvaroValidatorProvider,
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
      Provider<TorvaroAudioHelper> torvaroAudioHelperProvider,
      Provider<TorvaroAudioNoteManager> audioNoteManagerProvider,
      Provider<TorvaroAddViewManager> addViewManagerProvider) {
    // These null checks run only when the JVM has assertions enabled; without them a null provider
    // is stored and fails later, with a NullPointerException inside injectMembers.
    assert torvaroValidatorProvider != null;
    this.torvaroValidatorProvider = torvaroValidatorProvider;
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
    assert torvaroAudioHelperProvider != null;
    this.torvaroAudioHelperProvider = torvaroAudioHelperProvider;
    assert audioNoteManagerProvider != null;
    this.audioNoteManagerProvider = audioNoteManagerProvider;
    assert addViewManagerProvider != null;
    this.addViewManagerProvider = addViewManagerProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor and returns the
   * injector typed as the MembersInjector interface.
   */
  public static MembersInjector<AbstractBaseFragment> create(
      Provider<TorvaroValidator> torvaroValidatorProvider,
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
      Provider<TorvaroAudioHelper> torvaroAudioHelperProvider,
      Provider<TorvaroAudioNoteManager> audioNoteManagerProvider,
      Provider<TorvaroAddViewManager> addViewManagerProvider) {
    return new AbstractBaseFragment_MembersInjector(
        torvaroValidatorProvider,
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
        torvaroAudioHelperProvider,
        audioNoteManagerProvider,
        addViewManagerProvider);
  }

  /**
   * Fills all fourteen fields on the given fragment, in the order they are declared. A field
   * already set on the fragment is overwritten with whatever the provider returns now.
   */
  @Override
  public void injectMembers(AbstractBaseFragment instance) {
    // Rejects null before touching any provider, so no provider is read for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() is called per injection; whether two fragments share one object or get separate
    // ones depends on how the provider is scoped, not on this class.
    instance.torvaroValidator = torvaroValidatorProvider.get();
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
    instance.torvaroAudioHelper = torvaroAudioHelperProvider.get();
    instance.audioNoteManager = audioNoteManagerProvider.get();
    instance.addViewManager = addViewManagerProvider.get();
  }

  /**
   * Sets only the validator field, reading the given provider once. Like every static injector
   * below it, it has no null check, so a null instance or provider throws NullPointerException.
   */
  public static void injectTorvaroValidator(AbstractBaseFragment instance, Provider<TorvaroValidator> torvaroValidatorProvider) {
    instance.torvaroValidator = torvaroValidatorProvider.get();
  }

  /**
   * Replaces just the session manager field, leaving every other injected field as it was.
   */
  public static void injectSessionManager(AbstractBaseFragment instance, Provider<TorvaroSessionManager> sessionManagerProvider) {
    instance.sessionManager = sessionManagerProvider.get();
  }

  /**
   * Single-field injection of the API manager from the passed provider.
   */
  public static void injectApiManager(AbstractBaseFragment instance, Provider<ApiManager> apiManagerProvider) {
    instance.apiManager = apiManagerProvider.get();
  }

  public static void injectPushManager(AbstractBaseFragment instance, Provider<TorvaroPushNotificationsManager> pushManagerProvider) {
    instance.pushManager = pushManagerProvider.get();
  }

  public static void injectPrefsManager(AbstractBaseFragment instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }

  /**
   * Sets the ID factory field from the passed provider, independent of any injector instance.
   */
  public static void injectIdFactory(AbstractBaseFragment instance, Provider<IDFactory> idFactoryProvider) {
    instance.idFactory = idFactoryProvider.get();
  }

  public static void injectLocationManager(AbstractBaseFragment instance, Provider<TorvaroLocationManager> locationManagerProvider) {
    instance.locationManager = locationManagerProvider.get();
  }

  public static void injectUiManager(AbstractBaseFragment instance, Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    instance.uiManager = uiManagerProvider.get();
  }

  public static void injectAnalyticsManager(AbstractBaseFragment instance, Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * Sets only the logger field, which AbstractHoomsListFragment uses when it changes its
   * double-tap flag.
   */
  public static void injectLogger(AbstractBaseFragment instance, Provider<TorvaroLogger> loggerProvider) {
    instance.logger = loggerProvider.get();
  }

  public static void injectHttpHelper(AbstractBaseFragment instance, Provider<TorvaroHttpHelper> httpHelperProvider) {
    instance.httpHelper = httpHelperProvider.get();
  }

  public static void injectTorvaroAudioHelper(AbstractBaseFragment instance, Provider<TorvaroAudioHelper> torvaroAudioHelperProvider) {
    instance.torvaroAudioHelper = torvaroAudioHelperProvider.get();
  }

  public static void injectAudioNoteManager(AbstractBaseFragment instance, Provider<TorvaroAudioNoteManager> audioNoteManagerProvider) {
    instance.audioNoteManager = audioNoteManagerProvider.get();
  }

  /**
   * Last single-field injector; together these static methods cover each field that injectMembers
   * sets.
   */
  public static void injectAddViewManager(AbstractBaseFragment instance, Provider<TorvaroAddViewManager> addViewManagerProvider) {
    instance.addViewManager = addViewManagerProvider.get();
  }
}
