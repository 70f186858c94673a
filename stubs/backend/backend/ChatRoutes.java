// Stand-in for the app's REST backend: the chat of a direct or group chat hoom and its messages (a
// direct chat is made with its chat, the support chat with its first message), direct chats from a
// profile, a hoom or a comment, blocking a chat partner, the conversations list, stickers, and Giphy's
// trending list for a run that points api.giphy.com at the stand-in (ChatApi, HoomApi, ReportApi,
// AppSettingsApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.imageio.ImageIO;

class ChatRoutes {

    private static final String[] GIFS = {"wave", "party", "thumbs", "coffee", "rain", "sun"};

    static List<String> participants(Store.Hoom h) {
        List<String> list = new ArrayList<>();
        list.add(h.ownerId);
        list.addAll(h.members);
        return list;
    }

    /** A direct or group chat hoom the caller takes part in. */
    static Store.Hoom chatHoom(Store st, Backend.Req r) {
        Store.Hoom h = HoomRoutes.hoom(st, r.param("hoomid"));
        if (!(h.directChat || h.groupChat) || !participants(h).contains(r.me().id))
            throw new Backend.Answer(403, "S20", "You don't take part in this chat.");
        return h;
    }

    static Store.Chat chat(Store st, Store.Hoom h, String chatId) {
        Store.Chat c = st.chats.get(chatId);
        if (c == null || !c.hoomId.equals(h.id)) throw new Backend.Answer(404, "N2", "This chat no longer exists.");
        return c;
    }

    /** The other one of a chat: the owner, or for the owner the first member (null when gone). */
    static String partner(Store.Hoom h, Store.User me) {
        return !me.id.equals(h.ownerId) ? h.ownerId : h.members.isEmpty() ? null : h.members.get(0);
    }

    /** The hoom's chat, made when it has none. */
    static Store.Chat chatOf(Store st, Store.Hoom h) {
        Store.Chat c = h.chatId == null ? null : st.chats.get(h.chatId);
        if (c == null) {
            c = new Store.Chat();
            c.id = h.chatId = st.newId();
            c.hoomId = h.id;
            c.updated = h.updated;
            st.chats.put(c.id, c);
        }
        return c;
    }

    /** Adds a message to the hoom's chat (made on the first message); the others get a "ce" event. */
    static void post(Store st, Store.Hoom h, Store.User u, String text, String attachmentId) {
        text = text == null ? "" : text.trim();
        if (attachmentId == null && text.isEmpty()) throw new Backend.Answer(400, "V5", "Your message is empty.");
        if (text.length() > 1000) throw new Backend.Answer(400, "V5", "Your message is too long.");
        for (String p : participants(h))
            if (!p.equals(u.id) && st.users.containsKey(p) && st.users.get(p).blocked.contains(u.id))
                throw new Backend.Answer(403, "S22", "You have been blocked in this chat.");
        Store.Chat c = chatOf(st, h);
        Store.Message m = new Store.Message();
        m.id = st.newId();
        m.chatId = c.id;
        m.hoomId = h.id;
        m.ownerId = u.id;
        m.message = text;
        m.attachmentId = attachmentId;
        m.created = c.updated = st.tick();
        c.messages.add(m);
        for (String p : participants(h)) if (!p.equals(u.id)) st.addEvent(p, "ce", h.id, c.id);
        ProfileRoutes.award(st, u);
    }

    /** The direct chat hoom of two users and its chat (made by `me` when there is none), with `text` as first message. */
    static JsonObject directChat(Store st, Store.User me, Store.User other, String text) {
        if (other.id.equals(me.id)) throw new Backend.Answer(400, "V10", "You can't chat with yourself.");
        if (other.blocked.contains(me.id)) throw new Backend.Answer(403, "S22", "You have been blocked in this chat.");
        Store.Hoom h = null;
        for (Store.Hoom d : st.hooms.values())
            if (d.directChat && !d.deleted && participants(d).contains(me.id) && participants(d).contains(other.id)) h = d;
        if (h == null) {
            h = new Store.Hoom();
            h.id = st.newId();
            h.ownerId = me.id;
            h.members.add(other.id);
            h.directChat = true;
            h.stream = "directchat";
            h.message = "Direct chat";
            h.created = h.updated = st.tick();
            h.expires = h.created + 3650L * 86400000L;
            st.hooms.put(h.id, h);
        }
        chatOf(st, h);
        if (text != null && !text.trim().isEmpty()) post(st, h, me, text, null);
        JsonObject o = new JsonObject();
        o.addProperty("hoomid", h.id);
        o.addProperty("chatid", h.chatId);
        return o;
    }

