/*
 * Retrofit declarations for listing report ids by area, submitting a report and blocking a user by
 * chat or by comment.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.ReportIdsResponse;
import de.torvaro.app.model.ReportMessageRequest;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ReportApi {
    /**
     * When area is null it is omitted from the query entirely.
     */
    @GET("users/{me}/reports")
    Observable<ArrayList<ReportIdsResponse>> getReportIds(@Query("area") String area);

    @POST("users/{me}/reports")
    Observable<Void> reportItem(@Body ReportMessageRequest reportMessageRequest);

    /**
     * Both block calls carry an empty POST. The target id travels only in the path, unescaped.
     */
    @POST("users/{me}/reports/blockuser/{chatid}")
    Observable<Void> blockUserByChat(@Path(value = "chatid", encoded = true) String chatid);

    @POST("users/{me}/reports/blockcommentuser/{commentid}")
    Observable<Void> blockUserByComment(@Path(value = "commentid", encoded = true) String commentid);
}
