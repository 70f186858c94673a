/*
 * Dagger factory that produces a UrlInjector by passing the provided Context to
 * NetModule.provideUrlInjector; the constructor and create only store the module and the context
 * provider.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.UrlInjector;

import javax.inject.Provider;

public final class NetModule_ProvideUrlInjectorFactory implements Factory<UrlInjector> {
  private final NetModule module;

  private final Provider<Context> appContextProvider;

  public NetModule_ProvideUrlInjectorFactory(
      NetModule module, Provider<Context> appContextProvider) {
    // Checked only with Java assertions enabled; a null otherwise fails with a
    // NullPointerException inside get.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public UrlInjector get() {
    // Each get queries the context provider and calls the module again; nothing is cached here.
    return Preconditions.checkNotNull(
        module.provideUrlInjector(appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<UrlInjector> create(
      NetModule module, Provider<Context> appContextProvider) {
    return new NetModule_ProvideUrlInjectorFactory(module, appContextProvider);
  }
}
