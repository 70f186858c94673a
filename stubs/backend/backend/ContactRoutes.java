// Stand-in for the app's REST backend: the user's contacts (list, search, add, remove, userinfo) and
// group chats (create, edit, members) (ContactsApi, GroupApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

class ContactRoutes {

    /** The Contact model of user `c`; its contactid is "c" + user id. */
    static JsonObject contactJson(Store.User me, Store.User c) {
        JsonObject o = new JsonObject();
        o.addProperty("contactid", "c" + c.id);
        o.addProperty("mine", c.id.equals(me.id));
        ProfileRoutes.author(o, c, c.id);
        return o;
    }

    static Store.User byContact(Store st, String contactId) {
        return ProfileRoutes.user(st, contactId != null && contactId.startsWith("c") ? contactId.substring(1) : null);
    }

    /** The user an AddToContactsRequest names through one of its ids. */
    private static Store.User target(Store st, Backend.Req r) {
        Store.User me = r.me();
        if (r.str("profileid") != null) return ProfileRoutes.byProfile(st, r.str("profileid"));
        if (r.str("contactid") != null) return byContact(st, r.str("contactid"));
        if (r.str("messageid") != null) return ProfileRoutes.user(st, CommentRoutes.comment(st, r.str("messageid")).ownerId);
        if (r.str("hoomid") != null) {
            Store.Hoom h = HoomRoutes.hoom(st, r.str("hoomid"));
            return ProfileRoutes.user(st, h.directChat ? ChatRoutes.partner(h, me) : h.ownerId);
        }
        if (r.str("chatid") != null && st.chats.containsKey(r.str("chatid")))
            return ProfileRoutes.user(st, ChatRoutes.partner(st.hooms.get(st.chats.get(r.str("chatid")).hoomId), me));
        if (r.str("chatmsgsid") != null)
            for (Store.Chat c : st.chats.values())
                for (Store.Message m : c.messages) if (m.id.equals(r.str("chatmsgsid"))) return ProfileRoutes.user(st, m.ownerId);
        throw new Backend.Answer(404, "N2", "This user no longer exists.");
    }

    private static Store.Hoom ownGroup(Store st, Backend.Req r) {
        Store.Hoom h = HoomRoutes.hoom(st, r.param("hoomid"));
        if (!h.groupChat || !h.ownerId.equals(r.me().id)) throw new Backend.Answer(403, "S20", "This is not your group.");
        return h;
    }

    /** Applies the Group fields (title, avatar_filename) and answers the Group model. */
    private static JsonObject group(Store.Hoom h, Backend.Req r) {
        String title = r.str("title") == null ? "" : r.str("title").trim();
        if (title.length() < 2 || title.length() > 40) throw new Backend.Answer(400, "V11", "Please enter a title of 2 to 40 characters.");
        h.title = h.message = title;
        h.avatarFilename = r.str("avatar_filename");
        h.updated = System.currentTimeMillis();
        JsonObject o = new JsonObject();
        o.addProperty("hoomid", h.id);
        o.addProperty("title", h.title);
        if (h.avatarFilename != null) o.addProperty("avatar_filename", h.avatarFilename);
        return o;
    }

    static void register(Backend b) {
        Store st = b.store;

        b.route("GET", "contacts", r -> {
            Store.User u = r.me();
            JsonArray a = new JsonArray();
            for (String id : u.contacts) if (st.users.containsKey(id)) a.add(contactJson(u, st.users.get(id)));
            return a;
        });

        b.route("POST", "contacts", r -> {
            Store.User u = r.me(), c = target(st, r);
            if (c == u || c.profile() == null) throw new Backend.Answer(400, "V12", "Only other users with a profile can be added.");
            u.contacts.add(c.id);
            ProfileRoutes.award(st, u);
            return contactJson(u, c);
        });

        b.route("DELETE", "contacts", r -> {
            Store.User u = r.me(), c = target(st, r);
            u.contacts.remove(c.id);
            return contactJson(u, c);
        });

        b.route("DELETE", "contacts/{contactid}", r -> {
            r.me().contacts.remove(byContact(st, r.param("contactid")).id);
            return null;
        });

        // profiles whose name holds the filter, without the caller and its contacts
        b.route("GET", "contacts/search", r -> {
            Store.User u = r.me();
            String filter = r.q("filter") == null ? "" : r.q("filter").trim().toLowerCase(Locale.ROOT);
            JsonArray a = new JsonArray();
            for (Store.User c : st.users.values())
                if (c != u && c.profile() != null && !u.contacts.contains(c.id)
                        && ProfileRoutes.name(c).toLowerCase(Locale.ROOT).contains(filter)) a.add(HoomRoutes.profilesId(c));
            return a;
        });

        b.route("GET", "contacts/{contactid}/userinfo", r -> ProfileRoutes.userInfo(st, r.me(), byContact(st, r.param("contactid"))));

        // a group chat hoom owned by the caller, with its chat
        b.route("POST", "groupchats", r -> {
            Store.User u = r.me();
            Store.Hoom h = new Store.Hoom();
            h.id = st.newId();
            h.ownerId = u.id;
            h.groupChat = true;
            h.stream = "groupchat";
            JsonObject o = group(h, r);
            h.created = h.updated = st.tick();
            h.expires = h.created + 3650L * 86400000L;
            Store.Chat c = new Store.Chat();
            c.id = h.chatId = st.newId();
            c.hoomId = h.id;
            c.updated = h.created;
            st.chats.put(c.id, c);
            st.hooms.put(h.id, h);
            return o;
        });

        b.route("PUT", "groupchats/{hoomid}", r -> group(ownGroup(st, r), r));

        b.route("GET", "groupchats/members/{hoomid}", r -> {
            Store.User u = r.me();
            Store.Hoom h = HoomRoutes.hoom(st, r.param("hoomid"));
            if (!h.groupChat) throw new Backend.Answer(404, "N2", "This group no longer exists.");
            JsonArray members = new JsonArray();
            for (String id : h.members) if (st.users.containsKey(id)) members.add(contactJson(u, st.users.get(id)));
            JsonObject o = new JsonObject();
            JsonObject owner = HoomRoutes.profilesId(st.users.get(h.ownerId));
            if (owner != null) o.add("owner", owner);
            o.add("members", members);
            return o;
        });

        b.route("PUT", "groupchats/members/{hoomid}", r -> {
            Store.Hoom h = ownGroup(st, r);
            for (JsonElement id : r.json().getAsJsonArray("contactids")) {
                Store.User c = byContact(st, id.getAsString());
                if (!h.members.contains(c.id) && !c.id.equals(h.ownerId)) h.members.add(c.id);
            }
            return r.json();
        });

        b.route("DELETE", "groupchats/members/{hoomid}", r -> {
            Store.Hoom h = ownGroup(st, r);
            for (JsonElement id : r.json().getAsJsonArray("contactids")) h.members.remove(byContact(st, id.getAsString()).id);
            return r.json();
        });
    }
}
