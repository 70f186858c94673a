/*
 * Dagger MembersInjector that fills OnboardingFragment2's @Inject field prefsManager from a
 * Provider. injectMembers asks the provider again on every call, so the provider's scope decides
 * whether fragments share one instance.
 */
package de.torvaro.app.fragments;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroPreferencesManager;

import javax.inject.Provider;

public final class OnboardingFragment2_MembersInjector implements MembersInjector<OnboardingFragment2> {
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  public OnboardingFragment2_MembersInjector(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    // Checked only when assertions are enabled.
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  public static MembersInjector<OnboardingFragment2> create(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    return new OnboardingFragment2_MembersInjector(prefsManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment2 instance) {
    // A null instance fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefsManager = prefsManagerProvider.get();
  }

  /**
   * Static form, without the null check.
   */
  public static void injectPrefsManager(OnboardingFragment2 instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }
}
