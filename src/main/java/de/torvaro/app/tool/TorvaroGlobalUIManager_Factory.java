/*
 * Wires a TorvaroGlobalUIManager for dependency injection by holding one provider per constructor
 * argument. The providers are read only when get() runs, so the instances they hand out are
 * resolved at that time, not when the factory is built. create() and the public constructor do the
 * same thing; create() just returns it typed as the Factory interface.
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a TorvaroGlobalUIManager from four providers. Each get() creates a new instance and takes
 * one value from every provider.
 */
public final class TorvaroGlobalUIManager_Factory implements Factory<TorvaroGlobalUIManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  private final Provider<UrlInjector> urlInjectorProvider;

  private final Provider<TorvaroAnalyticsManager> analyticsManagerProvider;

  /**
   * The asserts reject null providers only when the JVM runs with assertions enabled; otherwise a
   * null provider surfaces later as a NullPointerException inside get().
   */
  public TorvaroGlobalUIManager_Factory(Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<UrlInjector> urlInjectorProvider,
      Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert urlInjectorProvider != null;
    this.urlInjectorProvider = urlInjectorProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public TorvaroGlobalUIManager get() {
    // The argument order must match TorvaroGlobalUIManager's constructor: context, preferences,
    // URL injector, analytics.
    return new TorvaroGlobalUIManager(appContextProvider.get(), prefsManagerProvider.get(), urlInjectorProvider.get(), analyticsManagerProvider.get());
  }

  public static Factory<TorvaroGlobalUIManager> create(Provider<Context> appContextProvider, Provider<TorvaroPreferencesManager> prefsManagerProvider, Provider<UrlInjector> urlInjectorProvider, Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    return new TorvaroGlobalUIManager_Factory(appContextProvider, prefsManagerProvider, urlInjectorProvider, analyticsManagerProvider);
  }
}
