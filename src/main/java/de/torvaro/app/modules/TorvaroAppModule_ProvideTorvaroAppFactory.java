package de.torvaro.app.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.TorvaroApp;

/**
 * Supplies TorvaroApp from TorvaroAppModule and rejects a null result.
 */
public final class TorvaroAppModule_ProvideTorvaroAppFactory implements Factory<TorvaroApp> {
  private final TorvaroAppModule module;

  public TorvaroAppModule_ProvideTorvaroAppFactory(TorvaroAppModule module) {
    // The assert only runs when assertions are enabled. Otherwise a null module fails later inside
    // get.
    assert module != null;
    this.module = module;
  }

  @Override
  public TorvaroApp get() {
    // A null from provideTorvaroApp throws here instead of being injected.
    return Preconditions.checkNotNull(
        module.provideTorvaroApp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TorvaroApp> create(TorvaroAppModule module) {
    return new TorvaroAppModule_ProvideTorvaroAppFactory(module);
  }
}
