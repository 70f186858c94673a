// Stand-in for the app's REST backend: device login (reg, login, confirm), account login, register,
// logout and delete, device info, push token, user settings (LoginApi, UserApi, SettingsApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

class LoginRoutes {

    static JsonObject userJson(Store.User u) {
        JsonObject o = new JsonObject();
        o.addProperty("user", u.name);
        o.addProperty("userid", u.id);
        o.addProperty("userdisplayname", u.name);
        o.addProperty("locked", u.locked());
        return o;
    }

    static void register(Backend b) {
        Store st = b.store;

        // the load balancer: a registration id, the API host to use and the lowest app version
        b.route("GET", "reg", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("regid", st.newId());
            o.addProperty("target", "127.0.0.1");
            o.addProperty("minversion", st.minVersion);
            return o;
        });

        b.route("GET", "reg/info", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("maintenance", false);
            return o;
        });

        // device login: remembers the device and hands out a confirm id for the confirm step
        b.route("POST", "login", r -> {
            String deviceId = r.str("deviceid");
            if (deviceId == null || deviceId.isEmpty()) throw new Backend.Answer(400, "S14", null);
            Store.Device d = st.devices.get(deviceId);
            if (d == null) {
                d = new Store.Device();
                d.id = deviceId;
                st.devices.put(deviceId, d);
            }
            d.serviceToken = r.str("servicetoken");
            String confirmId = st.newId();
            st.confirms.put(confirmId, deviceId);
            JsonObject o = new JsonObject();
            o.addProperty("confirmid", confirmId);
            return o;
        });

        // confirm: a session for the device's user; a device without one gets a new anonymous user ("P"),
        // a device that belongs to an account answers "L" so that the app logs in with its credentials
        b.route("POST", "confirm", r -> {
            String deviceId = st.confirms.remove(r.str("confirmid") == null ? "" : r.str("confirmid"));
            if (deviceId == null || !deviceId.equals(r.str("deviceid"))) throw new Backend.Answer(400, "S16", null);
            Store.Device d = st.devices.get(deviceId);
            d.instanceId = r.str("instanceid");
            if (r.json().has("deviceinfo") && r.json().get("deviceinfo").isJsonObject()) d.deviceInfo = r.json().getAsJsonObject("deviceinfo");
            Store.User u = d.userId == null ? null : st.users.get(d.userId);
            if (u == null) {
                u = st.newUser();
                d.userId = u.id;
            }
            JsonObject o = new JsonObject();
            o.addProperty("authenticatedas", u.name != null ? "L" : "P");
            o.add("prv_users_id", userJson(u));
            o.addProperty("sessionlanguage", r.str("sessionlanguage"));
            if (!u.locked()) {
                o.addProperty("sessionid", st.newSession(u.id, d.id).id);
                if (u.name == null) o.addProperty("userid", u.id);
                o.add("appsettings", AppRoutes.appSettings(st));
                o.add("settings_id", u.settings.deepCopy());
            }
            return o;
        });

        b.route("POST", "pushconfirm", r -> {
            device(r).pushConfirmId = r.str("confirmid");
            return null;
        });

        b.route("PUT", "users/push/token", r -> {
            device(r).serviceToken = r.str("servicetoken");
            return null;
        });

        b.route("PUT", "users/{me}/deviceinfo", r -> {
            JsonElement info = r.json().get("deviceinfo");
            if (info != null && info.isJsonObject()) device(r).deviceInfo = info.getAsJsonObject();
            return null;
        });

        // account login with the SHA hash of the password; the calling device then belongs to the account
        b.route("POST", "users/login", r -> {
            Store.User u = st.userByName(r.str("user"));
            if (u == null || u.passwordHash == null || !u.passwordHash.equals(r.str("password")))
                throw new Backend.Answer(401, "S11", "Wrong user name or password.");
            if (u.locked()) throw new Backend.Answer(403, "S17", "This account is locked.");
            Store.Session old = r.session();
            String deviceId = old == null ? null : old.deviceId;
            if (deviceId != null) {
                st.devices.get(deviceId).userId = u.id;
                st.sessions.remove(old.id);
            }
            JsonObject o = new JsonObject();
            o.addProperty("authenticatedas", "L");
            o.addProperty("sessionid", st.newSession(u.id, deviceId).id);
            o.addProperty("userid", u.id);
            o.addProperty("superadmin", u.superAdmin);
            if (u.superAdmin) o.addProperty("superadmintimelineurl", st.base + "/admin/timeline");
            o.add("appsettings", AppRoutes.appSettings(st));
            o.add("settings_id", u.settings.deepCopy());
            JsonArray locations = new JsonArray();
            for (JsonObject l : u.locations) locations.add(l.deepCopy());
            o.add("locations_id", locations);
            o.addProperty("sessionlanguage", "en");
            o.add("prv_users_id", userJson(u));
            return o;
        });

        b.route("GET", "users/{me}", r -> userJson(r.me()));

        // register or edit the account: user name and (unless empty) the new password hash
        b.route("PUT", "users/{me}", r -> {
            Store.User u = r.me();
            String name = r.str("user") == null ? "" : r.str("user").trim();
            String password = r.str("password") == null ? "" : r.str("password");
            if (name.isEmpty()) throw new Backend.Answer(400, "V2", "Please enter a user name.");
            Store.User other = st.userByName(name);
            if (other != null && other != u) throw new Backend.Answer(409, "S12", "This user name is already taken.");
            if (password.isEmpty() && u.passwordHash == null) throw new Backend.Answer(400, "V3", "Please enter a password.");
            u.name = name;
            if (!password.isEmpty()) u.passwordHash = password;
            return null;
        });

        // logout: the device leaves the account (its next confirm makes a new anonymous user); when the
        // account is to be deleted the session stays for the DELETE that follows
        b.route("PUT", "users/{me}/logout", r -> {
            r.me();
            Store.Session s = r.session();
            boolean delete = r.json().has("delete_account") && r.json().get("delete_account").getAsBoolean();
            if (!delete) {
                st.sessions.remove(s.id);
                if (s.deviceId != null) st.devices.get(s.deviceId).userId = null;
            }
            return null;
        });

        b.route("DELETE", "users/{me}", r -> {
            dropUser(st, r.me());
            return null;
        });

        b.route("GET", "users/{me}/settings", r -> {
            JsonArray a = new JsonArray();
            a.add(r.me().settings.deepCopy());
            return a;
        });

        // the push switches and search words; the profile is changed through users/{me}/profile
        b.route("PUT", "users/{me}/settings/{settingsid}", r -> {
            Store.User u = r.me();
            if (!r.param("settingsid").equals(u.settings.get("settingid").getAsString())) throw new Backend.Answer(404, "N2", null);
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                if (!e.getKey().equals("profile") && !e.getKey().equals("prv_users_id") && !e.getKey().equals("settingid") && !e.getValue().isJsonNull())
                    u.settings.add(e.getKey(), e.getValue());
            }
            return null;
        });
    }

    /** The device of the caller's session (a session made without one gets a device of its own). */
    static Store.Device device(Backend.Req r) {
        r.me();
        Store.Session s = r.session();
        if (s.deviceId == null) {
            Store.Device d = new Store.Device();
            d.id = s.deviceId = r.store().newId();
            d.userId = s.userId;
            r.store().devices.put(d.id, d);
        }
        return r.store().devices.get(s.deviceId);
    }

    /** Removes an account with its sessions, device links and hooms. */
    static void dropUser(Store st, Store.User u) {
        st.users.remove(u.id);
        st.sessions.values().removeIf(s -> s.userId.equals(u.id));
        for (Store.Device d : st.devices.values()) if (u.id.equals(d.userId)) d.userId = null;
        for (Store.Hoom h : st.hooms.values()) {
            if (u.id.equals(h.ownerId)) h.deleted = true;
            h.members.remove(u.id);
        }
        for (Store.User other : st.users.values()) other.contacts.remove(u.id);
        st.events.remove(u.id);
    }
}
