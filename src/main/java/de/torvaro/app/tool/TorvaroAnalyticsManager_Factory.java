/*
 * Supplies TorvaroAnalyticsManager instances to Dagger from a Context provider and a
 * TorvaroPreferencesManager provider. create() wraps both providers into a factory.
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new TorvaroAnalyticsManager and reads both providers at that
 * moment.
 */
public final class TorvaroAnalyticsManager_Factory implements Factory<TorvaroAnalyticsManager> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  public TorvaroAnalyticsManager_Factory(
      Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    // Assertions run only when enabled on the JVM. Otherwise a null provider is stored and fails
    // with a NullPointerException at get().
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  @Override
  public TorvaroAnalyticsManager get() {
    return new TorvaroAnalyticsManager(appContextProvider.get(), prefsManagerProvider.get());
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static Factory<TorvaroAnalyticsManager> create(
      Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    return new TorvaroAnalyticsManager_Factory(appContextProvider, prefsManagerProvider);
  }
}