    static Store.Message lastMessage(List<Store.Message> list) {
        for (int i = list.size() - 1; i >= 0; i--) if (!list.get(i).deleted) return list.get(i);
        return null;
    }

    /** The Chat model: the partner's avatar, the last message and the hoom. */
    static JsonObject chatJson(Store st, Store.Hoom h, Store.Chat c, Store.User me) {
        JsonObject o = new JsonObject();
        o.addProperty("hoomid", h.id);
        o.addProperty("chatid", c.id);
        o.addProperty("dateupdated", Store.date(c.updated));
        o.addProperty("myhoom", me.id.equals(h.ownerId));
        Store.Message last = lastMessage(c.messages);
        if (last != null) {
            JsonObject msg = new JsonObject();
            msg.addProperty("message", last.message);
            msg.addProperty("datecreated_text", HoomRoutes.ago(last.created));
            Store.Attachment a = last.attachmentId == null ? null : HoomRoutes.attachmentById(st, last.attachmentId);
            if (a != null) msg.add("attachments_id", HoomRoutes.attachmentJson(a));
            o.add("chats_id", msg);
        }
        JsonObject hoom = new JsonObject();
        hoom.addProperty("hoomid", h.id);
        hoom.addProperty("message", h.message);
        o.add("hooms_id", hoom);
        String partner = partner(h, me);
        JsonObject events = new JsonObject();
        events.addProperty("chatid", c.id);
        events.addProperty("hoomid", h.id);
        events.addProperty("userid", partner);
        o.add("events_id", events);
        ProfileRoutes.author(o, st.users.get(partner), String.valueOf(partner));
        return o;
    }

    /** The time of a conversation's last activity: the hoom's update, its last comment or chat message. */
    private static long activity(Store st, Store.Hoom h) {
        long t = h.updated;
        Store.Chat c = h.chatId == null ? null : st.chats.get(h.chatId);
        if (c != null) t = Math.max(t, c.updated);
        Store.Message last = lastMessage(CommentRoutes.commentsOf(st, h.id));
        return last == null ? t : Math.max(t, last.created);
    }

    /** A conversation: the Hoom model with the last message, the unread count and the partner or group as title. */
    private static JsonObject conversationJson(Store st, Store.Hoom h, Store.User me) {
        JsonObject o = HoomRoutes.hoomJson(st, h, me);
        long t = activity(st, h);
        o.addProperty("dateupdated", Store.date(t));
        o.addProperty("dateupdated_text", HoomRoutes.ago(t));
        Store.Chat c = h.chatId == null ? null : st.chats.get(h.chatId);
        Store.Message last = lastMessage(c != null ? c.messages : CommentRoutes.commentsOf(st, h.id));
        if (last != null) {
            JsonObject lm = new JsonObject();
            lm.addProperty("name", ProfileRoutes.name(st.users.get(last.ownerId)));
            lm.addProperty("message", last.message);
            o.add("lastmessage", lm);
        }
        int unread = 0;
        String lastEvent = null;
        for (JsonObject e : st.events.getOrDefault(me.id, new ArrayList<>()))
            if (h.id.equals(e.get("hoomid").isJsonNull() ? null : e.get("hoomid").getAsString())) {
                lastEvent = e.get("evtype").getAsString();
                if (lastEvent.equals("ce") || lastEvent.equals("ch")) unread++;
            }
        o.addProperty("unreadmessages", String.valueOf(unread));
        o.addProperty("has_events", lastEvent != null);
        if (lastEvent != null) o.addProperty("lastevent", lastEvent);
        if (h.directChat) {
            Store.User partner = st.users.get(partner(h, me));
            o.addProperty("title", ProfileRoutes.name(partner));
            JsonObject p = partner == null ? null : partner.profile();
            if (p != null && p.has("avatar_filename")) o.add("avatar_filename", p.get("avatar_filename"));
        }
        return o;
    }

