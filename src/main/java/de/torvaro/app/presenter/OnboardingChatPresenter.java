/*
 * Starts the onboarding chat screen's asynchronous requests through the inherited startRequest and
 * sends each outcome to a matching method on OnboardingChatActivity. Every callback receives the
 * activity as its first argument instead of keeping its own reference to it. Posting a hoom and
 * fetching streams go through the hoom API from apiManager. Three reverse-geocoding methods use
 * the inherited geocoder with different observables. All three share onReverseGeocodeSuccess, but
 * each has its own error method, so the activity can tell which lookup failed and what to try
 * next.
 */
package de.torvaro.app.presenter;

import com.google.android.gms.maps.model.LatLng;

import de.torvaro.app.activity.onboarding.OnboardingChatActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomPostPut;
import de.torvaro.app.model.Stream;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroGeocoder;

import java.util.ArrayList;

public class OnboardingChatPresenter extends AbstractBasePresenter<OnboardingChatActivity> {

    /**
     * The created Hoom returned by the server is handed to the activity; on failure only the
     * numeric error code reaches it.
     */
    public void postHoom(HoomPostPut hoomPostPut) {
        startRequest(apiManager.getHoomApi().postHoom(hoomPostPut), new TorvaroCallback<OnboardingChatActivity, Hoom>() {
            @Override
            public void onSuccess(OnboardingChatActivity onboardingChatActivity, Hoom result) {
                onboardingChatActivity.onPostHoomSuccess(result);
            }

            @Override
            public void onError(OnboardingChatActivity onboardingChatActivity, int errorCode) {
                onboardingChatActivity.onPostHoomError(errorCode);
            }
        });
    }

    /**
     * Builds the position string longitude first, then latitude, joined by a comma with no space.
     * For example, latitude "52.5" and longitude "13.4" become "13.4,52.5". The first argument to
     * getStreams is passed as null.
     */
    public void getStreams(String latitude, String longitude) {
        String longlat = longitude + "," + latitude;
        startRequest(apiManager.getHoomApi().getStreams(null, longlat), new TorvaroCallback<OnboardingChatActivity, ArrayList<Stream>>() {
            @Override
            public void onSuccess(OnboardingChatActivity onboardingChatActivity, ArrayList<Stream> result) {
                onboardingChatActivity.onGetStreamsSuccess(result);
            }

            @Override
            public void onError(OnboardingChatActivity onboardingChatActivity, int errorCode) {
                // Failure only signals the activity, and the error code is dropped.
                onboardingChatActivity.onGetStreamError();
            }
        });
    }

    /**
     * Takes latitude first, matching the LatLng constructor. The LatLng is reused in the error
     * path, so the activity gets back the exact position that failed.
     */
    public void reverseGeocode(double latitude, double longitude) {
        LatLng latlng = new LatLng(latitude, longitude);
        startRequest(geocoder.getGeocodingInfoObservable(latlng), new TorvaroCallback<OnboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult>() {
            @Override
            public void onSuccess(OnboardingChatActivity onboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult result) {
                onboardingChatActivity.onReverseGeocodeSuccess(result);
            }

            @Override
            public void onError(OnboardingChatActivity onboardingChatActivity, int errorCode) {
                onboardingChatActivity.onReverseGeocodeError(latlng, errorCode);
            }
        });
    }

    /**
     * Parameters arrive longitude first, but LatLng takes latitude first, so they are swapped
     * here. The call (13.4, 52.5) yields LatLng(52.5, 13.4). Callers must keep this order.
     */
    public void reverseGeocodeForMarkerWithGoogleWebApi(double extras_lon, double extras_lat) {
        final LatLng pos = new LatLng(extras_lat, extras_lon);
        startRequest(geocoder.getGeoCodingInfoFromGoogleWebApiObservable(pos), new TorvaroCallback<OnboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult>() {
            @Override
            public void onSuccess(OnboardingChatActivity onboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult result) {
                onboardingChatActivity.onReverseGeocodeSuccess(result);
            }

            @Override
            public void onError(OnboardingChatActivity onboardingChatActivity, int errorCode) {
                // Passes the position and error code to the first-fallback handler. The success
                // path is the same one reverseGeocode uses.
                onboardingChatActivity.onReverseGeocodeForMarkerErrorFirstFallback(pos, errorCode);
            }
        });
    }

    /**
     * Same longitude-first parameters as the Google variant. The OSM observable is given latitude
     * first, followed by fixed request settings and the location API from apiManager.
     */
    public void reverseGeocodeForMarkerWithOsm(double extras_lon, double extras_lat) {
        startRequest(geocoder.getGeoCodingInfoFromOSMObservable(extras_lat, extras_lon, "http://nominatim.openstreetmap.org/reverse?", "contact@mail.example", "json", "18", "1", apiManager.getLocationApi()), new TorvaroCallback<OnboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult>() {
            @Override
            public void onSuccess(OnboardingChatActivity onboardingChatActivity, TorvaroGeocoder.TorvaroGeocoderResult result) {
                onboardingChatActivity.onReverseGeocodeSuccess(result);
            }

            @Override
            public void onError(OnboardingChatActivity onboardingChatActivity, int errorCode) {
                // Only the error code reaches the second-fallback handler; the coordinates are not
                // passed on.
                onboardingChatActivity.onReverseGeocodeForMarkerErrorSecondFallback(errorCode);
            }
        });
    }
}
