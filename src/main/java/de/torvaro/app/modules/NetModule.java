package de.torvaro.app.modules;

import android.content.Context;
import android.content.res.Resources;

import com.google.gson.Gson;

import dagger.Provides;

import de.torvaro.app.R;
import de.torvaro.app.api.TorvaroRequestInterceptor;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroUrlInjector;
import de.torvaro.app.tool.LocalUrlInjector;
import de.torvaro.app.tool.UrlInjector;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Module which provides all required dependencies about network
 */
@dagger.Module
public class NetModule {

    private static final boolean USE_PROXY = false;

    /**
     * Provides the OkHttp client with the request interceptor and timeouts.
     *
     * @return {@link okhttp3.OkHttpClient}
     */
    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(TorvaroRequestInterceptor torvaroRequestInterceptor,
                                     TorvaroGlobalUIManager uiManager,
                                     Context appContext) {

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        // Added through interceptors(), so it runs once per call, ahead of OkHttp's redirect and
        // retry handling.
        clientBuilder.interceptors().add(torvaroRequestInterceptor);

        // These limits apply to each phase separately rather than to the whole call, so one slow
        // call can exceed two minutes in total.
        clientBuilder.connectTimeout(2, TimeUnit.MINUTES);
        clientBuilder.writeTimeout(2, TimeUnit.MINUTES);
        clientBuilder.readTimeout(2, TimeUnit.MINUTES);

        return clientBuilder.build();
    }

    /**
     * Provides the URL injector, either by using the real base url or the local development one.
     *
     * @return {@link UrlInjector}
     */
    @Provides
    @Singleton
    UrlInjector provideUrlInjector(Context appContext) {
        Resources res = appContext.getResources();
        // An empty local_host_name resource selects TorvaroUrlInjector. Any non-empty value switches
        // every request to LocalUrlInjector.
        return res.getString(R.string.local_host_name).isEmpty()
                ? new TorvaroUrlInjector(res)
                : new LocalUrlInjector(res);
    }

    /**
     * Provides the Retrofit object.
     *
     * @return {@link Retrofit}
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient, UrlInjector urlInjector) {
        // Retrofit rejects a base URL whose path does not end with a slash, so getBaseUrl must
        // return one. Responses are parsed with the injected Gson and its registered adapters.
        return new Retrofit.Builder()
                .baseUrl(urlInjector.getBaseUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttpClient)
                .build();
    }
}
