/*
 * Every public method wraps one lookup in an RxJava 1 Observable; fromCallable defers the blocking
 * work until subscription and runs it on the subscribing thread, so callers pick the scheduler.
 * The platform and Google paths reduce an answer to suburb, city, street, number, postcode and a
 * full text, while the OSM path maps the LocationApi response. All three end in a
 * TorvaroGeocoderResult, which joins the parts into an area line and a street line and falls back
 * to the full text for whichever line comes out empty.
 */
package de.torvaro.app.tool;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.torvaro.app.api.LocationApi;
import de.torvaro.app.model.OsmResponseData;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns coordinates into place names and search text into places. The callers chain three
 * sources: the platform Geocoder, then Google's geocoding web API, then OSM's Nominatim. A source
 * without an answer ends its observable with an IOException.
 */
@Singleton
public class TorvaroGeocoder {

    /**
     * Filled by String.format with latitude, longitude and a language code; %f prints six
     * decimals, e.g. latlng=52.520008,13.404954.
     */
    private static final String GOOGLE_GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&language=%s";

    private final Context appContext;

    @Inject
    public TorvaroGeocoder(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Reverse geocoding by the platform Geocoder: it asks for one address and maps it, or ends
     * with an IOException so the caller can try the next source.
     */
    public Observable<TorvaroGeocoderResult> getGeocodingInfoObservable(final LatLng latLng) {
        return Observable.fromCallable(new Callable<TorvaroGeocoderResult>() {
            @Override
            public TorvaroGeocoderResult call() throws Exception {
                // A new Geocoder per call with the current default locale, so a language change is
                // picked up; the call blocks and can itself throw IOException when the lookup
                // fails.
                List<Address> addresses = new Geocoder(appContext, Locale.getDefault())
                        .getFromLocation(latLng.latitude, latLng.longitude, 1);
                // A null or empty list becomes an error rather than an empty result, which is what
                // moves the fallback chain on to the next source.
                if (addresses == null || addresses.isEmpty()) {
                    throw new IOException("no address for " + latLng);
                }
                return fromAddress(addresses.get(0), latLng);
            }
        });
    }

    /**
     * Forward geocoding of a search text; up to 5 places.
     */
    public Observable<ArrayList<TorvaroGeocoderResult>> getGeocodingInfoObservable(final String query) {
        return Observable.fromCallable(new Callable<ArrayList<TorvaroGeocoderResult>>() {
            @Override
            public ArrayList<TorvaroGeocoderResult> call() throws Exception {
                // Unlike the reverse lookup, no match is not an error here: the observable emits
                // an empty list.
                List<Address> addresses = new Geocoder(appContext, Locale.getDefault()).getFromLocationName(query, 5);
                ArrayList<TorvaroGeocoderResult> results = new ArrayList<>();
                if (addresses != null) {
                    for (Address a : addresses) {
                        // Each place carries its own coordinates, taken from the Address rather
                        // than from the query.
                        results.add(fromAddress(a, new LatLng(a.getLatitude(), a.getLongitude())));
                    }
                }
                return results;
            }
        });
    }

    public Observable<TorvaroGeocoderResult> getGeoCodingInfoFromGoogleWebApiObservable(final LatLng latLng) {
        return Observable.fromCallable(new Callable<TorvaroGeocoderResult>() {
            @Override
            public TorvaroGeocoderResult call() throws Exception {
                // Locale.US keeps the decimal point as '.', since a locale such as German would
                // print 52,520008 and break the comma-separated latlng parameter; the language
                // comes from the device locale, e.g. "de".
                String url = String.format(Locale.US, GOOGLE_GEOCODE_URL, latLng.latitude, latLng.longitude,
                        Locale.getDefault().getLanguage());
                // getInputStream throws an IOException for HTTP error statuses, which ends the
                // observable with that error; disconnect sits in the finally so the connection is
                // released either way.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                String body;
                try (InputStream in = connection.getInputStream()) {
                    // The \\A delimiter matches only at the start of input, so next() returns the
                    // whole body as one token.
                    body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                } finally {
                    connection.disconnect();
                }
                // A response with no results key or an empty array is treated like no address.
                JSONArray results = new JSONObject(body).optJSONArray("results");
                if (results == null || results.length() == 0) {
                    throw new IOException("no address for " + latLng);
                }
                JSONObject first = results.getJSONObject(0);
                JSONArray components = first.getJSONArray("address_components");
                // Only the first result is read; each slot of parts holds the long_name for the
                // type at the same index in wanted.
                String[] parts = new String[5]; // sublocality, locality, route, street_number, postal_code
                List<String> wanted = Arrays.asList("sublocality", "locality", "route", "street_number", "postal_code");
                for (int i = 0; i < components.length(); i++) {
                    JSONObject component = components.getJSONObject(i);
                    JSONArray types = component.getJSONArray("types");
                    for (int t = 0; t < types.length(); t++) {
                        // A component lists several types, e.g. ["locality", "political"]:
                        // "locality" maps to index 1, while "political" gives -1 and is skipped.
                        int index = wanted.indexOf(types.getString(t));
                        // The null check keeps the first component found for each type, so a later
                        // component with the same type does not overwrite it.
                        if (index >= 0 && parts[index] == null) {
                            parts[index] = component.getString("long_name");
                        }
                    }
                }
                // Types never seen stay null and are handled by the joins in
                // TorvaroGeocoderResult; optString gives "" when formatted_address is absent.
                return new TorvaroGeocoderResult(parts[0], parts[1], parts[2], parts[3], parts[4],
                        first.optString("formatted_address"), latLng);
            }
        });
    }

    /**
     * Reverse geocoding by Nominatim through the app's LocationApi (the URL, email, format, zoom
     * and addressdetails are passed on as given).
     */
    public Observable<TorvaroGeocoderResult> getGeoCodingInfoFromOSMObservable(final double lat, final double lon,
                                                                             String baseUrl, String email, String format,
                                                                             String zoom, String addressDetails,
                                                                             LocationApi locationApi) {
        // lat and lon are sent as Double.toString text, which uses '.' in every locale.
        return locationApi.getReverseGeoCodeFromOsm(baseUrl, email, format, String.valueOf(lat), String.valueOf(lon),
                zoom, addressDetails)
                .map(new Func1<OsmResponseData, TorvaroGeocoderResult>() {
                    @Override
                    public TorvaroGeocoderResult call(OsmResponseData data) {
                        OsmResponseData.Address a = data.getAddress();
                        // An exception thrown inside map reaches the subscriber's onError, so an
                        // answer with neither an address block nor a display name ends the
                        // observable instead of emitting an empty result.
                        if (a == null && data.getDisplayName() == null) {
                            throw new IllegalStateException("no address for " + lat + "," + lon);
                        }
                        LatLng latLng = new LatLng(lat, lon);
                        // Without an address block, both lines fall back to the display name.
                        return a == null
                                ? new TorvaroGeocoderResult(null, null, null, null, null, data.getDisplayName(), latLng)
                                : new TorvaroGeocoderResult(a.getSuburb(), a.getCity(), a.getRoad(), a.getHouseNumber(),
                                a.getPostcode(), data.getDisplayName(), latLng);
                    }
                });
    }

    private static TorvaroGeocoderResult fromAddress(Address a, LatLng latLng) {
        String fallback = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0)
                : a.getFeatureName() != null ? a.getFeatureName() : a.getAdminArea();
        return new TorvaroGeocoderResult(a.getSubLocality(), a.getLocality(), a.getThoroughfare(),
                a.getSubThoroughfare(), a.getPostalCode(), fallback, latLng);
    }

