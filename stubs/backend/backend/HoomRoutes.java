// Stand-in for the app's REST backend: streams, city images, hooms lists (paging, radius, text filter,
// global search; a searched word is kept in the user's saved search words), a hoom's get/post/put/delete,
// votes, link tracking, admin actions, reports, the support chat, events and location activation
// (HoomApi, ReportApi, EventApi, LocationApi, UserApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

class HoomRoutes {

    /* ---------------------------------------------------------------- JSON shapes */

    private static JsonObject streamBase(Store.Stream s) {
        JsonObject o = new JsonObject();
        o.addProperty("streamid", s.id);
        o.addProperty("streamid_label", s.label);
        o.addProperty("userpost", s.userpost);
        o.addProperty("showgrid", s.showgrid);
        o.addProperty("weight", s.weight);
        return o;
    }

    /** The Stream model; its substreams are its tabs, the first one the stream itself ("All" when it has more). */
    static JsonObject streamJson(Store st, Store.Stream s) {
        JsonObject o = streamBase(s);
        o.addProperty("subcategory", s.subcategory);
        if (s.subcategory) o.addProperty("subcategorylogo", st.base + "/files/img/logo_" + s.id + ".png");
        o.addProperty("image219", st.base + "/files/img/stream_" + s.id + ".png");
        o.addProperty("image43", st.base + "/files/img/stream_" + s.id + ".png");
        if (s.botId != null) o.addProperty("botid", s.botId);
        if (s.userpostTitle != null) o.addProperty("userpost_title", s.userpostTitle);
        if (s.userpostInfo != null) o.addProperty("userpost_info", s.userpostInfo);
        JsonArray tabs = new JsonArray();
        JsonObject self = streamBase(s);
        tabs.add(self);
        for (Store.Stream c : st.streams.values()) if (s.id.equals(c.parent)) tabs.add(streamBase(c));
        if (tabs.size() > 1) self.addProperty("streamid_label", "All");
        o.add("substreams", tabs);
        return o;
    }

    static String ago(long millis) {
        long min = (System.currentTimeMillis() - millis) / 60000;
        if (min < 1) return "just now";
        if (min < 60) return min + " min ago";
        if (min < 24 * 60) return (min / 60) + " h ago";
        return (min / (24 * 60)) + " d ago";
    }

    /** ProfilesId of a user with a profile, else null. */
    static JsonObject profilesId(Store.User owner) {
        JsonObject p = owner == null ? null : owner.profile();
        if (p == null) return null;
        JsonObject o = new JsonObject();
        o.addProperty("profileid", "p" + owner.id);
        for (String f : new String[]{"name", "desc", "color", "avatar_filename", "verified"})
            if (p.has(f)) o.add(f, p.get(f));
        return o;
    }

    static JsonObject attachmentJson(Store.Attachment a) {
        JsonObject o = new JsonObject();
        o.addProperty("attachmentid", a.id);
        o.addProperty("ctype", a.ctype);
        o.addProperty("ccat", a.ccat);
        o.addProperty("filename", a.filename);
        o.addProperty("uploaded", a.uploaded);
        return o;
    }

