/*
 * Sends location list, create, update and delete requests, plus forward and reverse geocoding, and
 * reports each outcome to EditLocationFragment. Each method wraps an apiManager or geocoder
 * observable in startRequest with an anonymous TorvaroCallback, whose success and failure branches
 * call one fragment method each. Create and update share one success method and one error method.
 * The three marker reverse-geocoding variants share onReverseGeocodeForMarkerSuccess, so a result
 * is handled the same way whichever source produced it. Their error methods differ, which lets the
 * view tell which attempt failed.
 */
package de.torvaro.app.presenter;

import com.google.android.gms.maps.model.LatLng;

import de.torvaro.app.fragments.EditLocationFragment;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.LocationPostPut;
import de.torvaro.app.model.LocationPostPutResponse;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroGeocoder;

import java.util.ArrayList;

public class EditLocationPresenter extends AbstractBasePresenter<EditLocationFragment>{

    /**
     * The id to activate is captured and handed back untouched alongside the loaded list. The
     * presenter never checks it against the results, and it may be null.
     */
    public void loadLocations(final String locationIdToActivate) {
        startRequest(apiManager.getLocationApi().getLocations(),
                new TorvaroCallback<EditLocationFragment, ArrayList<LocationModel>>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          ArrayList<LocationModel> response) {
                        editLocationFragment.onLoadLocationsSuccess(response, locationIdToActivate);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onLoadLocationsError();
                    }
                }
        );
    }

    /**
     * Creates a location. It shares its callbacks with putLocation, so the fragment cannot tell
     * from the callback which of the two finished.
     */
    public void postLocation(LocationPostPut request){
        startRequest(apiManager.getLocationApi().postLocation(request),
                new TorvaroCallback<EditLocationFragment, LocationPostPutResponse>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          LocationPostPutResponse response) {
                        editLocationFragment.onPostPutLocationSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onPostPutLocationError();
                    }
                });
    }

    /**
     * Updates the location with the given id. The server reply has the same type as for a create
     * and reaches the same success method.
     */
    public void putLocation(LocationPostPut request, String locationid){
        startRequest(apiManager.getLocationApi().putLocation(request,locationid),
                new TorvaroCallback<EditLocationFragment, LocationPostPutResponse>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          LocationPostPutResponse response) {
                        editLocationFragment.onPostPutLocationSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onPostPutLocationError();
                    }
                });
    }

    /**
     * Only success is forwarded. The error branch is empty, so a failed delete produces no
     * fragment call.
     */
    public void deleteLocation(String locationid){
        startRequest(apiManager.getLocationApi().deleteLocation(locationid),
                new TorvaroCallback<EditLocationFragment, Void>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment, Void response) {
                        editLocationFragment.onDeleteLocationSuccess();
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {

                    }
                });
    }

    /**
     * Forward geocoding of free text, which returns a list of candidates. Success goes to
     * onReverseGeocodeSuccess with the whole list. Failure goes to the marker error method with a
     * null position, because a text query has no coordinate to hand back.
     */
    public void geocode(String string){
        startRequest(geocoder.getGeocodingInfoObservable(string),
                new TorvaroCallback<EditLocationFragment, ArrayList<TorvaroGeocoder.TorvaroGeocoderResult>>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          ArrayList<TorvaroGeocoder.TorvaroGeocoderResult> response) {
                        editLocationFragment.onReverseGeocodeSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onReverseGeocodeForMarkerError(null, errorCode);
                    }
                }
        );
    }

    /**
     * The position is final so the error callback can return it with the code; success reports
     * through the marker success method shared with both fallbacks below.
     */
    public void reverseGeocodeForMarker(final LatLng position){
        startRequest(geocoder.getGeocodingInfoObservable(position),
                new TorvaroCallback<EditLocationFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          TorvaroGeocoder.TorvaroGeocoderResult response) {
                        editLocationFragment.onReverseGeocodeForMarkerSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onReverseGeocodeForMarkerError(position, errorCode);
                    }
                }
        );
    }

    /**
     * Longitude comes first in the parameters and is swapped to latitude first for the geocoder.
     * For example, (8.68, 50.11) queries lat 50.11, lon 8.68. Failure reports only the code,
     * through the second-fallback method.
     */
    public void reverseGeocodeForMarkerWithOsm(double extras_lon, double extras_lat) {
        startRequest(geocoder.getGeoCodingInfoFromOSMObservable(extras_lat,extras_lon,
                        "http://nominatim.openstreetmap.org/reverse?",
                        "info@example-app@example",
                        "json",
                        "18",
                        "1",apiManager.getLocationApi()),

                new TorvaroCallback<EditLocationFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          TorvaroGeocoder.TorvaroGeocoderResult response) {
                        editLocationFragment.onReverseGeocodeForMarkerSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onReverseGeocodeForMarkerErrorSecondFallback(errorCode);
                    }
                }
        );
    }

    /**
     * The LatLng is built latitude first from longitude-first parameters. On failure, the raw
     * longitude and latitude go to the first-fallback method in that order, not the LatLng.
     */
    public void reverseGeocodeForMarkerWithGoogleWebApi(double extras_lon, double extras_lat) {
        final LatLng pos = new LatLng(extras_lat,extras_lon);
        startRequest(geocoder.getGeoCodingInfoFromGoogleWebApiObservable(pos),
                new TorvaroCallback<EditLocationFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditLocationFragment editLocationFragment,
                                          TorvaroGeocoder.TorvaroGeocoderResult response) {
                        editLocationFragment.onReverseGeocodeForMarkerSuccess(response);
                    }

                    @Override
                    public void onError(EditLocationFragment editLocationFragment, int errorCode) {
                        editLocationFragment.onReverseGeocodeForMarkerErrorFirstFallback(extras_lon,
                                                                                         extras_lat,
                                                                                         errorCode);
                    }
                }
        );
    }
}
