/*
 * Turns hoom editing actions into backend or geocoder requests and routes each result back to the
 * EditHoomFragment. Each public method builds an observable from apiManager or geocoder and passes
 * it to startRequest with an anonymous TorvaroCallback. That callback calls one fragment method on
 * success and one on failure, with the fragment as its first argument. The presenter keeps no
 * state between calls. Follow-up steps, such as a new upload after an attachment is deleted or the
 * next reverse-geocoding attempt, depend on which fragment method each callback invokes.
 */
package de.torvaro.app.presenter;

import com.google.android.gms.maps.model.LatLng;

import de.torvaro.app.R;
import de.torvaro.app.fragments.EditHoomFragment;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomPostPut;
import de.torvaro.app.model.SelectableStream;
import de.torvaro.app.tool.TorvaroCallback;
import de.torvaro.app.tool.TorvaroGeocoder;

import java.util.ArrayList;

/**
 * Edit / view a hoom.
 */
public class EditHoomPresenter extends AbstractAttachmentUploadPresenter<EditHoomFragment> {
    /**
     * Post a new hoom.
     */
    public void postHoom(HoomPostPut request) {
        // The server returns the created hoom, which goes to the fragment on success; on failure
        // the error code is dropped.
        startRequest(apiManager.getHoomApi().postHoom(request), new TorvaroCallback<EditHoomFragment, Hoom>() {
            @Override
            public void onSuccess(EditHoomFragment editHoomFragment, Hoom response) {
                editHoomFragment.onPostHoomSuccess(response);
            }

            @Override
            public void onError(EditHoomFragment editHoomFragment, int errorCode) {
                editHoomFragment.onPostHoomError();
            }
        });
    }

    /**
     * Put an existing hoom.
     */
    public void putHoom(HoomPostPut request, String hoomid) {
        // The PUT reply has no body, so onPutHoomSuccess takes no arguments and the error code is
        // again not passed on.
        startRequest(apiManager.getHoomApi().putHoom(request, hoomid), new TorvaroCallback<EditHoomFragment, Void>() {
            @Override
            public void onSuccess(EditHoomFragment editHoomFragment, Void response) {
                editHoomFragment.onPutHoomSuccess();
            }

            @Override
            public void onError(EditHoomFragment editHoomFragment, int errorCode) {
                editHoomFragment.onPutHoomError();
            }
        });
    }

    /**
     * Delete the attachment and post a new one.
     */
    public void deleteAttachment(final String hoomid, final String attachmentId){
        // Replacement happens in two steps: only after the server confirms the deletion does the
        // fragment start a new upload through postNewAttachment, with a null second argument and
        // AttachmentCcat.NONE. hoomid is final so this callback can reuse it.
        startRequest(apiManager.getHoomApi().deleteAttachment(hoomid,attachmentId),
                new TorvaroCallback<EditHoomFragment, Void>() {
                    @Override
                    public void onSuccess(EditHoomFragment editHoomFragment, Void response) {
                        editHoomFragment.postNewAttachment(hoomid, null,R.string.createhoom_success, AttachmentCcat.NONE);
                    }

                    @Override
                    public void onError(EditHoomFragment editHoomFragment, int errorCode) {
                        // A failed deletion uses the same fragment method as a failed PUT, so the
                        // view cannot tell the two apart.
                        editHoomFragment.onPutHoomError();
                    }
                });
    }

    /**
     * Reverse geocode.
     */
    public void reverseGeocode(double lat, double lng) {
        // The LatLng is built once and kept final so the error callback can hand the fragment the
        // exact position that failed, together with the error code.
        final LatLng latlng = new LatLng(lat, lng);

        startRequest(geocoder.getGeocodingInfoObservable(latlng),
                new TorvaroCallback<EditHoomFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditHoomFragment editHoomFragment, TorvaroGeocoder.TorvaroGeocoderResult response) {
                        editHoomFragment.onReverseGeocodeSuccess(response);
                    }

                    @Override
                    public void onError(EditHoomFragment editHoomFragment, int errorCode) {
                        editHoomFragment.onReverseGeocodeError(latlng, errorCode);
                    }
                });
    }

    /**
     * Loads all streams which the user is allowed to post to.
     */
    public void loadSelectableStreams(String streamid){
        // Only success is forwarded. The error branch is empty, so when loading fails the fragment
        // gets no call at all.
        startRequest(apiManager.getHoomApi().getSelectableStreams(streamid),
                new TorvaroCallback<EditHoomFragment, ArrayList<SelectableStream>>() {
                    @Override
                    public void onSuccess(EditHoomFragment editHoomFragment, ArrayList<SelectableStream> response) {
                        editHoomFragment.onLoadStreamsSuccess(response);
                    }

                    @Override
                    public void onError(EditHoomFragment editHoomFragment, int errorCode) {

                    }
                }
        );
    }

    /**
     * Second fallback geocoding via OpenStreetMap.
     */
    public void reverseGeocodeForMarkerWithOsm(double extras_lon, double extras_lat) {
        // The parameters arrive longitude first, but the geocoder takes latitude first, so they
        // are swapped here. For example, a call with (13.4, 52.5) queries lat 52.5, lon 13.4. The
        // remaining string arguments and the location API are passed through unchanged.
        startRequest(geocoder.getGeoCodingInfoFromOSMObservable(extras_lat,
                        extras_lon,"http://nominatim.openstreetmap.org/reverse?",
                        "info@example-app@example",
                        "json",
                        "18",
                        "1",apiManager.getLocationApi()),
                new TorvaroCallback<EditHoomFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditHoomFragment editLocationFragment,
                                          TorvaroGeocoder.TorvaroGeocoderResult response) {
                        // A result from this source goes to the same success method as the primary
                        // reverseGeocode, so the fragment handles it the same way.
                        editLocationFragment.onReverseGeocodeSuccess(response);
                    }

                    @Override
                    public void onError(EditHoomFragment editLocationFragment, int errorCode) {
                        // Failure reports only the error code, with no position, through the
                        // second-fallback error method.
                        editLocationFragment.onReverseGeocodeForMarkerErrorSecondFallback(errorCode);
                    }
                }
        );
    }

    /**
     * Another fallback geocoding, if Google fails.
     */
    public void reverseGeocodeForMarkerWithGoogleWebApi(double extras_lon, double extras_lat) {
        // This uses the same longitude-first parameter order as the OSM variant. The LatLng puts
        // latitude first and is final so the error callback can return it.
        final LatLng pos = new LatLng(extras_lat,extras_lon);
        startRequest(geocoder.getGeoCodingInfoFromGoogleWebApiObservable(pos),
                new TorvaroCallback<EditHoomFragment, TorvaroGeocoder.TorvaroGeocoderResult>() {
                    @Override
                    public void onSuccess(EditHoomFragment editLocationFragment,
                                          TorvaroGeocoder.TorvaroGeocoderResult response) {
                        editLocationFragment.onReverseGeocodeSuccess(response);
                    }

                    @Override
                    public void onError(EditHoomFragment editLocationFragment, int errorCode) {
                        // Failure goes to the first-fallback error method together with the
                        // position, unlike the OSM variant, which sends only the code.
                        editLocationFragment.onReverseGeocodeForMarkerErrorFirstFallback(pos,errorCode);
                    }
                });

    }
}
