/*
 * Supplies TorvaroGeocoder to Dagger: it stores a Provider of the app Context and builds a new
 * TorvaroGeocoder from it on every get().
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorvaroGeocoder_Factory implements Factory<TorvaroGeocoder> {
  private final Provider<Context> appContextProvider;

  public TorvaroGeocoder_Factory(Provider<Context> appContextProvider) {
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public TorvaroGeocoder get() {
    // A new object on each call; this factory keeps no instance of its own.
    return new TorvaroGeocoder(appContextProvider.get());
  }

  public static Factory<TorvaroGeocoder> create(Provider<Context> appContextProvider) {
    return new TorvaroGeocoder_Factory(appContextProvider);
  }
}