    /** The Hoom model as the user `me` sees it. */
    static JsonObject hoomJson(Store st, Store.Hoom h, Store.User me) {
        long now = System.currentTimeMillis();
        Store.Stream s = st.streams.get(h.stream);
        Store.Stream parent = s != null && s.parent != null ? st.streams.get(s.parent) : null;
        JsonObject o = new JsonObject();
        o.addProperty("hoomid", h.id);
        o.addProperty("message", h.message);
        if (h.title != null) o.addProperty("title", h.title);
        o.addProperty("stream", h.stream);
        if (s != null) o.addProperty("streamid_label", s.label);
        o.addProperty("datecreated", Store.date(h.created));
        o.addProperty("dateupdated", Store.date(h.updated));
        o.addProperty("expirationdate", Store.date(h.expires));
        o.addProperty("datecreated_text", ago(h.created));
        o.addProperty("dateupdated_text", ago(h.updated));
        if (h.locationName != null) o.addProperty("locationname", h.locationName);
        if (h.locationId != null) o.addProperty("locationid", h.locationId);
        if (h.position != null) {
            JsonArray pos = new JsonArray();
            pos.add(h.position[0]);
            pos.add(h.position[1]);
            o.add("position", pos);
        }
        o.addProperty("commentcounter", h.commentCount);
        o.addProperty("allowcomments", h.allowComments);
        o.addProperty("isnew", now - h.created < 86400000L);
        o.addProperty("ishot", h.voters.size() >= 3);
        o.addProperty("isgridstream", (s != null && s.showgrid) || (parent != null && parent.showgrid));
        o.addProperty("myhoom", me != null && me.id.equals(h.ownerId));
        JsonObject votes = new JsonObject();
        votes.addProperty("count", h.voters.size());
        votes.addProperty("myvote", me != null && h.voters.contains(me.id));
        o.add("votes_id", votes);
        if (h.media != null) o.add("media", h.media);
        if (h.gdFields != null) o.add("gd_fields", h.gdFields);
        Store.Attachment a = h.attachmentId == null ? null : attachmentById(st, h.attachmentId);
        if (a != null) o.add("attachments_id", attachmentJson(a));
        if (h.directChat || h.groupChat) {
            o.addProperty("directchat", h.directChat);
            o.addProperty("groupchat", h.groupChat);
            o.addProperty("chatid", h.chatId);
            o.addProperty("lastchatid", h.chatId);
            o.addProperty("membercounter", 1 + h.members.size());
        }
        if (h.avatarFilename != null) o.addProperty("avatar_filename", h.avatarFilename);
        Store.User owner = st.users.get(h.ownerId);
        JsonObject profile = profilesId(owner);
        if (profile != null) o.add("profiles_id", profile);
        else o.addProperty("avatar", "anon" + Math.floorMod(h.ownerId.hashCode(), 6) + ".png");
        return o;
    }

    static Store.Attachment attachmentById(Store st, String id) {
        for (Store.Attachment a : st.attachments.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /* ---------------------------------------------------------------- helpers */

    static Store.Hoom hoom(Store st, String id) {
        Store.Hoom h = st.hooms.get(id);
        if (h == null || h.deleted) throw new Backend.Answer(404, "N2", "This post no longer exists.");
        return h;
    }

    static Store.Hoom ownHoom(Store st, Backend.Req r) {
        Store.Hoom h = hoom(st, r.param("hoomid"));
        if (!h.ownerId.equals(r.me().id)) throw new Backend.Answer(403, "S20", "This is not your post.");
        return h;
    }

    static Store.User admin(Backend.Req r) {
        Store.User u = r.me();
        if (!u.superAdmin) throw new Backend.Answer(403, "S20", "Only for administrators.");
        return u;
    }

    static JsonObject location(Store.User u, String id) {
        for (JsonObject l : u.locations) if (l.get("locationid").getAsString().equals(id)) return l;
        throw new Backend.Answer(404, "N2", "This location no longer exists.");
    }

    /** The point a query is about: a saved location's position or "lon,lat". */
    static double[] where(Store.User u, String locationId, String position) {
        if (locationId != null) {
            JsonArray p = location(u, locationId).getAsJsonArray("position");
            return new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
        }
        if (position == null) throw new Backend.Answer(400, "V4", null);
        String[] lonlat = position.split(",");
        return new double[]{Double.parseDouble(lonlat[0]), Double.parseDouble(lonlat[1])};
    }

    /** metres between two [lon, lat] points */
    static double distance(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]), dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static boolean contains(JsonElement e, String text) {
        return e != null && !e.isJsonNull() && e.toString().toLowerCase(Locale.ROOT).contains(text);
    }

    /** The hooms of a list query, newest first, without paging. */
    static List<Store.Hoom> query(Store st, Backend.Req r, Store.User u) {
        double[] at = where(u, r.q("locationid"), r.q("position"));
        int radius = r.q("radius") == null ? 50000 : Integer.parseInt(r.q("radius"));
        String stream = r.q("stream");
        boolean all = stream == null || stream.equals("global") || stream.equals("general");
        String filter = r.q("filter") == null || r.q("filter").trim().isEmpty() ? null : r.q("filter").trim().toLowerCase(Locale.ROOT);
        long now = System.currentTimeMillis();
        List<Store.Hoom> list = new ArrayList<>();
        for (Store.Hoom h : st.hooms.values()) {
            if (h.deleted || h.directChat || h.expires <= now || h.position == null) continue;
            Store.Stream s = st.streams.get(h.stream);
            if (!all && !(h.stream.equals(stream) || (s != null && stream.equals(s.parent)))) continue;
            if (distance(at, h.position) > radius || !FilterRoutes.matches(st, u, stream, h)) continue;
            if (filter != null && !(h.message.toLowerCase(Locale.ROOT).contains(filter)
                    || (h.title != null && h.title.toLowerCase(Locale.ROOT).contains(filter))
                    || (h.locationName != null && h.locationName.toLowerCase(Locale.ROOT).contains(filter))
                    || contains(h.gdFields, filter) || (s != null && s.label.toLowerCase(Locale.ROOT).contains(filter))))
                continue;
            list.add(h);
        }
        list.sort((a, b) -> a.created != b.created ? Long.compare(b.created, a.created) : b.id.compareTo(a.id));
        return list;
    }

    /** Puts a searched word first in the user's saved search words (settings inhoomfilterlist) unless it is there. */
    static void keepSearchWord(Store.User u, String word) {
        JsonArray words = u.settings.getAsJsonArray("inhoomfilterlist");
        if (words.contains(new JsonPrimitive(word))) return;
        JsonArray kept = new JsonArray();
        kept.add(word);
        kept.addAll(words);
        u.settings.add("inhoomfilterlist", kept);
    }

    /** Applies the fields of a HoomPostPut to a hoom. */
    static void fill(Store st, Store.Hoom h, Store.User u, Backend.Req r) {
        JsonObject j = r.json();
        String message = r.str("message") == null ? "" : r.str("message").trim();
        if (message.length() < 3) throw new Backend.Answer(400, "V5", "Your post is too short.");
        Store.Stream s = st.streams.get(r.str("stream"));
        if (s == null || !s.userpost) throw new Backend.Answer(400, "V6", "You can't post in this stream.");
        h.message = message;
        h.stream = s.id;
        if (j.has("allowcomments")) h.allowComments = j.get("allowcomments").getAsBoolean();
        if (r.str("locationid") != null) {
            JsonObject l = location(u, r.str("locationid"));
            h.locationId = r.str("locationid");
            JsonArray p = l.getAsJsonArray("position");
            h.position = new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
            h.locationName = l.has("shortname") ? l.get("shortname").getAsString() : null;
        } else if (j.has("position") && j.get("position").isJsonArray()) {
            JsonArray p = j.getAsJsonArray("position");
            h.locationId = null;
            h.position = new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble()};
        }
        if (h.position == null) throw new Backend.Answer(400, "V4", "Please choose a location.");
        if (r.str("locationname") != null) h.locationName = r.str("locationname");
        if (r.str("expirationdate") != null) h.expires = Store.parseDate(r.str("expirationdate"));
        else if (h.expires == 0) h.expires = System.currentTimeMillis() + 14L * 86400000L;
        h.updated = System.currentTimeMillis();
    }

