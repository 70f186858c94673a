/*
 * Retrofit declarations for streams, hoom lists, single hooms, votes, attachments, reports, admin
 * actions and onboarding data, mostly returned as RxJava Observables. Paths containing a literal
 * {me} have no matching @Path argument. They depend on TorvaroRequestInterceptor replacing that
 * segment with the stored user id before the request leaves. Relative paths also have their host
 * rewritten by that interceptor. The attachmentUploadStep2 call carries the KeepUrl marker header,
 * so the interceptor keeps the host of its absolute URL.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.AttachmentUploadStep2;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomPostPut;
import de.torvaro.app.model.SelectableStream;
import de.torvaro.app.model.Stream;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.model.VoteCommentRequest;
import de.torvaro.app.model.VoteCommentResponse;
import de.torvaro.app.model.detailsview.HomeScreenImagesResponse;
import de.torvaro.app.model.filter.HoomListCountResponse;
import de.torvaro.app.model.onBoarding.OnBoardingResponse;
import de.torvaro.app.tool.QueryDate;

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

public interface HoomApi {
    @GET("queries/streams")
    Observable<ArrayList<Stream>> getStreams(@Query("locationid") String locationId,
                                             @Query("position") String position);


    @GET("queries/streams/locations/{streamid}")
    Observable<ArrayList<SelectableStream>> getSelectableStreams(@Path(value = "streamid", encoded = true) String streamId);


    @GET("queries/streams?subcategory=true")
    Observable<ArrayList<Stream>> getStreamsForSubcategory(@Query("locationid") String locationId,
                                                           @Query("position") String position,
                                                           @Query("streamid") String streamId);

    @GET("queries/hooms")
    Observable<ArrayList<Hoom>> getHoomList(@Query("locationid") String locationId,
                                            @Query("position") String position,
                                            @Query("radius") int radius,
                                            @Query("pagingts") QueryDate pagingTs,
                                            @Query("filter") String gdFilterName,
                                            @Query("stream") String stream,
                                            @Query("hoomid") String viewHoomId);

    /**
     * This hits the same endpoint as getHoomList but has no paging or hoomid parameter. It adds
     * countonly, and its body is parsed as HoomListCountResponse instead of a hoom list.
     */
    @GET("queries/hooms")
    Observable<HoomListCountResponse> getHoomListCount(@Query("locationid") String locationId,
                                                       @Query("position") String position,
                                                       @Query("radius") int radius,
                                                       @Query("filter") String gdFilterName,
                                                       @Query("stream") String stream,
                                                       @Query("countonly") boolean countonly);

    @GET("queries/images")
    Observable<HomeScreenImagesResponse> getImages(@Query("locationid") String locationId,
                                                   @Query("position") String position);

    /**
     * The {me} here is filled in by the interceptor, not by a method parameter.
     */
    @GET("users/{me}/conversations")
    Observable<ArrayList<Hoom>> getMyChatsList(@Query("pagingts") QueryDate pagingTs, @Query("filter") String filter);

    @GET("users/{me}/hooms/{hoomid}/userinfo")
    Observable<UserInfo> getUserInfo(@Path(value = "hoomid", encoded = true) String hoomId);

    @POST("users/{me}/hooms")
    Observable<Hoom> postHoom(@Body HoomPostPut hoomPostPut);

    @PUT("users/{me}/hooms/{hoomid}")
    Observable<Void> putHoom(@Body HoomPostPut hoomPostPut, @Path(value = "hoomid", encoded = true) String hoomId);

    @GET("users/{me}/hooms/{hoomid}")
    Observable<Hoom> getHoom(@Path(value = "hoomid", encoded = true) String hoomId);

    @DELETE("users/{me}/hooms/{hoomid}")
    Observable<Void> deleteHoom(@Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * The caller supplies the voteup segment itself, and it is inserted unescaped because of
     * encoded = true.
     */
    @PUT("users/{me}/hooms/{hoomid}/{voteup}")
    Observable<VoteCommentResponse> putVoteHoom(@Body VoteCommentRequest voteCommentRequest, @Path(value = "hoomid", encoded = true) String hoomId, @Path(value = "voteup", encoded = true) String voteup);

    @DELETE("users/{me}/hooms/{hoomid}/attachments/{attachmentid}")
    Observable<Void> deleteAttachment(@Path(value = "hoomid", encoded = true) String hoomId, @Path(value = "attachmentid", encoded = true) String attachmentId);

    @POST("users/{me}/hooms/{hoomid}/attachments")
    Observable<AttachmentResponse> attachmentUploadStep1(@Body AttachmentUploadStep1 attachmentUploadStep1, @Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * The URL is supplied whole by the caller. The "@: KeepUrl" header tells the interceptor not
     * to swap its host, and the interceptor strips that header before sending.
     */
    @POST
    @Headers("@: KeepUrl")
    Observable<Void> attachmentUploadStep2(@Url String url, @Body AttachmentUploadStep2 attachmentUploadStep2);

    @POST("users/{me}/reports/spamhoom/{hoomid}")
    Observable<Void> reportHoomAsSpam(@Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * This is a plain Call, not an Observable, so nothing is sent until the caller executes or
     * enqueues it.
     */
    @GET("marcom/supporthoom/{me}")
    Call<Void> requestSupportHoom();

    /**
     * silent is sent as the text true or false, for example ?silent=true.
     */
    @GET("admin/hooms/{hoomid}/expire")
    Observable<Void> adminExpireHoom(@Path(value = "hoomid", encoded = true) String hoomId, @Query(value = "silent", encoded = true) boolean silent);

    @GET("admin/hooms/{hoomid}/push2top")
    Observable<Void> adminPush2TopHoom(@Path(value = "hoomid", encoded = true) String hoomId);

    @DELETE("admin/hooms/{hoomid}")
    Observable<Void> adminDeleteHoom(@Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * The response body is parsed as a JSON array into OnBoardingResponse[].
     */
    @GET("sys/appsettings/onboardbot")
    Observable<OnBoardingResponse[]> getBotJsonData();
}
