/*
 * Dagger factory for TorvaroAddViewManager: it stores UtilModule with providers for the
 * application context and the logger, and on each get resolves both and hands them to
 * provideTorvaroAddViewManager.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.TorvaroAddViewManager;
import de.torvaro.app.tool.TorvaroLogger;

import javax.inject.Provider;

public final class UtilModule_ProvideTorvaroAddViewManagerFactory
    implements Factory<TorvaroAddViewManager> {
  private final UtilModule module;

  private final Provider<Context> appContextProvider;

  private final Provider<TorvaroLogger> loggerProvider;

  public UtilModule_ProvideTorvaroAddViewManagerFactory(
      UtilModule module,
      Provider<Context> appContextProvider,
      Provider<TorvaroLogger> loggerProvider) {
    // Checked only with assertions enabled; a null slipping through fails with a
    // NullPointerException when get runs.
    assert module != null;
    this.module = module;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TorvaroAddViewManager get() {
    // Context comes before logger to match the module method; a null manager throws instead of
    // being injected.
    return Preconditions.checkNotNull(
        module.provideTorvaroAddViewManager(appContextProvider.get(), loggerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<TorvaroAddViewManager> create(
      UtilModule module,
      Provider<Context> appContextProvider,
      Provider<TorvaroLogger> loggerProvider) {
    return new UtilModule_ProvideTorvaroAddViewManagerFactory(
        module, appContextProvider, loggerProvider);
  }
}
