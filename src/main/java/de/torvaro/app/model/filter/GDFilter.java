/*
 * Holds a list of FilterData with an active flag and an available flag. Only the active flag has a
 * setter; the Parcelable wrapper sets the package-private fields directly.
 */
package de.torvaro.app.model.filter;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class GDFilter {


    boolean filteractive;
    boolean filteravailable;
    ArrayList<FilterData> filter;


    public void setFilteractive(boolean active) {
        filteractive = active;
    }


    public boolean isFilteravailable() {
        return filteravailable;
    }


    public boolean isFilteractive() {
        return filteractive;
    }


    public ArrayList<FilterData> getFilter() {
        return filter;
    }


}
