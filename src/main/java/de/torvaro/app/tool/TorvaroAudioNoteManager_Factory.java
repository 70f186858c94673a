/*
 * Builds TorvaroAudioNoteManager instances for dependency injection. Each get() takes a
 * TorvaroAnalyticsManager from the held Provider and passes it to the constructor. create() wraps
 * a provider in a new factory; a null provider fails the assert only when assertions are enabled.
 */
package de.torvaro.app.tool;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TorvaroAudioNoteManager_Factory implements Factory<TorvaroAudioNoteManager> {
  private final Provider<TorvaroAnalyticsManager> analyticsManagerProvider;

  public TorvaroAudioNoteManager_Factory(Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public TorvaroAudioNoteManager get() {
    return new TorvaroAudioNoteManager(analyticsManagerProvider.get());
  }

  public static Factory<TorvaroAudioNoteManager> create(
      Provider<TorvaroAnalyticsManager> analyticsManagerProvider) {
    return new TorvaroAudioNoteManager_Factory(analyticsManagerProvider);
  }
}
