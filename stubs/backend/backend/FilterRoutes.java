// Stand-in for the app's REST backend: the streams a hoom can be posted to, and the user's stream
// filter (GDFilter with from_to_input and multiselect widgets; its stored values narrow queries/hooms)
// (HoomApi, GenericDataApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class FilterRoutes {

    /* stream, templateid, type, optional, querytarget (a gd_fields key), label, max selected values, item labels */
    private static final String[][] FILTERS = {
            {"marketplace", "price", "from_to_input", "false", "gd_field_1", "Price (EUR)", "0", "from", "to"},
            {"marketplace", "kind", "multiselect", "false", "gd_field_2", "Kind", "3", "City bike", "Furniture", "Clothes"},
            {"marketplace", "condition", "multiselect", "true", "gd_field_3", "Condition", "1", "New", "Used"},
            {"deals", "dealkind", "multiselect", "false", "gd_field_2", "Deal", "1", "Coffee deal", "Bike sale"},
    };

    /** The stream whose filter applies: a tab's parent, else the stream itself. */
    static String root(Store st, String streamId) {
        Store.Stream s = streamId == null ? null : st.streams.get(streamId);
        return s != null && s.parent != null ? s.parent : streamId;
    }

    private static Map<String, JsonElement> values(Store.User u, String root) {
        Map<String, JsonElement> m = new HashMap<>();
        JsonArray stored = u.filters.get(root);
        if (stored != null)
            for (JsonElement v : stored)
                if (v.isJsonObject() && v.getAsJsonObject().has("itemid")) m.put(v.getAsJsonObject().get("itemid").getAsString(), v.getAsJsonObject().get("current_value"));
        return m;
    }

    /** The GDFilter model of a stream for the user; with the widgets (filter) when `full`. */
    static JsonObject gdFilter(Store st, Store.User u, String streamId, boolean full) {
        String root = root(st, streamId);
        Map<String, JsonElement> current = values(u, root);
        JsonArray filter = new JsonArray();
        for (String[] f : FILTERS) {
            if (!f[0].equals(root)) continue;
            boolean range = f[2].equals("from_to_input");
            JsonArray items = new JsonArray();
            for (int i = 7; i < f.length; i++) {
                JsonObject v = new JsonObject();
                String itemId = f[1] + "_" + (i - 7);
                v.addProperty("itemid", itemId);
                v.addProperty("label", f[i]);
                v.addProperty("validation", range ? "number" : "boolean");
                if (!range) {
                    v.addProperty("default_value", false);
                    v.addProperty("order", i - 7);
                    v.addProperty("current_value", false);
                }
                JsonElement c = current.get(itemId);
                if (c != null && !c.isJsonNull()) v.add("current_value", c);
                items.add(v);
            }
            JsonObject config = new JsonObject();
            config.addProperty("label", f[5]);
            config.add("values", items);
            if (!range) {
                config.addProperty("min_selected_values", 0);
                config.addProperty("max_selected_values", Integer.parseInt(f[6]));
                JsonObject representation = new JsonObject();
                representation.addProperty("buttons", true);
                config.add("representation", representation);
            }
            JsonObject o = new JsonObject();
            o.addProperty("templateid", f[1]);
            o.addProperty("type", f[2]);
            o.addProperty("optional", Boolean.parseBoolean(f[3]));
            o.addProperty("triggersearch", true);
            o.addProperty("querytarget", f[4]);
            o.add("config", config);
            filter.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("filteravailable", filter.size() > 0);
        o.addProperty("filteractive", u.filters.containsKey(root));
        if (full) o.add("filter", filter);
        return o;
    }

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    /** Whether a hoom passes the user's stored filter of the queried stream. */
    static boolean matches(Store st, Store.User u, String streamId, Store.Hoom h) {
        String root = root(st, streamId);
        if (!u.filters.containsKey(root)) return true;
        Map<String, JsonElement> current = values(u, root);
        for (String[] f : FILTERS) {
            if (!f[0].equals(root)) continue;
            JsonElement field = h.gdFields == null ? null : h.gdFields.get(f[4]);
            String value = field == null ? null : field.getAsString();
            if (f[2].equals("from_to_input")) {
                JsonElement from = current.get(f[1] + "_0"), to = current.get(f[1] + "_1");
                boolean hasFrom = from != null && !from.isJsonNull(), hasTo = to != null && !to.isJsonNull();
                if (!hasFrom && !hasTo) continue;
                Matcher m = value == null ? null : NUMBER.matcher(value);
                if (m == null || !m.find()) return false;
                double n = Double.parseDouble(m.group());
                if ((hasFrom && n < from.getAsDouble()) || (hasTo && n > to.getAsDouble())) return false;
            } else {
                boolean any = false, hit = false;
                for (int i = 7; i < f.length; i++) {
                    JsonElement c = current.get(f[1] + "_" + (i - 7));
                    if (c != null && !c.isJsonNull() && c.getAsBoolean()) {
                        any = true;
                        hit |= f[i].equalsIgnoreCase(value);
                    }
                }
                if (any && !hit) return false;
            }
        }
        return true;
    }

    static void register(Backend b) {
        Store st = b.store;

        // the streams a hoom of this stream can be posted to: the stream's family that takes user posts
        b.route("GET", "queries/streams/locations/{streamid}", r -> {
            r.me();
            String root = root(st, r.param("streamid"));
            JsonArray a = new JsonArray();
            for (Store.Stream s : st.streams.values())
                if (s.userpost && (s.id.equals(root) || root.equals(s.parent))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("streamid", s.id);
                    o.addProperty("streamid_label", s.label);
                    a.add(o);
                }
            return a;
        });

        b.route("GET", "gendata/filters/{streamid}", r -> gdFilter(st, r.me(), r.param("streamid"), true));

        // stores the values of every widget (GDFilterRequest.gd_filter) and echoes the request
        b.route("PUT", "gendata/filters/{streamid}", r -> {
            JsonElement values = r.json().get("gd_filter");
            r.me().filters.put(root(st, r.param("streamid")), values != null && values.isJsonArray() ? values.getAsJsonArray() : new JsonArray());
            return r.json();
        });

        b.route("DELETE", "gendata/filters/{streamid}", r -> {
            r.me().filters.remove(root(st, r.param("streamid")));
            return null;
        });
    }
}
