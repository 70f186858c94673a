/*
 * Retrofit declarations for the current user, user info lookups, the profile, profile attachments,
 * the push token and admin bans.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.AttachmentResponse;
import de.torvaro.app.model.AttachmentUploadStep1;
import de.torvaro.app.model.BanUserRequest;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfilePut;
import de.torvaro.app.model.PushTokenRefreshRequest;
import de.torvaro.app.model.User;
import de.torvaro.app.model.UserInfo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface UserApi {
    @GET("users/{me}")
    Observable<User> getUser();

    @GET("users/{me}/userinfo")
    Observable<UserInfo> getMyUserInfo();

    @GET("users/{me}/profile/{profileid}/userinfo")
    Observable<UserInfo> getUserInfoFromProfileId(@Path(value = "profileid", encoded = true) String profileId);

    @PUT("users/{me}/profile")
    Observable<Profile> putProfile(@Body ProfilePut profilePut);

    @POST("users/{me}/attachments")
    Observable<AttachmentResponse> attachmentUploadStep1(@Body AttachmentUploadStep1 attachmentUploadStep1);

    /**
     * This path has no {me} segment, so the interceptor only adds headers to it and swaps its
     * host. It is a Call that the caller must execute or enqueue.
     */
    @PUT("users/push/token")
    Call<Void> putPushToken(@Body PushTokenRefreshRequest pushTokenRefreshRequest);

    /**
     * adminUnlockAccount and adminLockAccount send identical PUT requests to admin/userban with
     * the same body type. Any difference between them must come from the BanUserRequest contents.
     */
    @PUT("admin/userban")
    Observable<Void> adminUnlockAccount(@Body BanUserRequest banUserRequest);

    @PUT("admin/userban")
    Observable<Void> adminLockAccount(@Body BanUserRequest banUserRequest);
}
