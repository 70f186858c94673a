/*
 * Fetches the event list as a Call; trackID goes as a query parameter and is omitted when null.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.Event;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EventApi {
    @GET("events")
    Call<ArrayList<Event>> getEvents(@Query("trackID") String trackID);
}
