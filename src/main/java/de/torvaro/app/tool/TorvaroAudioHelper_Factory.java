/*
 * Supplies TorvaroAudioHelper instances to Dagger, passing the Context first and the TorvaroLogger
 * second, as the constructor expects.
 */
package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new TorvaroAudioHelper and pulls the context and logger from
 * their providers at that moment.
 */
public final class TorvaroAudioHelper_Factory implements Factory<TorvaroAudioHelper> {
  private final Provider<Context> appContextProvider;

  private final Provider<TorvaroLogger> loggerProvider;

  public TorvaroAudioHelper_Factory(
      Provider<Context> appContextProvider, Provider<TorvaroLogger> loggerProvider) {
    // These asserts check nothing unless assertions are enabled, so a null provider surfaces only
    // when get() dereferences it.
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public TorvaroAudioHelper get() {
    return new TorvaroAudioHelper(appContextProvider.get(), loggerProvider.get());
  }

  /**
   * Static entry point that wraps the two providers in a new factory.
   */
  public static Factory<TorvaroAudioHelper> create(
      Provider<Context> appContextProvider, Provider<TorvaroLogger> loggerProvider) {
    return new TorvaroAudioHelper_Factory(appContextProvider, loggerProvider);
  }
}
