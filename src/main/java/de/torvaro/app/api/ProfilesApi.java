/*
 * Retrofit declarations for fetching verification reasons and for verifying or unverifying a
 * profile.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.UnverifyProfileRequest;
import de.torvaro.app.model.VerificationReasonsResponse;
import de.torvaro.app.model.VerifyProfileRequest;
import de.torvaro.app.model.VerifyProfileResponse;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.Observable;

public interface ProfilesApi {
    @GET("profiles/verification/reasons")
    Observable<ArrayList<VerificationReasonsResponse>> getVerificationReasonsList();

    @PUT("profiles/verification")
    Observable<VerifyProfileResponse> verifyUser(@Body VerifyProfileRequest verifyProfileRequest);

    /**
     * unverifyUser shares this PUT endpoint with verifyUser. Only the body type differs, and here
     * the response body is discarded.
     */
    @PUT("profiles/verification")
    Observable<Void> unverifyUser(@Body UnverifyProfileRequest unverifyProfileRequest);
}
