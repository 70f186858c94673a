/*
 * One selectable value of a widget cell filter, with its id, optional icon, label, validation
 * text, order, and default and current on/off state. setRequestStructure copies the id, the
 * current state and the validation into a JSON request object.
 */
package de.torvaro.app.model.filter;

import android.support.annotation.Nullable;

import com.google.gson.JsonObject;

import org.parceler.Parcel;

@Parcel
public class WidgetCellValue extends FilterValues {
    String itemid;
    @Nullable
    String icon;
    boolean default_value;
    String label;
    String validation;
    int order;

    boolean current_value;

    public boolean getCurrentValue() {
        return current_value;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
    public String getValidation() {
        return validation;
    }

    public boolean getDefaultValue() {
        return default_value;
    }

    /**
     * The Boolean is unboxed on assignment, so a null argument throws NullPointerException.
     */
    public void setCurrentValue(Boolean current_value) {
        this.current_value = current_value;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    public void setIcon(@Nullable String icon) {
        this.icon = icon;
    }

    public void setItemid(String itemid)
    {
        this.itemid = itemid;
    }

    public String getItemid()
    {
        return this.itemid;
    }

    /**
     * Only itemid, current_value and validation are added; label, icon, order and default_value
     * are left out. The object passed in is changed in place and returned, so the caller can keep
     * chaining on the same object.
     */
    @Override
    public JsonObject setRequestStructure(JsonObject requestStructure) {
        requestStructure.addProperty("itemid", getItemid());
        requestStructure.addProperty("current_value", getCurrentValue());
        requestStructure.addProperty("validation", getValidation());
        return requestStructure;
    }


}
