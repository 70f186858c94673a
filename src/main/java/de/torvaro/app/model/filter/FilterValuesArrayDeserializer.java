/*
 * Turns one JSON object into a FilterValues subclass chosen by its validation string: number gives
 * a FromToValue and boolean gives a WidgetCellValue.
 */
package de.torvaro.app.model.filter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FilterValuesArrayDeserializer implements JsonDeserializer<FilterValues> {

    public static final String FIELD_ITEM_ID = "itemid";
    public static final String FIELD_VALIDATION = "validation";
    public static final String FIELD_CURRENT_VALUE = "current_value";


    @Override
    public FilterValues deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Stays null, and null is returned, when validation is missing or holds any other value.
        // The match is exact and case-sensitive.
        FilterValues filterValue = null;

        JsonObject jsonObject = json.getAsJsonObject();
        if(jsonObject.has(FIELD_VALIDATION)){
            if(jsonObject.get(FIELD_VALIDATION).getAsString().equals("number")){
                filterValue = new FromToValue();

                if(jsonObject.has(FIELD_ITEM_ID)){
                    ((FromToValue) filterValue).setItemid(jsonObject.get(FIELD_ITEM_ID).getAsString());
                }

                // A JSON null current_value becomes a null Float. For example, current_value 2
                // becomes 2.0f.
                if(jsonObject.has(FIELD_CURRENT_VALUE)){
                    ((FromToValue) filterValue).setCurrentValue(jsonObject.get(FIELD_CURRENT_VALUE).isJsonNull()
                        ? null
                        : jsonObject.get(FIELD_CURRENT_VALUE).getAsFloat());
                }
            }else if(jsonObject.get(FIELD_VALIDATION).getAsString().equals("boolean")){
                // itemid and a boolean current_value are each copied only when present.
                filterValue = new WidgetCellValue();

                if(jsonObject.has(FIELD_ITEM_ID)){
                    ((WidgetCellValue) filterValue).setItemid(jsonObject.get(FIELD_ITEM_ID).getAsString());
                }

                if(jsonObject.has(FIELD_CURRENT_VALUE)){
                    ((WidgetCellValue) filterValue).setCurrentValue(jsonObject.get(FIELD_CURRENT_VALUE).getAsBoolean());
                }
            }
        }

        return filterValue;
    }
}
