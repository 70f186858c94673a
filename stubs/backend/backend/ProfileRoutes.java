// Stand-in for the app's REST backend: profiles (users/{me}/profile, userinfo by user, hoom or profile
// id), the super admin's profile verification, and gamification (badges and levels computed from what
// the user did) (UserApi, ProfilesApi, AchievementsApi).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class ProfileRoutes {

    /* badge id, title, earn hint; the levels are reached at 1, 5 and 20 of the badge's count */
    private static final String[][] BADGES = {
            {"newcomer", "Newcomer", "Create your profile."},
            {"author", "Author", "Write a post for your neighbours."},
            {"commenter", "Commenter", "Comment on a post."},
            {"chatter", "Chatter", "Send a chat message."},
            {"popular", "Popular", "Get likes for your posts and comments."},
            {"networker", "Networker", "Add people to your contacts."},
    };
    private static final int[] STEPS = {1, 5, 20};
    private static final String[][] LEVELS = {{"Bronze", "#CD7F32"}, {"Silver", "#757575"}, {"Gold", "#FFB300"}};
    private static final int POINTS_PER_LEVEL = 50;

    /* ---------------------------------------------------------------- helpers for all areas */

    static Store.User user(Store st, String id) {
        Store.User u = id == null ? null : st.users.get(id);
        if (u == null) throw new Backend.Answer(404, "N2", "This user no longer exists.");
        return u;
    }

    /** The user of a profile id ("p" + user id, see HoomRoutes.profilesId). */
    static Store.User byProfile(Store st, String profileId) {
        Store.User u = profileId != null && profileId.startsWith("p") ? st.users.get(profileId.substring(1)) : null;
        if (u == null || u.profile() == null) throw new Backend.Answer(404, "N2", "This profile no longer exists.");
        return u;
    }

    /** The name others see: the profile name, else "Anonymous". */
    static String name(Store.User u) {
        JsonObject p = u == null ? null : u.profile();
        return p != null && p.has("name") ? p.get("name").getAsString() : "Anonymous";
    }

    /** The BaseAvatarModel fields of an author: profiles_id, or a pool avatar for a user without a profile. */
    static void author(JsonObject o, Store.User u, String userId) {
        JsonObject profile = HoomRoutes.profilesId(u);
        if (profile != null) o.add("profiles_id", profile);
        else o.addProperty("avatar", "anon" + Math.floorMod(userId.hashCode(), 6) + ".png");
    }

    /** The UserInfo model of `target` as `me` sees it. */
    static JsonObject userInfo(Store st, Store.User me, Store.User target) {
        JsonObject o = new JsonObject();
        o.addProperty("ismycontact", me.contacts.contains(target.id));
        if (target.profile() != null) o.add("profile", target.profile().deepCopy());
        o.addProperty("level", score(st, target) / POINTS_PER_LEVEL + 1);
        o.add("badges", badges(st, target));
        return o;
    }

    /* ---------------------------------------------------------------- gamification */

    /** What the user did, in the order of BADGES. */
    private static int[] counts(Store st, Store.User u) {
        int posts = 0, comments = 0, messages = 0, likes = 0;
        for (Store.Hoom h : st.hooms.values())
            if (!h.deleted && !h.directChat && !h.groupChat && u.id.equals(h.ownerId)) {
                posts++;
                likes += h.voters.size();
            }
        for (Store.Message c : st.comments.values())
            if (!c.deleted && u.id.equals(c.ownerId)) {
                comments++;
                likes += c.voters.size();
            }
        for (Store.Chat c : st.chats.values())
            for (Store.Message m : c.messages) if (!m.deleted && u.id.equals(m.ownerId)) messages++;
        return new int[]{u.profile() != null ? 1 : 0, posts, comments, messages, likes, u.contacts.size()};
    }

    private static int score(Store st, Store.User u) {
        int[] c = counts(st, u);
        return 20 * c[0] + 10 * c[1] + 3 * c[2] + c[3] + 2 * c[4] + 5 * c[5];
    }

    private static JsonArray badges(Store st, Store.User u) {
        int[] counts = counts(st, u);
        JsonArray a = new JsonArray();
        for (int i = 0; i < BADGES.length; i++) {
            JsonObject b = new JsonObject();
            b.addProperty("badgeid", BADGES[i][0]);
            b.addProperty("title", BADGES[i][1]);
            b.addProperty("earned", counts[i] >= STEPS[0]);
            b.addProperty("image_url", st.base + "/files/img/badge_" + BADGES[i][0] + ".png");
            b.addProperty("fade_color", "#BB444444");
            JsonArray hints = new JsonArray();
            hints.add(BADGES[i][2]);
            b.add("earn_hints", hints);
            JsonArray levels = new JsonArray();
            for (int l = 0; l < STEPS.length && counts[i] >= STEPS[l]; l++) {
                JsonObject level = new JsonObject();
                level.addProperty("title", LEVELS[l][0] + ": " + STEPS[l] + "x");
                level.addProperty("title_color", LEVELS[l][1]);
                level.addProperty("image_url", st.base + "/files/img/badge_" + BADGES[i][0] + "_" + l + ".png");
                levels.add(level);
            }
            b.add("levels", levels);
            a.add(b);
        }
        return a;
    }

    /** Called after the user did something: each badge earned for the first time is a "ge" event. */
    static void award(Store st, Store.User u) {
        int[] counts = counts(st, u);
        for (int i = 0; i < BADGES.length; i++)
            if (counts[i] >= STEPS[0] && u.badges.add(BADGES[i][0])) st.addEvent(u.id, "ge", null, null);
    }

    /* ---------------------------------------------------------------- routes */

    static void register(Backend b) {
        Store st = b.store;

        b.route("GET", "users/{me}/userinfo", r -> userInfo(st, r.me(), r.me()));

        b.route("GET", "users/{me}/profile/{profileid}/userinfo", r -> userInfo(st, r.me(), byProfile(st, r.param("profileid"))));

        b.route("GET", "users/{me}/hooms/{hoomid}/userinfo",
                r -> userInfo(st, r.me(), user(st, HoomRoutes.hoom(st, r.param("hoomid")).ownerId)));

        // create or change the own profile: the ProfilePut fields, a missing one is removed
        b.route("PUT", "users/{me}/profile", r -> {
            Store.User u = r.me();
            String name = r.str("name") == null ? "" : r.str("name").trim();
            if (name.length() < 2 || name.length() > 30) throw new Backend.Answer(400, "V9", "Please enter a name of 2 to 30 characters.");
            JsonObject p = u.profile() != null ? u.profile() : new JsonObject();
            for (String f : new String[]{"yearofbirth", "gender", "desc", "color", "avatar_filename"}) {
                JsonElement v = r.json().get(f);
                if (v == null || v.isJsonNull()) p.remove(f);
                else p.add(f, v);
            }
            p.addProperty("name", name);
            if (!p.has("verified")) p.addProperty("verified", false);
            u.settings.add("profile", p);
            award(st, u);
            return p.deepCopy();
        });

        b.route("GET", "profiles/verification/reasons", r -> {
            HoomRoutes.admin(r);
            JsonArray a = new JsonArray();
            for (String[] reason : new String[][]{{"official", "Official account"}, {"business", "Local business"}, {"team", "Torvaro team"}}) {
                JsonObject o = new JsonObject();
                o.addProperty("verified_as", reason[0]);
                o.addProperty("label", reason[1]);
                o.addProperty("active", true);
                a.add(o);
            }
            return a;
        });

        // verify (verified_as names the reason) or unverify a profile
        b.route("PUT", "profiles/verification", r -> {
            HoomRoutes.admin(r);
            JsonObject p = byProfile(st, r.str("profileid")).profile();
            boolean verified = r.json().has("verified") && r.json().get("verified").getAsBoolean();
            p.addProperty("verified", verified);
            if (verified && r.str("verified_as") != null) p.addProperty("verified_as", r.str("verified_as"));
            else p.remove("verified_as");
            JsonObject o = new JsonObject();
            o.addProperty("profileid", r.str("profileid"));
            o.addProperty("verified", verified);
            if (p.has("verified_as")) o.add("verified_as", p.get("verified_as"));
            return o;
        });

        // badges and level; reading them clears the badge events
        b.route("GET", "users/{me}/gamification", r -> {
            Store.User u = r.me();
            int score = score(st, u), level = score / POINTS_PER_LEVEL + 1, needed = POINTS_PER_LEVEL - score % POINTS_PER_LEVEL;
            JsonObject info = new JsonObject();
            info.addProperty("current_level_num", level);
            info.addProperty("current_level_text", "Level " + level);
            info.addProperty("total_score_num", score);
            info.addProperty("total_score_text", score + " points");
            info.addProperty("progress_percent", 100 * (score % POINTS_PER_LEVEL) / POINTS_PER_LEVEL);
            info.addProperty("points_needed_num", needed);
            info.addProperty("points_needed_text", needed + " points to level " + (level + 1));
            JsonObject o = new JsonObject();
            o.add("badges", badges(st, u));
            o.add("level_info", info);
            st.clearEvents(u.id, null, null, "ge");
            return o;
        });
    }
}
