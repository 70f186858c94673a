/*
 * Declares chat requests, most nested under a hoom, each returned as an Observable. They cover
 * listing, fetching and deleting chats; posting, paging and deleting messages; user info; direct
 * one-to-one chats; and the first attachment upload step. Every path id uses encoded = true, so
 * ids enter the URL unchanged and must already be URL-safe. QueryDate values become query text
 * through Retrofit's string conversion, which is toString unless a converter factory supplies
 * another. A null query argument is left out of the URL entirely.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.Chat;
import de.torvaro.app.model.ChatMessage;
import de.torvaro.app.model.ChatMessagePost;
import de.torvaro.app.model.OneToOneRequest;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.model.UserInfo;
import de.torvaro.app.tool.QueryDate;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ChatApi {

    /**
     * Passing null for pagingts sends the request with no pagingts parameter.
     */
    @GET("users/{me}/hooms/{hoomid}/chats")
    Observable<ArrayList<Chat>> getChats(@Path(value = "hoomid", encoded = true) String hoomId,
                                         @Query("pagingts") QueryDate pagingts);

    @GET("users/{me}/hooms/{hoomid}/chats/{chatid}")
    Observable<Chat> getChat(@Path(value = "hoomid", encoded = true) String hoomId,
                             @Path(value = "chatid", encoded = true) String chatId);

    @DELETE("users/{me}/hooms/{hoomid}/chats/{chatid}")
    Observable<Void> deleteChat(@Path(value = "hoomid", encoded = true) String hoomId,
                                @Path(value = "chatid", encoded = true) String chatId);

    /**
     * Posting returns a list of ChatMessage rather than a single one, and takes a ts query value
     * as well as the body.
     */
    @POST("users/{me}/hooms/{hoomid}/chats/{chatid}/messages")
    Observable<ArrayList<ChatMessage>> postChatMessage(@Body ChatMessagePost chatMessagePost,
                                                       @Path(value = "hoomid", encoded = true) String hoomId,
                                                       @Path(value = "chatid", encoded = true) String chatId,
                                                       @Query("ts") QueryDate ts);

    /**
     * Takes both a pagingts and a ts query value; either may be null and is then omitted.
     */
    @GET("users/{me}/hooms/{hoomid}/chats/{chatid}/messages")
    Observable<ArrayList<ChatMessage>> getChatMessages(@Path(value = "hoomid", encoded = true) String hoomId,
                                                       @Path(value = "chatid", encoded = true) String chatId,
                                                       @Query("pagingts") QueryDate pagingts,
                                                       @Query("ts") QueryDate ts);

    /**
     * The second argument is named messageId but fills the {chatid} segment.
     */
    @GET("users/{me}/hooms/{hoomid}/chats/{chatid}/userinfo")
    Observable<UserInfo> getUserInfo(@Path(value = "hoomid", encoded = true) String hoomId,
                                     @Path(value = "chatid", encoded = true) String messageId);

    /**
     * Not nested under a hoom: the path goes straight from the user to the chat and message ids.
     */
    @GET("users/{me}/chats/{chatid}/messages/{chatmsgsid}/userinfo")
    Observable<UserInfo> getChatMessageUserInfo(@Path(value = "chatid", encoded = true) String chatId,
                                                @Path(value = "chatmsgsid", encoded = true) String chatMsgsId);

    @DELETE("users/{me}/hooms/{hoomid}/chats/{chatid}/messages/{messageid}")
    Observable<Void> deleteChatMessage(@Path(value = "hoomid", encoded = true) String hoomId,
                                       @Path(value = "chatid", encoded = true) String chatId,
                                       @Path(value = "messageid", encoded = true) String messageId);

    /**
     * Posts to the hoom's chats collection with no chat id in the path, unlike postChatMessage.
     */
    @POST("users/{me}/hooms/{hoomid}/chats")
    Observable<ArrayList<ChatMessage>> postFirstChatMessage(@Body ChatMessagePost chatMessagePost,
                                                            @Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * The messageId argument fills the segment after chats/ in a directchat path.
     */
    @POST("users/{me}/hooms/{hoomid}/chats/{messageid}/directchat")
    Observable<OneToOneResponse> postOneToOneChat(@Body OneToOneRequest oneToOneRequest,
                                                  @Path(value = "hoomid", encoded = true) String hoomId,
                                                  @Path(value = "messageid", encoded = true) String messageId);

    @GET("users/{me}/profile/{profileid}/directchat")
    Observable<OneToOneResponse> getProfileDirectChat(@Path(value = "profileid", encoded = true) String profileId);

    @GET("users/{me}/hooms/{hoomid}/directchat")
    Observable<OneToOneResponse> getAnonymousOwnerDirectChat(@Path(value = "hoomid", encoded = true) String hoomId);

    /**
     * Only this first upload step is declared here; it posts the request body and returns an
     * AttachmentResponse.
     */
    @POST("users/{me}/attachments")
    Observable<AttachmentResponse> attachmentUploadStep1(@Body AttachmentUploadStep1 attachmentUploadStep1);
}
