/*
 * Dagger Factory for Gson: each get() calls provideGson on the UtilModule it holds and throws a
 * NullPointerException if that returns null, so callers always receive a Gson.
 */
package de.torvaro.app.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilModule_ProvideGsonFactory implements Factory<Gson> {
  private final UtilModule module;

  public UtilModule_ProvideGsonFactory(UtilModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Gson get() {
    // No caching happens here; every get() goes back to the module.
    return Preconditions.checkNotNull(
        module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(UtilModule module) {
    return new UtilModule_ProvideGsonFactory(module);
  }
}
