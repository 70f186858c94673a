/*
 * Packs navigation state into a Bundle under the public key constants, for the caller to keep as
 * back-stack state. Both builders store the parent subcategory stream ids and logo URLs, the
 * platform Location and the LocationModel. The hooms variant also stores the parent Stream and the
 * id of the stream to open. Stream and LocationModel are wrapped with Parcels.wrap, so readers
 * must unwrap them with Parcels.unwrap, while Location is stored directly as a Parcelable.
 */
package de.torvaro.app.fragments.util;

import android.location.Location;
import android.os.Bundle;

import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.Stream;

import java.util.ArrayList;

import org.parceler.Parcels;

public class BackstackStateUtils {

    public static final String PARENT_SUBCATEGORIES_STREAMIDS = "parentSubcategoriesStreamIds";
    public static final String PARENT_SUBCATEGORIES_LOGO_IMAGEURLS = "parentSubcategoriesLogoImageUrls";
    public static final String CURRENT_LONGLAT = "currentLongLat";
    public static final String CURRENT_TORVARO_LOCATION = "currentTorvaroLocation";
    public static final String STREAM_ID_TO_OPEN = "streamIdToOpen";
    public static final String PARENT_STREAM = "parentStream";

    public static Bundle getBackstackBundleForHoomsList(
            Stream parentStream,
            ArrayList<String> parentSubcategoriesStreamIds,
            ArrayList<String> parentSubcategoriesLogoImageUrls,
            Location currentLongLat,
            LocationModel current_torvaro_location,
            String streamIdToOpen) {
        Bundle backstackBundle = new Bundle();
        backstackBundle.putParcelable(PARENT_STREAM, Parcels.wrap(parentStream));
        backstackBundle.putStringArrayList(PARENT_SUBCATEGORIES_STREAMIDS, parentSubcategoriesStreamIds);
        backstackBundle.putStringArrayList(PARENT_SUBCATEGORIES_LOGO_IMAGEURLS, parentSubcategoriesLogoImageUrls);
        backstackBundle.putParcelable(CURRENT_LONGLAT, currentLongLat);
        backstackBundle.putParcelable(CURRENT_TORVARO_LOCATION, Parcels.wrap(current_torvaro_location));
        // A null streamIdToOpen is stored as a null value, so containsKey still reports the key.
        backstackBundle.putString(STREAM_ID_TO_OPEN, streamIdToOpen);
        return backstackBundle;
    }

    /**
     * Same layout as the hooms bundle minus PARENT_STREAM and STREAM_ID_TO_OPEN, so readers must
     * allow those keys to be absent.
     */
    public static Bundle getBackstackBundleForHomeOrSubcategory(ArrayList<String> parentSubcategoriesStreamIds,
                                                                ArrayList<String> parentSubcategoriesLogoImageUrls,
                                                                Location currentLongLat,
                                                                LocationModel currentTorvaroLocation) {
        Bundle backstackBundle = new Bundle();
        backstackBundle.putStringArrayList(PARENT_SUBCATEGORIES_STREAMIDS, parentSubcategoriesStreamIds);
        backstackBundle.putStringArrayList(PARENT_SUBCATEGORIES_LOGO_IMAGEURLS, parentSubcategoriesLogoImageUrls);
        backstackBundle.putParcelable(CURRENT_LONGLAT, currentLongLat);
        backstackBundle.putParcelable(CURRENT_TORVARO_LOCATION, Parcels.wrap(currentTorvaroLocation));
        return backstackBundle;
    }
}
