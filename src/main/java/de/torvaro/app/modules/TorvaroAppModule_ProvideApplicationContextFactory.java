/*
 * Dagger Factory for the application Context: each get() calls provideApplicationContext on the
 * module passed to the constructor or to create.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TorvaroAppModule_ProvideApplicationContextFactory implements Factory<Context> {
  private final TorvaroAppModule module;

  public TorvaroAppModule_ProvideApplicationContextFactory(TorvaroAppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public Context get() {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // because the provider method is not marked @Nullable.
    return Preconditions.checkNotNull(
        module.provideApplicationContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Context> create(TorvaroAppModule module) {
    return new TorvaroAppModule_ProvideApplicationContextFactory(module);
  }
}
