/*
 * Data holder for a badge and its levels, filled field by field by the Parcelable wrappers, which
 * reach the package-private fields directly. Most getters hand back the stored values as they are,
 * including the list objects themselves. The two color getters instead parse stored color strings
 * and fall back to a fixed color when parsing fails.
 */
package de.torvaro.app.model;

import android.graphics.Color;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class Badge {
    boolean earned;
    String badgeid;
    String image_url;
    ArrayList<String> earn_hints;
    String title;
    ArrayList<BadgeLevel> levels;
    String fade_color;

    public Badge() {
        //Parcel constructor
    }

    public String getBadgeId() {
        return badgeid;
    }

    public boolean getEarned() {
        return earned;
    }

    public String getImageUrl() {
        return image_url;
    }

    public int getFadeColor() {
        // A null or unparsable string raises one of the caught exceptions, and the method returns
        // the fallback color instead of passing the error to the caller.
        try {
            return Color.parseColor(fade_color);
        } catch(IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
            return Color.parseColor("#BB444444");
        }
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<String> getEarnHint() {
        return earn_hints;
    }

    public ArrayList<BadgeLevel> getLevels() {
        return levels;
    }

    @Parcel
    public static class BadgeLevel {
        String image_url;
        String title_color;
        String title;

        public BadgeLevel() {
            //Parcel constructor
        }

        public String getTitle() {
            return title;
        }

        public int getTitleColor() {
            try {
                return Color.parseColor(title_color);
            } catch(IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
                // A missing or unparsable title color falls back to black.
                return Color.BLACK;
            }
        }

        public String getImageUrl() {
            return image_url;
        }
    }
}
