/*
 * Dagger factory that builds the OkHttpClient from NetModule, holding providers for the request
 * interceptor, the UI manager and the application context. Nothing is resolved at construction;
 * each get pulls one instance from every provider and passes them, in that order, to
 * provideOkHttpClient.
 */
package de.torvaro.app.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.api.TorvaroRequestInterceptor;
import de.torvaro.app.tool.TorvaroGlobalUIManager;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  private final Provider<TorvaroRequestInterceptor> torvaroRequestInterceptorProvider;

  private final Provider<TorvaroGlobalUIManager> uiManagerProvider;

  private final Provider<Context> appContextProvider;

  public NetModule_ProvideOkHttpClientFactory(
      NetModule module,
      Provider<TorvaroRequestInterceptor> torvaroRequestInterceptorProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<Context> appContextProvider) {
    // These asserts run only when Java assertions are enabled; otherwise a null module or provider
    // is stored and fails later in get.
    assert module != null;
    this.module = module;
    assert torvaroRequestInterceptorProvider != null;
    this.torvaroRequestInterceptorProvider = torvaroRequestInterceptorProvider;
    assert uiManagerProvider != null;
    this.uiManagerProvider = uiManagerProvider;
    assert appContextProvider != null;
    this.appContextProvider = appContextProvider;
  }

  @Override
  public OkHttpClient get() {
    // Argument order must match provideOkHttpClient's parameters; a null client from the module is
    // rejected with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            torvaroRequestInterceptorProvider.get(), uiManagerProvider.get(), appContextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(
      NetModule module,
      Provider<TorvaroRequestInterceptor> torvaroRequestInterceptorProvider,
      Provider<TorvaroGlobalUIManager> uiManagerProvider,
      Provider<Context> appContextProvider) {
    return new NetModule_ProvideOkHttpClientFactory(
        module, torvaroRequestInterceptorProvider, uiManagerProvider, appContextProvider);
  }
}
