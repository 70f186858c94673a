/*
 * Fills the injectable fields of a PresenterUtilityWrapper from six Dagger providers. The create
 * factory or the constructor captures the providers once. injectMembers then calls get on each
 * provider and assigns the result to the matching field, always in the same fixed order. The
 * static inject methods each assign a single field from a supplied provider, for callers that need
 * one dependency set on its own.
 */
package de.torvaro.app.tool;

import dagger.MembersInjector;

import de.torvaro.app.api.ApiManager;

import javax.inject.Provider;

public final class PresenterUtilityWrapper_MembersInjector implements MembersInjector<PresenterUtilityWrapper> {
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;
  private final Provider<TorvaroGeocoder> geocoderProvider;
  private final Provider<TorvaroHttpHelper> httpHelperProvider;
  private final Provider<UrlInjector> urlInjectorProvider;
  private final Provider<TorvaroAudioHelper> audioHelperProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise a
   * null provider is stored and fails later with a NullPointerException on its first get.
   */
  public PresenterUtilityWrapper_MembersInjector(
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<TorvaroGeocoder> geocoderProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<UrlInjector> urlInjectorProvider,
      Provider<TorvaroAudioHelper> audioHelperProvider) {assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert geocoderProvider != null;
    this.geocoderProvider = geocoderProvider;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
    assert urlInjectorProvider != null;
    this.urlInjectorProvider = urlInjectorProvider;
    assert audioHelperProvider != null;
    this.audioHelperProvider = audioHelperProvider;
  }

  /**
   * Static factory that returns the injector typed as the MembersInjector interface; it adds
   * nothing beyond the constructor.
   */
  public static MembersInjector<PresenterUtilityWrapper> create(
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<TorvaroGeocoder> geocoderProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<UrlInjector> urlInjectorProvider,
      Provider<TorvaroAudioHelper> audioHelperProvider) {
    return new PresenterUtilityWrapper_MembersInjector(apiManagerProvider, prefsManagerProvider, geocoderProvider, httpHelperProvider, urlInjectorProvider, audioHelperProvider);
  }

  @Override
  public void injectMembers(PresenterUtilityWrapper instance) {
    // The explicit null check gives a clear message instead of failing on the first field
    // assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get is called again on every injectMembers call, so whether two wrappers share a helper
    // depends on how each provider is scoped.
    instance.apiManager = apiManagerProvider.get();
    instance.prefsManager = prefsManagerProvider.get();
    instance.geocoder = geocoderProvider.get();
    instance.httpHelper = httpHelperProvider.get();
    instance.urlInjector = urlInjectorProvider.get();
    instance.audioHelper = audioHelperProvider.get();
  }

  /**
   * Unlike injectMembers, these static setters do not check the instance, so a null wrapper fails
   * with a plain NullPointerException.
   */
  public static void injectApiManager(PresenterUtilityWrapper instance, Provider<ApiManager> apiManagerProvider) {
    instance.apiManager = apiManagerProvider.get();
  }

  public static void injectPrefsManager(PresenterUtilityWrapper instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }

  public static void injectGeocoder(PresenterUtilityWrapper instance, Provider<TorvaroGeocoder> geocoderProvider) {
    instance.geocoder = geocoderProvider.get();
  }

  public static void injectHttpHelper(PresenterUtilityWrapper instance, Provider<TorvaroHttpHelper> httpHelperProvider) {
    instance.httpHelper = httpHelperProvider.get();
  }

  public static void injectUrlInjector(PresenterUtilityWrapper instance, Provider<UrlInjector> urlInjectorProvider) {
    instance.urlInjector = urlInjectorProvider.get();
  }

  public static void injectAudioHelper(PresenterUtilityWrapper instance, Provider<TorvaroAudioHelper> audioHelperProvider) {
    instance.audioHelper = audioHelperProvider.get();
  }
}
