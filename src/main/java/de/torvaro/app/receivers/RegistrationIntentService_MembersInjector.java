/*
 * Dagger MembersInjector that fills the @Inject field prefsManager of RegistrationIntentService
 * from a Provider. injectMembers rejects a null service with a NullPointerException and then asks
 * the provider for a value. The static injectPrefsManager does the same assignment on a given
 * instance without the null check.
 */
package de.torvaro.app.receivers;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroPreferencesManager;

import javax.inject.Provider;

public final class RegistrationIntentService_MembersInjector implements MembersInjector<RegistrationIntentService> {
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;

  public RegistrationIntentService_MembersInjector(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
  }

  public static MembersInjector<RegistrationIntentService> create(
      Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    return new RegistrationIntentService_MembersInjector(prefsManagerProvider);
  }

  @Override
  public void injectMembers(RegistrationIntentService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field has package access, which lets this class in the same package assign it directly;
    // the provider is asked again on every injection.
    instance.prefsManager = prefsManagerProvider.get();
  }

  public static void injectPrefsManager(RegistrationIntentService instance, Provider<TorvaroPreferencesManager> prefsManagerProvider) {
    instance.prefsManager = prefsManagerProvider.get();
  }
}
