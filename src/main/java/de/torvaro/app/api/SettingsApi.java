/*
 * Retrofit declarations for reading and writing user settings and saving the user, with both
 * blocking Call and Observable forms of the settings endpoints.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.SaveUserRequest;
import de.torvaro.app.model.Settings;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface SettingsApi {

    /**
     * Every settings endpoint has a Call form and an Observable form, and each pair hits the same
     * URL. Choose by the calling style, since the request sent is the same.
     */
    @PUT("users/{me}/settings/{settingsid}")
    Call<Void> putSettings(@Body Settings settings, @Path(value = "settingsid", encoded = true) String id);

    @PUT("users/{me}/settings/{settingsid}")
    Observable<Void> putSettingsObservable(@Body Settings settings, @Path(value = "settingsid", encoded = true) String id);

    @GET("users/{me}/settings")
    Call<ArrayList<Settings>> getSettings();

    @GET("users/{me}/settings")
    Observable<ArrayList<Settings>> getSettingsObservable();

    @PUT("users/{me}")
    Observable<Void> saveUser(@Body SaveUserRequest saveUserRequest);
}
