/*
 * Writes a FromToValue as a JSON object holding the item id, current value and validation, or as a
 * JSON null when no current value is set.
 */
package de.torvaro.app.model.filter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class FromToValuesAdapterUnused extends TypeAdapter<FromToValue> {
    @Override
    public void write(JsonWriter out, FromToValue value) throws IOException {
        if (value.getCurrentValue() == null) {
            // With null serialization off, JsonWriter drops a null together with its pending name.
            // The setting is switched on for this one value and then restored, so the null is
            // still emitted.
            if (!out.getSerializeNulls()) {
                out.setSerializeNulls(true);
                out.nullValue();
                out.setSerializeNulls(false);
            } else {
                out.nullValue();
            }
        } else {
            out.beginObject();
            out.name("itemid");
            out.value(value.getItemid());
            out.name("current_value");
            out.value(value.getCurrentValue());
            out.name("validation");
            out.value(value.getValidation());
            out.endObject();
        }
    }

    @Override
    public FromToValue read(JsonReader in) throws IOException {
        return null;
    }
}