    static byte[] gif(String name, int w, int h) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Color c = Color.getHSBColor(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.9f);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "gif", out);
        return out.toByteArray();
    }

    static void register(Backend b) {
        Store st = b.store;

        b.route("GET", "users/{me}/hooms/{hoomid}/chats/{chatid}", r -> {
            Store.Hoom h = chatHoom(st, r);
            return chatJson(st, h, chat(st, h, r.param("chatid")), r.me());
        });

        // reading the messages clears the user's events of this chat
        b.route("GET", "users/{me}/hooms/{hoomid}/chats/{chatid}/messages", r -> {
            Store.Hoom h = chatHoom(st, r);
            Store.Chat c = chat(st, h, r.param("chatid"));
            st.clearEvents(r.me().id, null, c.id, "ce", "cd");
            return CommentRoutes.page(st, c.messages, r, r.me(), 30, true);
        });

        // answers the messages since ts (with the new one), or the newest page
        b.route("POST", "users/{me}/hooms/{hoomid}/chats/{chatid}/messages", r -> {
            Store.Hoom h = chatHoom(st, r);
            Store.Chat c = chat(st, h, r.param("chatid"));
            post(st, h, r.me(), r.str("message"), r.str("attachmentid"));
            return CommentRoutes.page(st, c.messages, r, r.me(), 30, true);
        });

        // the first message of a chat hoom that has no chat yet
        b.route("POST", "users/{me}/hooms/{hoomid}/chats", r -> {
            Store.Hoom h = chatHoom(st, r);
            post(st, h, r.me(), r.str("message"), r.str("attachmentid"));
            return CommentRoutes.page(st, st.chats.get(h.chatId).messages, r, r.me(), 30, true);
        });

        b.route("DELETE", "users/{me}/hooms/{hoomid}/chats/{chatid}/messages/{messageid}", r -> {
            Store.User u = r.me();
            Store.Hoom h = chatHoom(st, r);
            Store.Chat c = chat(st, h, r.param("chatid"));
            for (Store.Message m : c.messages)
                if (m.id.equals(r.param("messageid")) && !m.deleted) {
                    if (!m.ownerId.equals(u.id) && !u.superAdmin) throw new Backend.Answer(403, "S20", "This is not your message.");
                    m.deleted = true;
                    for (String p : participants(h)) if (!p.equals(u.id)) st.addEvent(p, "cd", h.id, c.id);
                    return null;
                }
            throw new Backend.Answer(404, "N2", "This message no longer exists.");
        });

        b.route("GET", "users/{me}/hooms/{hoomid}/chats/{chatid}/userinfo", r -> {
            Store.Hoom h = chatHoom(st, r);
            chat(st, h, r.param("chatid"));
            return ProfileRoutes.userInfo(st, r.me(), ProfileRoutes.user(st, partner(h, r.me())));
        });

        b.route("GET", "users/{me}/chats/{chatid}/messages/{chatmsgsid}/userinfo", r -> {
            Store.Chat c = st.chats.get(r.param("chatid"));
            if (c != null)
                for (Store.Message m : c.messages)
                    if (m.id.equals(r.param("chatmsgsid"))) return ProfileRoutes.userInfo(st, r.me(), ProfileRoutes.user(st, m.ownerId));
            throw new Backend.Answer(404, "N2", "This message no longer exists.");
        });

        // a direct chat with the author of a comment of the hoom
        b.route("POST", "users/{me}/hooms/{hoomid}/chats/{messageid}/directchat", r -> {
            Store.Message c = CommentRoutes.comment(st, r.param("messageid"));
            return directChat(st, r.me(), ProfileRoutes.user(st, c.ownerId), r.str("message"));
        });

        b.route("GET", "users/{me}/profile/{profileid}/directchat",
                r -> directChat(st, r.me(), ProfileRoutes.byProfile(st, r.param("profileid")), null));

        // a direct chat with the (maybe anonymous) owner of a hoom
        b.route("GET", "users/{me}/hooms/{hoomid}/directchat",
                r -> directChat(st, r.me(), ProfileRoutes.user(st, HoomRoutes.hoom(st, r.param("hoomid")).ownerId), null));

        // the caller no longer gets messages from the chat's partner
        b.route("POST", "users/{me}/reports/blockuser/{chatid}", r -> {
            Store.User u = r.me();
            Store.Chat c = st.chats.get(r.param("chatid"));
            Store.Hoom h = c == null ? null : st.hooms.get(c.hoomId);
            if (h == null || !participants(h).contains(u.id)) throw new Backend.Answer(404, "N2", "This chat no longer exists.");
            u.blocked.add(ProfileRoutes.user(st, partner(h, u)).id);
            return null;
        });

        // the user's own hooms, the hooms it commented on and its direct and group chats, latest activity first
        b.route("GET", "users/{me}/conversations", r -> {
            Store.User u = r.me();
            String filter = r.q("filter") == null || r.q("filter").trim().isEmpty() ? null : r.q("filter").trim().toLowerCase(Locale.ROOT);
            long paging = r.q("pagingts") == null ? Long.MAX_VALUE : Store.parseDate(r.q("pagingts"));
            Set<String> commented = new HashSet<>();
            for (Store.Message c : st.comments.values()) if (!c.deleted && c.ownerId.equals(u.id)) commented.add(c.hoomId);
            List<Store.Hoom> list = new ArrayList<>();
            for (Store.Hoom h : st.hooms.values())
                if (!h.deleted && (participants(h).contains(u.id) || commented.contains(h.id)) && activity(st, h) < paging
                        && (filter == null || (h.message + " " + h.title).toLowerCase(Locale.ROOT).contains(filter)))
                    list.add(h);
            list.sort((x, y) -> Long.compare(activity(st, y), activity(st, x)));
            JsonArray a = new JsonArray();
            for (Store.Hoom h : list.subList(0, Math.min(20, list.size()))) a.add(conversationJson(st, h, u));
            return a;
        });

        b.route("GET", "sys/appsettings/stickers", r -> {
            JsonArray images = new JsonArray();
            for (String id : st.stickers) {
                Store.Attachment a = HoomRoutes.attachmentById(st, id);
                JsonObject o = new JsonObject();
                o.addProperty("attachmentid", a.id);
                o.addProperty("filename", a.filename);
                o.addProperty("url", st.base + "/files/" + AttachmentRoutes.path(a.filename));
                images.add(o);
            }
            JsonObject saya = new JsonObject();
            saya.add("images", images);
            JsonObject o = new JsonObject();
            o.add("saya", saya);
            return o;
        });

        // Giphy's trending list (http://api.giphy.com/v1/gifs/trending), its GIFs served by the stand-in
        b.route("GET", "/v1/gifs/trending", r -> {
            JsonArray data = new JsonArray();
            for (String name : GIFS) {
                JsonObject item = new JsonObject();
                item.addProperty("url", st.base + "/giphy/" + name + ".gif");
                item.addProperty("width", "200");
                item.addProperty("height", "150");
                item.addProperty("size", String.valueOf(gif(name, 200, 150).length));
                JsonObject images = new JsonObject();
                // Giphy gives each rendition its own size and URL, but here all four keys share
                // one item object, which always points at the same 200x150 single-colour GIF.
                for (String k : new String[]{"fixed_height", "fixed_height_downsampled", "fixed_width", "fixed_width_downsampled"})
                    images.add(k, item);
                JsonObject o = new JsonObject();
                o.addProperty("type", "gif");
                o.addProperty("id", name);
                o.add("images", images);
                data.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("data", data);
            return o;
        });

        b.route("GET", "/giphy/{name}", r -> {
            r.contentType = "image/gif";
            return gif(r.param("name").replace(".gif", ""), 200, 150);
        });
    }
}
