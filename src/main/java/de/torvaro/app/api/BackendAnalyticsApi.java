/*
 * Posts records of user actions to the backend: screens opened, audio uploaded or clicked, and
 * web-container links followed inside a hoom. Each returns Call<Void>, so the caller sees only the
 * status.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.TrackAudioClicked;
import de.torvaro.app.model.TrackAudioUploaded;
import de.torvaro.app.model.TrackClickOnWebContainerLink;
import de.torvaro.app.model.TrackScreenOpened;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface BackendAnalyticsApi {
    @POST("users/{me}/trackscreenopened")
    Call<Void> trackScreenOpened(@Body TrackScreenOpened trackScreenOpened);

    @POST("users/{me}/trackaudiouploaded")
    Call<Void> trackAudioUploaded(@Body TrackAudioUploaded trackAudioUploaded);

    @POST("users/{me}/trackaudioclicked")
    Call<Void> trackAudioClicked(@Body TrackAudioClicked trackAudioClicked);

    /**
     * encoded = true places hoomId in the path as given, without percent-encoding, so it must
     * already be URL-safe.
     */
    @POST("users/{me}/hooms/{hoomid}/trackwebcontainerurl")
    Call<Void> trackClickOnWebContainerLink(@Body TrackClickOnWebContainerLink trackClickOnWebContainerLink,@Path(value = "hoomid", encoded = true) String hoomId);
}
