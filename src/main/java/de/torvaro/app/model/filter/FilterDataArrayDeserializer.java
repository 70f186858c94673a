/*
 * Builds a FilterData from one JSON object for Gson. Each known key is copied through its setter
 * only when present, so absent keys leave null strings and false flags. The type string then picks
 * the settings class for the config object, which is parsed with the Gson given to the
 * constructor. The FILTER_TYPE constants are also the tags that FilterData's parcel converter
 * writes.
 */
package de.torvaro.app.model.filter;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class FilterDataArrayDeserializer implements JsonDeserializer<FilterData> {

    /**
     * Used only to parse the config object into a concrete settings class.
     */
    final Gson gson;
    public static final String FIELD_TEMPLATEID = "templateid";
    public static final String FIELD_OPTIONAL = "optional";
    public static final String FIELD_TYPE = "type";
    public static final String FIELD_CONFIG = "config";
    public static final String FILTER_QUERY_TARGET = "querytarget";
    public static final String FIELD_TRIGGER_SEARCH = "triggersearch";
    public static final String FILTER_SORT_TARGET = "sorttarget";

    /**
     * These type values select a settings class. Any other type leaves filterConfig null even when
     * config is present.
     */
    public static final String FILTER_TYPE_FT = "from_to_input";
    public static final String FILTER_TYPE_WC = "multiselect";

    public FilterDataArrayDeserializer(Gson gson){this.gson = gson;}

    @Override
    public FilterData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        FilterData filterData = new FilterData();

        // Throws IllegalStateException if the element is not a JSON object.
        JsonObject jsonObject = json.getAsJsonObject();
        if(jsonObject.has(FIELD_TEMPLATEID)){
            filterData.setTemplateid(jsonObject.get(FIELD_TEMPLATEID).getAsString());
        }

        if(jsonObject.has(FIELD_OPTIONAL)){
            filterData.setOptional(jsonObject.get(FIELD_OPTIONAL).getAsBoolean());
        }

        if(jsonObject.has(FILTER_QUERY_TARGET)){
            filterData.setQuerytarget(jsonObject.get(FILTER_QUERY_TARGET).getAsString());
        }

        if(jsonObject.has(FIELD_TYPE)){
            filterData.setType(jsonObject.get(FIELD_TYPE).getAsString());
        }

        if(jsonObject.has(FIELD_TRIGGER_SEARCH)){
            filterData.setTriggerSearch(jsonObject.get(FIELD_TRIGGER_SEARCH).getAsBoolean());
        }

        // This depends on type already being set above. For example, type multiselect with a
        // config object gives a WidgetCellFilterConfig, and from_to_input gives a
        // FromToFilterConfig.
        if(FILTER_TYPE_FT.equals(filterData.getType())){
            if(jsonObject.has(FIELD_CONFIG)){
                filterData.setFilterConfig(gson.fromJson(jsonObject.get(FIELD_CONFIG), FromToFilterConfig.class));
            }
        }

        if(FILTER_TYPE_WC.equals(filterData.getType())){
            if(jsonObject.has(FIELD_CONFIG)){
                filterData.setFilterConfig(gson.fromJson(jsonObject.get(FIELD_CONFIG), WidgetCellFilterConfig.class));
            }
        }

        // An explicit JSON null is skipped because getAsString fails on JsonNull; sorttarget then
        // stays null.
        if(jsonObject.has(FILTER_SORT_TARGET) && !jsonObject.get(FILTER_SORT_TARGET).isJsonNull()){
            filterData.setSorttarget(jsonObject.get(FILTER_SORT_TARGET).getAsString());
        }

        return filterData;
    }
}
