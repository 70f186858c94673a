/*
 * Carries a list of image strings and a city string behind getters; its Parcelable wrapper fills
 * the package-private fields directly after the empty constructor runs.
 */
package de.torvaro.app.model.detailsview;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class HomeScreenImagesResponse {
    ArrayList<String> location_hero_images;

    String location_hero_city;

    public HomeScreenImagesResponse(){

    }

    public String getLocation_hero_city() {
        return location_hero_city;
    }

    public ArrayList<String> getLocation_hero_images() {
        return location_hero_images;
    }
}
