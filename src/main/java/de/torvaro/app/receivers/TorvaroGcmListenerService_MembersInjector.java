/*
 * Dagger MembersInjector that fills the @Inject field pushManager of TorvaroGcmListenerService
 * from a Provider. injectMembers rejects a null service with a NullPointerException and then asks
 * the provider for a value. The static injectPushManager does the same assignment on a given
 * instance without the null check.
 */
package de.torvaro.app.receivers;

import dagger.MembersInjector;

import de.torvaro.app.tool.TorvaroPushNotificationsManager;

import javax.inject.Provider;

public final class TorvaroGcmListenerService_MembersInjector implements MembersInjector<TorvaroGcmListenerService> {
  private final Provider<TorvaroPushNotificationsManager> pushManagerProvider;

  public TorvaroGcmListenerService_MembersInjector(
      Provider<TorvaroPushNotificationsManager> pushManagerProvider) {
    assert pushManagerProvider != null;
    this.pushManagerProvider = pushManagerProvider;
  }

  public static MembersInjector<TorvaroGcmListenerService> create(
      Provider<TorvaroPushNotificationsManager> pushManagerProvider) {
    return new TorvaroGcmListenerService_MembersInjector(pushManagerProvider);
  }

  @Override
  public void injectMembers(TorvaroGcmListenerService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The field has package access, which lets this class in the same package assign it directly;
    // the provider is asked again on every injection.
    instance.pushManager = pushManagerProvider.get();
  }

  public static void injectPushManager(TorvaroGcmListenerService instance, Provider<TorvaroPushNotificationsManager> pushManagerProvider) {
    instance.pushManager = pushManagerProvider.get();
  }
}
