/*
 * Settings for the from_to_input filter type: a label and a list of FromToValue entries, filled by
 * Gson or by Parceler.
 */
package de.torvaro.app.model.filter;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class FromToFilterConfig extends FilterConfig {
    ArrayList<FromToValue> values;
    String label;

    public String getLabel() {
        return label;
    }
    /**
     * Returns the stored list itself, which may be null if it was never set.
     */
    public ArrayList<FromToValue> getValues(){return values;}

}
