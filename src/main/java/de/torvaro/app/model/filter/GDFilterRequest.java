/*
 * Wraps a list of FilterValues that is fixed at construction, passed in directly or through the
 * Builder. The list reference is kept as given.
 */
package de.torvaro.app.model.filter;

import java.util.ArrayList;

import org.parceler.Parcel;
import org.parceler.ParcelConstructor;
import org.parceler.ParcelProperty;

@Parcel(Parcel.Serialization.BEAN)
public class GDFilterRequest {

    @ParcelProperty("gd_filter")
    final ArrayList<FilterValues> gd_filter;

    @ParcelConstructor
    public GDFilterRequest(@ParcelProperty("gd_filter") ArrayList<FilterValues> gd_filters) {
        gd_filter = gd_filters;
    }


    public GDFilterRequest(Builder builder) {
        gd_filter = builder.gd_filter;

    }



    public static final class Builder {
        ArrayList<FilterValues> gd_filter;

        /**
         * Returns the builder for chaining. If build is called without setValues, the request gets
         * a null list.
         */
        public Builder setValues(ArrayList<FilterValues> values) {
            this.gd_filter = values;
            return this;
        }


        public GDFilterRequest build() {
            return new GDFilterRequest(this);
        }
    }
}
