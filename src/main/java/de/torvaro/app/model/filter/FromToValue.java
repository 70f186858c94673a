/*
 * Holds one range-style filter entry with a label, validation, a default value and a user-set
 * current value that may be null. setRequestStructure copies the id, the current value and the
 * validation into a given JSON object and returns that same object.
 */
package de.torvaro.app.model.filter;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import org.parceler.Parcel;

@Parcel
public class FromToValue extends FilterValues {


    String itemid;
    Float default_value;
    String label;
    String validation;


    @Nullable
    Float current_value;


    public void setCurrentValue(@Nullable Float min) {
        current_value = min;
    }


    public Float getCurrentValue() {
        return current_value;
    }



    public Float getDefault_value() {
        return default_value;
    }

    public String getLabel() {
        return label;
    }

    public String getValidation() {
        return validation;
    }


    /**
     * Setter for the item id
     *
     * @param itemid ItemId
     */
    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getItemid() {
        return this.itemid;
    }


    @Override
    public JsonObject setRequestStructure(JsonObject requestStructure) {
        requestStructure.addProperty("itemid", getItemid());
        // When the current value is null, Gson's addProperty stores a JSON null, so the key is
        // still present.
        requestStructure.addProperty("current_value", getCurrentValue());
        requestStructure.addProperty("validation", getValidation());
        return requestStructure;
    }

}
