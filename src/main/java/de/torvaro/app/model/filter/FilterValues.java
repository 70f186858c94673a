/*
 * A base filter value whose setRequestStructure returns the given JSON object unchanged.
 */
package de.torvaro.app.model.filter;

import com.google.gson.JsonObject;

import org.parceler.Parcel;

@Parcel
public class FilterValues {

    public FilterValues(){}

    public JsonObject setRequestStructure(JsonObject requestStructure) {
        return requestStructure;
    }

}
