/*
 * Retrofit declaration fetching the legal terms from tools/legal.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.TermsResponse;

import retrofit2.http.GET;

import rx.Observable;

public interface LegalApi {

    @GET("tools/legal")
    Observable<TermsResponse> getTerms();

}
