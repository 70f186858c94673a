/*
 * Holds a count and its button label, exposed only through getters.
 */
package de.torvaro.app.model.filter;

import org.parceler.Parcel;

@Parcel
public class HoomListCountResponse {

    int count;
    String buttonlabel;

    public int getCount() {
        return count;
    }

    public String getButtonlabel() {
        return buttonlabel;
    }
}
