/*
 * Declares comment requests: listing with paging, timestamp and scroll parameters, posting,
 * voting, deleting and fetching a comment author's info. All are returned as Observables, and path
 * ids use encoded = true, so they must already be URL-safe.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.Comment;
import de.torvaro.app.model.CommentPost;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.model.VoteCommentRequest;
import de.torvaro.app.model.VoteCommentResponse;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface CommentApi {

    /**
     * parentId fills the {hoomid} segment; each null query argument is left out of the URL.
     */
    @GET("comments/{hoomid}")
    Observable<ArrayList<Comment>> getComments(@Path(value = "hoomid", encoded = true) String parentId,
                                               @Query("pagingts") QueryDate pagingts,
                                               @Query("ts") QueryDate ts,
                                               @Query("scroll") String scroll);

    /**
     * Posting returns a list of comments rather than only the new one.
     */
    @POST("comments/{hoomid}")
    Observable<ArrayList<Comment>> postComment(@Body CommentPost comment,
                                               @Path(value = "hoomid", encoded = true) String parentId,
                                               @Query("ts") QueryDate ts);

    /**
     * upOrDown is inserted unencoded as the final path segment, so its text becomes part of the
     * URL.
     */
    @PUT("comments/{messageid}/{voteup}")
    Observable<VoteCommentResponse> putVoteComment(@Body VoteCommentRequest voteCommentRequest,
                                                   @Path(value = "messageid", encoded = true) String commentId,
                                                   @Path(value = "voteup", encoded = true) String upOrDown);

    @DELETE("comments/{messageid}")
    Observable<Void> deleteComment(@Path(value = "messageid", encoded = true) String commentId);

    @GET("comments/{messageid}/userinfo")
    Observable<UserInfo> getUserInfo(@Path(value = "messageid", encoded = true) String messageId);
}
