/*
 * Declares settings requests: app settings as a Call or an Observable, the sticker set, the
 * onboarding bot data and two requests to full URLs given by the caller.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.GiphyResponse;
import de.torvaro.app.model.SayaStickers;
import de.torvaro.app.model.onBoarding.OnBoardingResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface AppSettingsApi {
    @GET("sys/appsettings")
    Call<AppSettings> appsettings();

    @GET("sys/appsettings")
    Observable<AppSettings> getAppSettingsObservable();

    @GET("sys/appsettings/stickers")
    Call<SayaStickers> getStickersObservable();

    @Headers("@: KeepUrl")
    @GET
    Call<GiphyResponse> getGiphyGifs(@Url String url, @Query("api_key") String apiKey);

    @GET("sys/appsettings/onboardbot")
    Observable<ArrayList<OnBoardingResponse>> getBotJsonData();

    /**
     * Call<Void> discards any response body, leaving only the status and headers.
     */
    @Headers("@: KeepUrl")
    @GET
    Call<Void> getClientIPAddress(@Url String url);


}
