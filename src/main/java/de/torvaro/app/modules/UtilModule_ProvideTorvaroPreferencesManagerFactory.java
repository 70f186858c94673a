/*
 * Dagger factory for TorvaroPreferencesManager, holding UtilModule plus providers for the
 * application context, Gson and IDFactory. Construction only stores them; each get resolves all
 * three and hands them to provideTorvaroPreferencesManager, which builds a new manager from them.
 */
package de.torvaro.app.modules;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.IDFactory;

import javax.inject.Provider;

public final class UtilModule_ProvideTorvaroPreferencesManagerFactory
    implements Factory<TorvaroPreferencesManager> {
  private final UtilModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<IDFactory> idFactoryProvider;

  public UtilModule_ProvideTorvaroPreferencesManagerFactory(
      UtilModule module,
      Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider,
      Provider<IDFactory> idFactoryProvider) {
    // Asserts run only when Java assertions are enabled, so a null argument may otherwise be
    // stored and fail with a NullPointerException during get.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert idFactoryProvider != null;
    this.idFactoryProvider = idFactoryProvider;
  }

  /**
   * Every get resolves the context, Gson and IDFactory providers in that order, matching the
   * module method's parameters.
   */
  @Override
  public TorvaroPreferencesManager get() {
    // A null manager from provideTorvaroPreferencesManager throws here.
    return Preconditions.checkNotNull(
        module.provideTorvaroPreferencesManager(
            appContextProvider.get(), gsonProvider.get(), idFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point equivalent to the constructor, returning the factory typed as
   * Factory<TorvaroPreferencesManager>.
   */
  public static Factory<TorvaroPreferencesManager> create(
      UtilModule module,
      Provider<Context> appContextProvider,
      Provider<Gson> gsonProvider,
      Provider<IDFactory> idFactoryProvider) {
    return new UtilModule_ProvideTorvaroPreferencesManagerFactory(
        module, appContextProvider, gsonProvider, idFactoryProvider);
  }
}
