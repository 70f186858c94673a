/*
 * Supplies TorvaroSessionManager to Dagger: it holds one Provider for each of the nine constructor
 * dependencies and resolves them all on every get().
 */
package de.torvaro.app.tool;

import dagger.internal.Factory;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.api.ApiManager;

import javax.inject.Provider;

public final class TorvaroSessionManager_Factory implements Factory<TorvaroSessionManager> {
  /**
   * Each field keeps a Provider rather than a value, so dependencies are looked up when get()
   * runs, not when the factory is built.
   */
  private final Provider<TorvaroApp> torvaroAppProvider;

  private final Provider<ApiManager> apiManagerProvider;

  private final Provider<TorvaroPushNotificationsManager> pushManagerProvider;

  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  private final Provider<IDFactory> idFactoryProvider;

  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;

  private final Provider<TorvaroLogger> loggerProvider;

  private final Provider<TorvaroHttpHelper> httpHelperProvider;

  private final Provider<UrlInjector> urlInjectorProvider;

  public TorvaroSessionManager_Factory(Provider<TorvaroApp> torvaroAppProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPushNotificationsManager> pushManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<IDFactory> idFactoryProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<UrlInjector> urlInjectorProvider) {
    // Java assertions are off unless enabled, so these null checks normally do nothing and a null
    // provider would only fail later, in get().
    assert torvaroAppProvider != null;
    this.torvaroAppProvider = torvaroAppProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert pushManagerProvider != null;
    this.pushManagerProvider = pushManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert idFactoryProvider != null;
    this.idFactoryProvider = idFactoryProvider;
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
    assert urlInjectorProvider != null;
    this.urlInjectorProvider = urlInjectorProvider;
  }

  @Override
  public TorvaroSessionManager get() {
    // Arguments follow the constructor's parameter order; each call builds a new manager, and
    // whether its dependencies are shared depends on how their providers are bound.
    return new TorvaroSessionManager(torvaroAppProvider.get(), apiManagerProvider.get(), pushManagerProvider.get(), prefsManagerProvider.get(), idFactoryProvider.get(), uiManagerProvider.get(), loggerProvider.get(), httpHelperProvider.get(), urlInjectorProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returned as the Factory interface.
   */
  public static Factory<TorvaroSessionManager> create(Provider<TorvaroApp> torvaroAppProvider,
      Provider<ApiManager> apiManagerProvider,
      Provider<TorvaroPushNotificationsManager> pushManagerProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<IDFactory> idFactoryProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<TorvaroLogger> loggerProvider,
      Provider<TorvaroHttpHelper> httpHelperProvider,
      Provider<UrlInjector> urlInjectorProvider) {
    return new TorvaroSessionManager_Factory(torvaroAppProvider, apiManagerProvider, pushManagerProvider, prefsManagerProvider, idFactoryProvider, uiManagerProvider, loggerProvider, httpHelperProvider, urlInjectorProvider);
  }
}
