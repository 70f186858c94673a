// Stand-in for the app's REST backend: the comments of a hoom (paging up or down, new since a time),
// posting, liking and deleting them, their author's userinfo, and blocking a commenter (CommentApi,
// ReportApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class CommentRoutes {

    /** The Message fields of a comment (Comment model) or of a chat message (ChatMessage model) as `me` sees them. */
    static JsonObject messageJson(Store st, Store.Message m, Store.User me) {
        Store.Hoom h = st.hooms.get(m.hoomId);
        JsonObject o = new JsonObject();
        if (m.chatId == null) {
            o.addProperty("messageid", m.id);
            o.addProperty("hoomid", m.hoomId);
            o.addProperty("myhoom", me.id.equals(h.ownerId));
            JsonObject votes = new JsonObject();
            votes.addProperty("count", m.voters.size());
            votes.addProperty("myvote", m.voters.contains(me.id));
            o.add("votes_id", votes);
        } else {
            o.addProperty("chatmsgsid", m.id);
            o.addProperty("chatid", m.chatId);
        }
        o.addProperty("message", m.message);
        o.addProperty("datecreated", Store.date(m.created));
        o.addProperty("datecreated_text", HoomRoutes.ago(m.created));
        o.addProperty("mymessage", me.id.equals(m.ownerId));
        o.addProperty("ishoomowner", m.ownerId.equals(h.ownerId));
        Store.Attachment a = m.attachmentId == null ? null : HoomRoutes.attachmentById(st, m.attachmentId);
        if (a != null) o.add("attachments_id", HoomRoutes.attachmentJson(a));
        ProfileRoutes.author(o, st.users.get(m.ownerId), m.ownerId);
        return o;
    }

    /**
     * A page of messages (oldest first): with ts those newer than ts; otherwise the page before
     * pagingts (up, or none: the newest page) or after it (down, or none: the oldest page).
     */
    static JsonArray page(Store st, List<Store.Message> all, Backend.Req r, Store.User me, int size, boolean up) {
        List<Store.Message> list = new ArrayList<>();
        long ts = r.q("ts") == null ? -1 : Store.parseDate(r.q("ts"));
        long paging = r.q("pagingts") == null ? -1 : Store.parseDate(r.q("pagingts"));
        for (Store.Message m : all)
            if (!m.deleted && m.created > ts && (paging < 0 || (up ? m.created < paging : m.created > paging))) list.add(m);
        if (ts < 0) list = up ? list.subList(Math.max(0, list.size() - size), list.size()) : list.subList(0, Math.min(size, list.size()));
        JsonArray a = new JsonArray();
        for (Store.Message m : list) a.add(messageJson(st, m, me));
        return a;
    }

    static List<Store.Message> commentsOf(Store st, String hoomId) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message c : st.comments.values()) if (c.hoomId.equals(hoomId)) list.add(c);
        return list;
    }

    static Store.Message comment(Store st, String id) {
        Store.Message c = st.comments.get(id);
        if (c == null || c.deleted) throw new Backend.Answer(404, "N2", "This comment no longer exists.");
        return c;
    }

    /** Everyone a comment event goes to: the hoom's owner and its commenters, but not `except`. */
    static void notify(Store st, Store.Hoom h, String evtype, String except) {
        java.util.Set<String> to = new java.util.LinkedHashSet<>();
        to.add(h.ownerId);
        for (Store.Message c : commentsOf(st, h.id)) if (!c.deleted) to.add(c.ownerId);
        to.remove(except);
        for (String u : to) st.addEvent(u, evtype, h.id, null);
    }

    static void register(Backend b) {
        Store st = b.store;

        // reading the comments clears the user's comment events of this hoom
        b.route("GET", "comments/{hoomid}", r -> {
            Store.User u = r.me();
            Store.Hoom h = HoomRoutes.hoom(st, r.param("hoomid"));
            st.clearEvents(u.id, h.id, null, "ch", "cr");
            return page(st, commentsOf(st, h.id), r, u, 30, !"down".equals(r.q("scroll")));
        });

        // answers the comments since ts (with the new one), or the newest page
        b.route("POST", "comments/{hoomid}", r -> {
            Store.User u = r.me();
            Store.Hoom h = HoomRoutes.hoom(st, r.param("hoomid"));
            if (!h.allowComments) throw new Backend.Answer(403, "S23", "Comments are not allowed on this post.");
            if (h.blocked.contains(u.id)) throw new Backend.Answer(403, "S22", "You have been blocked from commenting on this post.");
            String text = r.str("message") == null ? "" : r.str("message").trim();
            if (r.str("attachmentid") == null && text.isEmpty()) throw new Backend.Answer(400, "V5", "Your comment is empty.");
            int max = AppRoutes.appSettings(st).get("maxchattextlength").getAsInt(); // what the app checks comments by
            if (text.length() > max) throw new Backend.Answer(400, "V5", "Your comment is too long.");
            Store.Message c = new Store.Message();
            c.id = st.newId();
            c.hoomId = h.id;
            c.ownerId = u.id;
            c.message = text;
            c.attachmentId = r.str("attachmentid");
            c.created = st.tick();
            st.comments.put(c.id, c);
            h.commentCount++;
            notify(st, h, "ch", u.id);
            ProfileRoutes.award(st, u);
            return page(st, commentsOf(st, h.id), r, u, 30, true);
        });

        // like ("vote") or unlike ("unvote"); nobody likes their own comment
        b.route("PUT", "comments/{messageid}/{voteup}", r -> {
            Store.User u = r.me();
            Store.Message c = comment(st, r.param("messageid"));
            String vote = r.param("voteup");
            if (!vote.equals("vote") && !vote.equals("unvote")) throw new Backend.Answer(404, "N1", null);
            if (c.ownerId.equals(u.id)) throw new Backend.Answer(403, "S21", "You can't like your own post.");
            if (vote.equals("vote")) c.voters.add(u.id);
            else c.voters.remove(u.id);
            ProfileRoutes.award(st, st.users.getOrDefault(c.ownerId, u));
            JsonObject votes = new JsonObject();
            votes.addProperty("myvote", c.voters.contains(u.id));
            votes.addProperty("count", c.voters.size());
            JsonObject o = new JsonObject();
            o.add("votes_id", votes);
            return o;
        });

        // the author, the hoom's owner or a super admin deletes a comment
        b.route("DELETE", "comments/{messageid}", r -> {
            Store.User u = r.me();
            Store.Message c = comment(st, r.param("messageid"));
            Store.Hoom h = st.hooms.get(c.hoomId);
            if (!u.id.equals(c.ownerId) && !u.id.equals(h.ownerId) && !u.superAdmin)
                throw new Backend.Answer(403, "S20", "This is not your comment.");
            c.deleted = true;
            h.commentCount--;
            notify(st, h, "cr", u.id);
            return null;
        });

        b.route("GET", "comments/{messageid}/userinfo",
                r -> ProfileRoutes.userInfo(st, r.me(), ProfileRoutes.user(st, comment(st, r.param("messageid")).ownerId)));

        // the hoom's owner (or a super admin) stops the comment's author from commenting on the hoom
        b.route("POST", "users/{me}/reports/blockcommentuser/{commentid}", r -> {
            Store.User u = r.me();
            Store.Message c = comment(st, r.param("commentid"));
            Store.Hoom h = st.hooms.get(c.hoomId);
            if (!u.id.equals(h.ownerId) && !u.superAdmin) throw new Backend.Answer(403, "S20", "This is not your post.");
            h.blocked.add(c.ownerId);
            return null;
        });
    }
}
