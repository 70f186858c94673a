/*
 * Retrofit declarations for registration, confirmation, login, logout, account deletion and device
 * info. Each is a plain Call that the caller must execute or enqueue.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.ConfirmRequest;
import de.torvaro.app.model.ConfirmResponse;
import de.torvaro.app.model.DeviceInfoRequest;
import de.torvaro.app.model.LoginRequest;
import de.torvaro.app.model.LoginResponse;
import de.torvaro.app.model.LogoutRequest;
import de.torvaro.app.model.PushConfirmRequest;
import de.torvaro.app.model.RegInfoResponse;
import de.torvaro.app.model.RegResponse;
import de.torvaro.app.model.UserLoginRequest;
import de.torvaro.app.model.UserLoginResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

public interface LoginApi {
    /**
     * reg and regInfo take a complete URL from the caller, and the KeepUrl marker stops the
     * interceptor from rewriting its host.
     */
    @GET
    @Headers("@: KeepUrl")
    Call<RegResponse> reg(@Url String url);

    @GET
    @Headers("@: KeepUrl")
    Call<RegInfoResponse> regInfo(@Url String url);

    @POST("confirm")
    Call<ConfirmResponse> confirm(@Body ConfirmRequest confirmRequest);

    /**
     * Only the calls under users/{me} get the user id put into the path. confirm, pushconfirm,
     * login and users/login go out unchanged apart from the headers.
     */
    @POST("pushconfirm")
    Call<Void> pushConfirm(@Body PushConfirmRequest pushConfirmRequest);

    @POST("login")
    Call<LoginResponse> login(@Body LoginRequest loginRequest);

    /**
     * A body is allowed here because this is a PUT, not a DELETE.
     */
    @PUT("users/{me}/logout")
    Call<Void> logout(@Body LogoutRequest logoutRequest);

    @POST("users/login")
    Call<UserLoginResponse> userLogin(@Body UserLoginRequest userLoginRequest);

    @DELETE("users/{me}")
    Call<Void> deleteAccount();

    @PUT("users/{me}/deviceinfo")
    Call<Void> deviceInfo(@Body DeviceInfoRequest deviceInfoRequest);
}
