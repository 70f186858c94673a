/*
 * Dagger factory that turns a UtilModule and a Context provider into TorvaroLocationManager
 * instances through provideTorvaroLocationManager.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.TorvaroLocationManager;

import javax.inject.Provider;

/**
 * Each get asks the module for a new TorvaroLocationManager built from the current context.
 */
public final class UtilModule_ProvideTorvaroLocationManagerFactory
    implements Factory<TorvaroLocationManager> {
  private final UtilModule module;

  private final Provider<Context> appContextProvider;

  public UtilModule_ProvideTorvaroLocationManagerFactory(
      UtilModule module, Provider<Context> appContextProvider) {
    // Asserts hold only with Java assertions enabled; a null module or provider otherwise surfaces
    // as a NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TorvaroLocationManager get() {
    // A null from the module method becomes a NullPointerException with the message below rather
    // than being returned.
    return Preconditions.checkNotNull(
        module.provideTorvaroLocationManager(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TorvaroLocationManager> create(
      UtilModule module, Provider<Context> appContextProvider) {
    return new UtilModule_ProvideTorvaroLocationManagerFactory(module, appContextProvider);
  }
}
