/*
 * Dagger Factory for Retrofit that calls NetModule.provideRetrofit with the Gson, OkHttpClient and
 * UrlInjector its providers give. Each get() calls the module again; whether an instance is reused
 * depends on how the component wraps this factory. A null from the module throws instead of being
 * injected.
 */
package de.torvaro.app.modules;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import de.torvaro.app.tool.UrlInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class NetModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<Gson> gsonProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<UrlInjector> urlInjectorProvider;

  public NetModule_ProvideRetrofitFactory(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<UrlInjector> urlInjectorProvider) {
    // Checked only when assertions are enabled.
    assert module != null;
    this.module = module;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
    assert okHttpClientProvider != null;
    this.okHttpClientProvider = okHttpClientProvider;
    assert urlInjectorProvider != null;
    this.urlInjectorProvider = urlInjectorProvider;
  }

  @Override
  public Retrofit get() {
    // checkNotNull throws a NullPointerException with this message when provideRetrofit returns
    // null.
    return Preconditions.checkNotNull(
        module.provideRetrofit(gsonProvider.get(), okHttpClientProvider.get(), urlInjectorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point; each call builds a new factory around the given module and providers.
   */
  public static Factory<Retrofit> create(NetModule module, Provider<Gson> gsonProvider,
      Provider<OkHttpClient> okHttpClientProvider, Provider<UrlInjector> urlInjectorProvider) {
    return new NetModule_ProvideRetrofitFactory(module, gsonProvider, okHttpClientProvider, urlInjectorProvider);
  }
}
