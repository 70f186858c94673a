/*
 * Holds a filter's label, the widget cell values to pick from, the minimum and maximum number of
 * selected values, and display flags. The fields are package-private, so the Parcelable wrappers
 * in this package read and write them directly.
 */
package de.torvaro.app.model.filter;

import java.util.ArrayList;

import org.parceler.Parcel;

@Parcel
public class WidgetCellFilterConfig extends FilterConfig {
    String label;


    ArrayList<WidgetCellValue> values;
    int min_selected_values;
    int max_selected_values;


    Representation representation;


    public String getLabel() {
        return label;
    }

    public int getMin_selected_values() {
        return min_selected_values;
    }

    public int getMax_selected_values() {
        return max_selected_values;
    }

    public ArrayList<WidgetCellValue> getValues() {
        return values;
    }

    /**
     * The pair is returned in a new array; for example min 1 and max 3 give {1, 3}.
     */
    public int[] getMinMaxValues() {
        return new int[]{getMin_selected_values(), getMax_selected_values()};
    }

    /**
     * Three independent flags, any combination of which can be set.
     */
    @Parcel
    public static class Representation {
        boolean buttons;
        boolean icon_buttons;
        boolean spinner;
    }
}
