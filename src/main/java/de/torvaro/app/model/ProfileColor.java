/*
 * Holds a color scheme's name plus light and heavy color strings, and turns the strings into
 * Android color ints with fixed fallbacks.
 */
package de.torvaro.app.model;

import android.graphics.Color;

import org.parceler.Parcel;

@Parcel
public class ProfileColor {
    String light;
    String name;
    String heavy;

    public String getName() {
        return name;
    }

    public int getHeavy() {
        int res;
        try {
            // A null string, an unknown name such as "abc" or badly formed hex makes parseColor
            // throw, and the fallback is returned instead.
            res = Color.parseColor(heavy);
        } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
            res = Color.parseColor("#64bc9c");
        }
        return res;
    }

    public int getLight() {
        int res;
        try {
            res = Color.parseColor(light);
        } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
            res = Color.parseColor("#c4e2d7");
        }
        return res;
    }
}