    /* ---------------------------------------------------------------- routes */

    static void register(Backend b) {
        Store st = b.store;

        // the top-level streams, or with subcategory=true the streams of one subcategory
        b.route("GET", "queries/streams", r -> {
            Store.User u = r.me();
            where(u, r.q("locationid"), r.q("position"));
            String category = "true".equals(r.q("subcategory")) ? r.q("streamid") : null;
            JsonArray a = new JsonArray();
            for (Store.Stream s : st.streams.values())
                if (s.parent == null && (category == null ? s.category == null : category.equals(s.category))) {
                    JsonObject o = streamJson(st, s);
                    o.add("gd_filter", FilterRoutes.gdFilter(st, u, s.id, false));
                    a.add(o);
                }
            return a;
        });

        // the home screen's city: the nearest one with its hero image
        b.route("GET", "queries/images", r -> {
            double[] at = where(r.me(), r.q("locationid"), r.q("position"));
            Store.City c = AppRoutes.nearestCity(st, at[0], at[1]);
            JsonArray images = new JsonArray();
            images.add(st.base + "/files/img/city_" + c.name.toLowerCase(Locale.ROOT) + ".png");
            JsonObject o = new JsonObject();
            o.add("location_hero_images", images);
            o.addProperty("location_hero_city", c.name);
            return o;
        });

        // a page of hooms after the cursor (pagingts + hoomid of the last one), or with countonly their number
        b.route("GET", "queries/hooms", r -> {
            Store.User u = r.me();
            List<Store.Hoom> list = query(st, r, u);
            if ("true".equals(r.q("countonly"))) {
                JsonObject o = new JsonObject();
                o.addProperty("count", list.size());
                o.addProperty("buttonlabel", "Show " + list.size() + (list.size() == 1 ? " result" : " results"));
                return o;
            }
            String word = r.q("filter") == null ? "" : r.q("filter").trim();
            if (!word.isEmpty() && r.q("pagingts") == null) keepSearchWord(u, word);
            long ts = r.q("pagingts") == null ? Long.MAX_VALUE : Store.parseDate(r.q("pagingts"));
            String lastId = r.q("pagingts") == null ? null : r.q("hoomid");
            JsonArray a = new JsonArray();
            for (Store.Hoom h : list) {
                if (a.size() == 20) break;
                if (h.created < ts || (h.created == ts && lastId != null && h.id.compareTo(lastId) < 0)) a.add(hoomJson(st, h, u));
            }
            return a;
        });

        b.route("POST", "users/{me}/hooms", r -> {
            Store.User u = r.me();
            Store.Hoom h = new Store.Hoom();
            h.id = st.newId();
            h.ownerId = u.id;
            fill(st, h, u, r);
            h.created = h.updated;
            st.hooms.put(h.id, h);
            ProfileRoutes.award(st, u);
            return hoomJson(st, h, u);
        });

        b.route("PUT", "users/{me}/hooms/{hoomid}", r -> {
            fill(st, ownHoom(st, r), r.me(), r);
            return null;
        });

        b.route("GET", "users/{me}/hooms/{hoomid}", r -> hoomJson(st, hoom(st, r.param("hoomid")), r.me()));

        // a member of a direct or group chat leaves it; the owner deletes the hoom
        b.route("DELETE", "users/{me}/hooms/{hoomid}", r -> {
            Store.Hoom h = hoom(st, r.param("hoomid"));
            if (!h.members.remove(r.me().id)) ownHoom(st, r).deleted = true;
            return null;
        });

        // like ("vote") or unlike ("unvote"); nobody likes their own hoom
        b.route("PUT", "users/{me}/hooms/{hoomid}/{voteup}", r -> {
            Store.User u = r.me();
            Store.Hoom h = hoom(st, r.param("hoomid"));
            String vote = r.param("voteup");
            if (!vote.equals("vote") && !vote.equals("unvote")) throw new Backend.Answer(404, "N1", null);
            if (h.ownerId.equals(u.id)) throw new Backend.Answer(403, "S21", "You can't like your own post.");
            if (vote.equals("vote")) h.voters.add(u.id);
            else h.voters.remove(u.id);
            ProfileRoutes.award(st, st.users.getOrDefault(h.ownerId, u));
            JsonObject votes = new JsonObject();
            votes.addProperty("myvote", h.voters.contains(u.id));
            votes.addProperty("count", h.voters.size());
            JsonObject o = new JsonObject();
            o.add("votes_id", votes);
            return o;
        });

        b.route("POST", "users/{me}/hooms/{hoomid}/trackwebcontainerurl", r -> {
            JsonObject t = r.json().deepCopy();
            t.addProperty("userid", r.me().id);
            t.addProperty("hoomid", hoom(st, r.param("hoomid")).id);
            t.addProperty("date", Store.date(System.currentTimeMillis()));
            st.tracks.add(t);
            return null;
        });

        b.route("GET", "admin/hooms/{hoomid}/expire", r -> {
            admin(r);
            hoom(st, r.param("hoomid")).expires = System.currentTimeMillis();
            return null;
        });

        b.route("GET", "admin/hooms/{hoomid}/push2top", r -> {
            admin(r);
            Store.Hoom h = hoom(st, r.param("hoomid"));
            h.created = h.updated = System.currentTimeMillis();
            return null;
        });

        b.route("DELETE", "admin/hooms/{hoomid}", r -> {
            admin(r);
            hoom(st, r.param("hoomid")).deleted = true;
            return null;
        });

        // lock (for duration seconds, 0 for good) or unlock the author of a hoom or the owner of a profile;
        // a locked user loses its sessions
        b.route("PUT", "admin/userban", r -> {
            admin(r);
            Store.User target = null;
            if (r.str("hoomid") != null) target = st.users.get(hoom(st, r.str("hoomid")).ownerId);
            else if (r.str("profileid") != null && r.str("profileid").startsWith("p")) target = st.users.get(r.str("profileid").substring(1));
            else if (r.str("messageid") != null) target = st.users.get(CommentRoutes.comment(st, r.str("messageid")).ownerId);
            if (target == null) throw new Backend.Answer(404, "N2", "User not found.");
            boolean locked = r.json().has("locked") && r.json().get("locked").getAsBoolean();
            int duration = r.json().has("duration") ? r.json().get("duration").getAsInt() : 0;
            target.lockedUntil = !locked ? 0 : duration == 0 ? Long.MAX_VALUE : System.currentTimeMillis() + duration * 1000L;
            if (locked) {
                String id = target.id;
                st.sessions.values().removeIf(s -> s.userId.equals(id));
            }
            return null;
        });

        b.route("GET", "users/{me}/reports", r -> {
            r.me();
            String area = r.q("area");
            if (area == null || !area.matches("post|comment|chatmsg|profile")) throw new Backend.Answer(400, "V7", null);
            String[][] reasons = {{"spam", "Spam or advertising"}, {"offensive", "Offensive or hateful"},
                    {area.equals("profile") ? "fake" : "wrong", area.equals("profile") ? "Fake profile" : "Wrong category"},
                    {"other", "Something else"}};
            JsonArray a = new JsonArray();
            for (String[] reason : reasons) {
                JsonObject o = new JsonObject();
                o.addProperty("reportid", area + "_" + reason[0]);
                o.addProperty("reportlabel", reason[1]);
                a.add(o);
            }
            return a;
        });

        b.route("POST", "users/{me}/reports", r -> {
            JsonObject report = r.json().deepCopy();
            if (report.get("reportid") == null) throw new Backend.Answer(400, "V7", null);
            report.addProperty("userid", r.me().id);
            report.addProperty("date", Store.date(System.currentTimeMillis()));
            st.reports.add(report);
            return null;
        });

        // a direct chat with the Torvaro team (once per user); its first message is an unread chat entry
        b.route("GET", "marcom/supporthoom/{me}", r -> {
            Store.User u = r.me();
            Store.User team = st.userByName("torvaro");
            for (Store.Hoom h : st.hooms.values())
                if (h.directChat && !h.deleted && h.ownerId.equals(team.id) && h.members.contains(u.id)) return null;
            Store.Hoom h = new Store.Hoom();
            h.id = st.newId();
            h.ownerId = team.id;
            h.stream = "support";
            h.message = "Torvaro support";
            h.directChat = true;
            h.members.add(u.id);
            h.created = h.updated = st.tick();
            h.expires = h.created + 3650L * 86400000L;
            st.hooms.put(h.id, h);
            ChatRoutes.post(st, h, team, "Hi! How can we help you?", null);
            return null;
        });

        // the caller's unread events, one Event per type
        b.route("GET", "events", r -> {
            Store.User u = r.me();
            Map<String, List<JsonObject>> byType = new LinkedHashMap<>();
            for (JsonObject e : st.events.getOrDefault(u.id, new ArrayList<>()))
                byType.computeIfAbsent(e.get("evtype").getAsString(), k -> new ArrayList<>()).add(e);
            JsonArray a = new JsonArray();
            for (Map.Entry<String, List<JsonObject>> t : byType.entrySet()) {
                Set<String> hoomIds = new LinkedHashSet<>(), chatIds = new LinkedHashSet<>();
                JsonArray data = new JsonArray();
                for (JsonObject e : t.getValue()) {
                    data.add(e);
                    hoomIds.add(String.valueOf(e.get("hoomid")));
                    if (e.has("chatid")) chatIds.add(e.get("chatid").getAsString());
                }
                JsonObject o = new JsonObject();
                o.addProperty("evtype", t.getKey());
                o.addProperty("hoomcount", hoomIds.size());
                o.addProperty("chatcount", chatIds.size());
                o.add("data", data);
                a.add(o);
            }
            return a;
        });

        // change a saved location; "active": true makes it the one in use
        b.route("PUT", "users/{me}/locations/{locationid}", r -> {
            Store.User u = r.me();
            JsonObject l = location(u, r.param("locationid"));
            for (String f : new String[]{"radius", "shortname", "position", "active"}) {
                JsonElement v = r.json().get(f);
                if (v != null && !v.isJsonNull()) l.add(f, v);
            }
            if (l.has("active") && l.get("active").getAsBoolean())
                for (JsonObject other : u.locations) if (other != l) other.addProperty("active", false);
            return l.deepCopy();
        });
    }
}
