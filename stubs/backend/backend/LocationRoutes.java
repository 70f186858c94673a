// Stand-in for the app's REST backend: the user's saved locations (list, add, delete; changing and
// activating one is in HoomRoutes) (LocationApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

class LocationRoutes {

    static void register(Backend b) {
        Store st = b.store;

        b.route("GET", "users/{me}/locations", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject l : r.me().locations) a.add(l.deepCopy());
            return a;
        });

        // a LocationPostPut (shortname, position [lon, lat], radius) as a new, not yet active location
        b.route("POST", "users/{me}/locations", r -> {
            Store.User u = r.me();
            String name = r.str("shortname") == null ? "" : r.str("shortname").trim();
            if (name.isEmpty()) throw new Backend.Answer(400, "V13", "Please name the location.");
            if (!r.json().has("position") || !r.json().get("position").isJsonArray()) throw new Backend.Answer(400, "V4", "Please choose a location.");
            JsonObject l = new JsonObject();
            l.addProperty("locationid", st.newId());
            l.addProperty("radius", r.json().has("radius") ? r.json().get("radius").getAsInt() : 5000);
            l.addProperty("shortname", name);
            l.add("position", r.json().get("position"));
            l.addProperty("active", false);
            u.locations.add(l);
            return l.deepCopy();
        });

        b.route("DELETE", "users/{me}/locations/{locationid}", r -> {
            Store.User u = r.me();
            u.locations.remove(HoomRoutes.location(u, r.param("locationid")));
            return null;
        });
    }
}
