/*
 * Fetches the current user's gamification data as an Observable.
 */
package de.torvaro.app.api;

import de.torvaro.app.model.Gamification;

import retrofit2.http.GET;

import rx.Observable;

public interface AchievementsApi {

    @GET("users/{me}/gamification")
    Observable<Gamification> getGamification();

}
