/*
 * Holds three nullable strings behind getters; Parcelable wrapper code sets the package-private
 * fields directly after the empty constructor runs.
 */
package de.torvaro.app.model.detailsview;

import android.support.annotation.Nullable;

import org.parceler.Parcel;

@Parcel
public class GDfieldsResponse {

    @Nullable String gd_field_1 , gd_field_2 , gd_field_3 ;


    public GDfieldsResponse(){

    }

    @Nullable
    public String getGd_field_1() {
        return gd_field_1;
    }

    @Nullable
    public String getGd_field_2() {
        return gd_field_2;
    }

    @Nullable
    public String getGd_field_3() {
        return gd_field_3;
    }
}
