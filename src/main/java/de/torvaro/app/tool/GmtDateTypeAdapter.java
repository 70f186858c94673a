/*
 * Converts java.util.Date to and from a JSON string for Gson. One formatter, taken from
 * TorvaroConverter, is used in both directions, so written dates can be read back.
 */
package de.torvaro.app.tool;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

public class GmtDateTypeAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final DateFormat dateFormat;

    public GmtDateTypeAdapter() {
        this.dateFormat = TorvaroConverter.getSimpleDateFormatWithTimezoneUtcAndLocaleUs();
    }

    /**
     * DateFormat is not thread-safe, so both the method and the shared formatter are locked while
     * formatting.
     */
    @Override public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext jsonSerializationContext) {
        synchronized (dateFormat) {
            String dateFormatAsString = dateFormat.format(date);
            return new JsonPrimitive(dateFormatAsString);
        }
    }

    @Override public synchronized Date deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext jsonDeserializationContext) {
        try {
            synchronized (dateFormat) {
                return dateFormat.parse(jsonElement.getAsString());
            }
        } catch (ParseException e) {
            // A ParseException becomes Gson's JsonSyntaxException carrying the raw text, so a bad
            // date fails the whole parse instead of yielding null.
            throw new JsonSyntaxException(jsonElement.getAsString(), e);
        }
    }
}
