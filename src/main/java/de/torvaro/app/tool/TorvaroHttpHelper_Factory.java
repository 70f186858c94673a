/*
 * Wires a TorvaroHttpHelper for dependency injection from three providers. They are read only
 * inside get(), so the Gson and UI manager instances are resolved at that time, not when the
 * factory is built.
 */
package de.torvaro.app.tool;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new TorvaroHttpHelper on every get(), taking one value from each provider.
 */
public final class TorvaroHttpHelper_Factory implements Factory<TorvaroHttpHelper> {
  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;

  public TorvaroHttpHelper_Factory(Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider, Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    // The null checks run only with JVM assertions enabled; otherwise a null provider fails later
    // in get().
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
  }

  @Override
  public TorvaroHttpHelper get() {
    // The argument order matches TorvaroHttpHelper's constructor: context, Gson, then UI manager.
    return new TorvaroHttpHelper(appContextProvider.get(), gsonProvider.get(), uiManagerProvider.get());
  }

  /**
   * Equivalent to the constructor, but typed as the Factory interface.
   */
  public static Factory<TorvaroHttpHelper> create(Provider<Context> appContextProvider, Provider<Gson> gsonProvider, Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    return new TorvaroHttpHelper_Factory(appContextProvider, gsonProvider, uiManagerProvider);
  }
}
