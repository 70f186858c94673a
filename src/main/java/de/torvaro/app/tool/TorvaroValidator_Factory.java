/*
 * Builds TorvaroValidator instances for Dagger from three providers, one for each constructor
 * argument. The factory keeps no instance of its own: each get() asks all three providers again
 * and constructs a new validator.
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorvaroValidator_Factory implements Factory<TorvaroValidator> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;

  public TorvaroValidator_Factory(Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
  }

  /**
   * The arguments are taken in the constructor's order: context, preferences manager, UI manager.
   */
  @Override
  public TorvaroValidator get() {
    return new TorvaroValidator(appContextProvider.get(), prefsManagerProvider.get(), uiManagerProvider.get());
  }

  /**
   * Same as calling the constructor. Create the factory once and call get() whenever a validator
   * is needed.
   */
  public static Factory<TorvaroValidator> create(Provider<Context> appContextProvider,
      Provider<TorvaroPreferencesManager> prefsManagerProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider) {
    return new TorvaroValidator_Factory(appContextProvider, prefsManagerProvider, uiManagerProvider);
  }
}
