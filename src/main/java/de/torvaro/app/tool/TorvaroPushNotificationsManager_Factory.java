package de.torvaro.app.tool;

import android.content.Context;

import dagger.internal.Factory;

import de.torvaro.app.api.ApiManager;

import javax.inject.Provider;

public final class TorvaroPushNotificationsManager_Factory implements Factory<TorvaroPushNotificationsManager> {
  private final Provider<Context> appContextProvider;
  private final Provider<ApiManager> apiManagerProvider;
  private final Provider<TorvaroPreferencesManager> prefsManagerProvider;
  private final Provider<TorvaroHttpHelper> httpHelperProvider;

  public TorvaroPushNotificationsManager_Factory(Provider<Context> appContextProvider, Provider<ApiManager> apiManagerProvider, Provider<TorvaroPreferencesManager> prefsManagerProvider, Provider<TorvaroHttpHelper> httpHelperProvider) {  
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
    assert apiManagerProvider != null;
    this.apiManagerProvider = apiManagerProvider;
    assert prefsManagerProvider != null;
    this.prefsManagerProvider = prefsManagerProvider;
    assert httpHelperProvider != null;
    this.httpHelperProvider = httpHelperProvider;
  }

  @Override 
  public TorvaroPushNotificationsManager get() {  
    return new TorvaroPushNotificationsManager(appContextProvider.get(), apiManagerProvider.get(), prefsManagerProvider.get(), httpHelperProvider.get());
  }

  public static Factory<TorvaroPushNotificationsManager> create(Provider<Context> appContextProvider, Provider<ApiManager> apiManagerProvider, Provider<TorvaroPreferencesManager> prefsManagerProvider, Provider<TorvaroHttpHelper> httpHelperProvider) {  
    return new TorvaroPushNotificationsManager_Factory(appContextProvider, apiManagerProvider, prefsManagerProvider, httpHelperProvider);
  }
}
