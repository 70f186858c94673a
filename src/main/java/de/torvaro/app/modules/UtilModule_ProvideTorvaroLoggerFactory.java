/*
 * Dagger factory for TorvaroLogger that keeps UtilModule and a Context provider and, on get,
 * passes the resolved context to provideTorvaroLogger.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.TorvaroLogger;

import javax.inject.Provider;

public final class UtilModule_ProvideTorvaroLoggerFactory implements Factory<TorvaroLogger> {
  private final UtilModule module;

  private final Provider<Context> appContextProvider;

  public UtilModule_ProvideTorvaroLoggerFactory(
      UtilModule module, Provider<Context> appContextProvider) {
    // Checked only with assertions enabled; a null otherwise fails inside get.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TorvaroLogger get() {
    // The module reads network_is_production from this context on every call, so each get
    // constructs a new logger; a null result throws.
    return Preconditions.checkNotNull(
        module.provideTorvaroLogger(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TorvaroLogger> create(
      UtilModule module, Provider<Context> appContextProvider) {
    return new UtilModule_ProvideTorvaroLoggerFactory(module, appContextProvider);
  }
}
