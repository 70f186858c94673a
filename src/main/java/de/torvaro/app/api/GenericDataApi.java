/*
 * Retrofit declarations that read, replace and delete the filter set of one stream at
 * gendata/filters/{streamid}. Each call is returned as an RxJava Observable.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.filter.GDFilter;
import de.torvaro.app.model.filter.GDFilterRequest;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface GenericDataApi {

    @GET("gendata/filters/{streamid}")
    Observable<GDFilter> getFilters(@Path(value = "streamid", encoded = true) String streamId);

    @PUT("gendata/filters/{streamid}")
    Observable<GDFilterRequest> putFilters(@Body GDFilterRequest gdFilterRequest, @Path(value = "streamid", encoded = true) String streamId);

    /**
     * With encoded = true the stream id goes into the path exactly as given, so callers must
     * percent-encode it first. A raw slash in it would split the path into extra segments.
     */
    @DELETE("gendata/filters/{streamid}")
    Observable<Void> deleteFilters(@Path(value = "streamid", encoded = true) String streamId);

}
