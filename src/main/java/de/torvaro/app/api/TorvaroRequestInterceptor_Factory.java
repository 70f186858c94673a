/*
 * Factory that builds TorvaroRequestInterceptor from providers of the app context, the preferences
 * manager and the URL injector. The static create method is equivalent to calling the constructor.
 * Each get() pulls fresh values from all three providers and constructs a new interceptor.
 */
package de.torvaro.app.api;

import android.content.Context;

import dagger.internal.Factory;

import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.UrlInjector;

import javax.inject.Provider;

/**
 * Builds a TorvaroRequestInterceptor from three providers. The asserts run only when assertions are
 * enabled; otherwise a null provider fails later, in get().
 */
public final class TorvaroRequestInterceptor_Factory implements Factory<TorvaroRequestInterceptor> {
  /**
   * The providers are only stored here. None is called until get(), so a provider's failure
   * surfaces there.
   */
  private final Provider<Context> appContextProvider;
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;
  private final Provider<UrlInjector> urlInjectorProvider;

  public TorvaroRequestInterceptor_Factory(
      Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<UrlInjector> urlInjectorProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert urlInjectorProvider != null;
    this.urlInjectorProvider = urlInjectorProvider;
  }

  @Override
  public TorvaroRequestInterceptor get() {
    return new TorvaroRequestInterceptor(
        appContextProvider.get(), prefsManagerProvider.get(), urlInjectorProvider.get());
  }

  public static Factory<TorvaroRequestInterceptor> create(
      Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<UrlInjector> urlInjectorProvider) {
    return new TorvaroRequestInterceptor_Factory(
        appContextProvider, prefsManagerProvider, urlInjectorProvider);
  }
}
