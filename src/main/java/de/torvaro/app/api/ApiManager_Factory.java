/*
 * Builds a new ApiManager on each get() call, using the Retrofit instance the provider yields at
 * that moment; create is a static shorthand for the constructor.
 */
package de.torvaro.app.api;

import dagger.internal.Factory;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiManager_Factory implements Factory<ApiManager> {
  private final Provider<Retrofit> retrofitProvider;

  public ApiManager_Factory(Provider<Retrofit> retrofitProvider) {
    assert retrofitProvider != null;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiManager get() {
    return new ApiManager(retrofitProvider.get());
  }

  public static Factory<ApiManager> create(Provider<Retrofit> retrofitProvider) {
    return new ApiManager_Factory(retrofitProvider);
  }
}