    /**
     * Both display lines are computed once in the constructor; the fields are final and only read
     * afterwards.
     */
    public static class TorvaroGeocoderResult {

        private final String areaString;
        private final String streetString;
        private final LatLng latLng;

        /**
         * The area is "suburb, city" (or the one known); the street line is "street number,
         * postcode city". Whichever is empty falls back to the full address text.
         */
        TorvaroGeocoderResult(String subLocality, String locality, String street, String number,
                              String postcode, String fullAddress, LatLng latLng) {
            // E.g. "Mitte" and "Berlin" give "Mitte, Berlin"; with only "Berlin" the area is just
            // "Berlin".
            String area = join(", ", subLocality, locality);
            // The locality appears in both lines: "Main St", "5", "10115", "Berlin" give "Main St
            // 5, 10115 Berlin", and with no street or number it is "10115 Berlin", so the full
            // address is used only when all four parts are missing.
            String streetLine = join(", ", join(" ", street, number), join(" ", postcode, locality));
            this.areaString = area != null ? area : fullAddress;
            this.streetString = streetLine != null ? streetLine : fullAddress;
            this.latLng = latLng;
        }

        /**
         * Treats null and "" alike and returns null, not "", when both parts are missing, so the
         * constructor's null checks can pick the fallback.
         */
        private static String join(String separator, String first, String second) {
            boolean hasFirst = first != null && !first.isEmpty();
            boolean hasSecond = second != null && !second.isEmpty();
            if (hasFirst && hasSecond) return first + separator + second;
            return hasFirst ? first : hasSecond ? second : null;
        }

        public String getAreaString() {
            return areaString;
        }

        public String getStreetString() {
            return streetString;
        }

        public LatLng getLatLng() {
            return latLng;
        }
    }
}
