/*
 * Retrofit declarations for listing, creating, updating, deleting and activating the user's
 * locations, plus a reverse-geocoding lookup sent to a caller-given absolute URL.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.ActivateLocationRequest;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.LocationPostPut;
import de.torvaro.app.model.LocationPostPutResponse;
import de.torvaro.app.model.OsmResponseData;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface LocationApi {

    @GET("users/{me}/locations")
    Observable<ArrayList<LocationModel>> getLocations();

    @POST("users/{me}/locations")
    Observable<LocationPostPutResponse> postLocation(@Body LocationPostPut locationPostPut);

    @PUT("users/{me}/locations/{locationid}")
    Observable<LocationPostPutResponse> putLocation(@Body LocationPostPut locationPostPut, @Path(value = "locationid", encoded = true) String locationId);

    @DELETE("users/{me}/locations/{locationid}")
    Observable<Void> deleteLocation(@Path(value = "locationid", encoded = true) String locationId);

    /**
     * activateLocation uses the same PUT endpoint as putLocation but sends an
     * ActivateLocationRequest body. It returns a Call whose response body is discarded.
     */
    @PUT("users/{me}/locations/{locationid}")
    Call<Void> activateLocation(@Body ActivateLocationRequest activateLocationRequest, @Path(value = "locationid", encoded = true) String locationId);

    /**
     * KeepUrl stops the interceptor from replacing this URL's host with the app's base host. Every
     * parameter is a String, and any null one is left out of the query. The interceptor still adds
     * its Authorization and time-zone headers to this request.
     */
    @GET
    @Headers("@: KeepUrl")
    Observable<OsmResponseData> getReverseGeoCodeFromOsm(
            @Url String url,
            @Query("email") String email,
            @Query("format") String format,
            @Query("lat") String lat,
            @Query("lon") String lon,
            @Query("zoom") String zoom,
            @Query("addressdetails") String addressdetails
    );
}
