/*
 * Holds the strings name, bgcolor, fgcolor and logogram behind getters; Partners$$Parcelable sets
 * the package-private fields directly after the empty constructor runs.
 */
package de.torvaro.app.model.detailsview;

import org.parceler.Parcel;

@Parcel
public class Partners {
    String name;
    String bgcolor , fgcolor , logogram;

    public Partners(){

    }

    public String getName() {
        return name;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public String getFgcolor() {
        return fgcolor;
    }

    public String getLogogram() {
        return logogram;
    }
}
