/*
 * Dagger MembersInjector that fills OnboardingFragment1's @Inject field prefsManager from a
 * Provider. injectMembers asks the provider again on every call, so the provider's scope decides
 * whether fragments share one instance.
 */
package de.torvaro.app.fragments;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroPreferencesManager;

import javax.inject.Provider;

public final class OnboardingFragment1_MembersInjector implements MembersInjector<OnboardingFragment1> {
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  public OnboardingFragment1_MembersInjector(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    // Checked only when assertions are enabled.
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  public static MembersInjector<OnboardingFragment1> create(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    return new OnboardingFragment1_MembersInjector(prefsManagerProvider);
  }

  @Override
  public void injectMembers(OnboardingFragment1 instance) {
    // A null instance fails at once with a clear message.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.prefsManager = prefsManagerProvider.get();
  }

  /**
   * Static form, without the null check.
   */
  public static void injectPrefsManager(OnboardingFragment1 instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }
}
