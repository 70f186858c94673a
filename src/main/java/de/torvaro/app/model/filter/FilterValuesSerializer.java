/*
 * Serialises a FilterValues by handing a new empty JsonObject to setRequestStructure and emitting
 * whatever that call returns.
 */
package de.torvaro.app.model.filter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class FilterValuesSerializer implements JsonSerializer<FilterValues>
{
    public FilterValuesSerializer(){}

    @Override
    public JsonElement serialize(FilterValues src, Type typeOfSrc, JsonSerializationContext context)
    {
        JsonObject jsonObject = new JsonObject();
        // For the base class this is the empty object. An override of setRequestStructure decides
        // the content.
        return src.setRequestStructure(jsonObject);
    }
}
