// Stand-in for the app's REST backend: app settings, the onboarding bot script, terms, crash reports,
// the info server, the legal and partner pages it names, and OSM reverse geocoding (fixed URL).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

class AppRoutes {

    private static JsonObject langs(String base, String page) {
        JsonObject o = new JsonObject();
        o.addProperty("en", base + "/legal/" + page + "_en.html");
        o.addProperty("de", base + "/legal/" + page + "_de.html");
        return o;
    }

    static JsonObject color(String name, String light, String heavy) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("light", light);
        o.addProperty("heavy", heavy);
        return o;
    }

    private static JsonObject bantime(String label, int seconds) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("duration", seconds);
        return o;
    }

    /** The AppSettings model, with the stand-in's own address for files, avatars and the info server. */
    static JsonObject appSettings(Store st) {
        JsonObject o = new JsonObject();
        JsonObject server = new JsonObject();
        server.addProperty("uploadurl", st.base + "/files/upload");
        server.addProperty("downloadbaseurl", st.base + "/files");
        JsonObject servers = new JsonObject();
        servers.add("main", server);
        o.add("attachmentserver", servers);
        String[][] ints = {{"maxconversationdocs", "20"}, {"maxquerydocs", "20"}, {"maxchatuserlistdocs", "20"},
                {"maxchatmessagesdocs", "30"}, {"maxcommentdocs", "30"}, {"countonlydelay", "1000"},
                {"minlocationradius", "500"}, {"maxlocationradius", "50000"}, {"minhoomtextlength", "3"},
                {"maxpersonalhoomtextlength", "500"}, {"maxbizhoomtextlength", "1000"}, {"minchattextlength", "1"},
                {"maxchattextlength", "1000"}, {"mincommenttextlength", "1"},
                {"defaultexpirationdays", "14"}, {"minprofileage", "14"}, {"maxprofileage", "99"},
                {"minprofilenamelength", "2"}, {"maxprofilenamelength", "30"}, {"maxprofiledesclength", "200"},
                {"maxmediasize", "5242880"}, {"maxsizeforanimatedgif", "2048"}, {"maxavatars", "1"},
                {"mingroupchattitlelength", "2"}, {"maxgroupchattitlelength", "40"}};
        for (String[] i : ints) o.addProperty(i[0], Integer.parseInt(i[1]));
        JsonArray steps = new JsonArray();
        for (int s : new int[]{500, 1000, 2000, 5000, 10000, 20000, 50000}) steps.add(s);
        o.add("sliderstepsradius", steps);
        JsonObject always = new JsonObject();
        JsonObject shortname = new JsonObject();
        shortname.addProperty("en", "Around me");
        shortname.addProperty("de", "In meiner N\u00e4he");
        always.add("shortname", shortname);
        always.addProperty("defaultradius", 5000);
        o.add("alwaysonlocation", always);
        o.add("terms", langs(st.base, "terms"));
        o.add("privacy", langs(st.base, "privacy"));
        o.add("imprint", langs(st.base, "imprint"));
        o.addProperty("infoserver", st.base + "/info");
        o.addProperty("tcversion", st.tcVersion);
        o.addProperty("share_hoom_app_url", st.base + "/share");
        for (String f : new String[]{"showimagegalleryforhooms", "showimagegalleryforchats", "showimagegalleryforgroupchats",
                "showimagegalleryforcomments", "showimagegalleryforprofiles", "showimagegalleryforgroupinfo",
                "showstickersforchats", "showstickersforgroupchats", "showstickersforcomments",
                "showaudiomicrophoneforchats", "showaudiomicrophoneforgroupchats", "showaudiomicrophoneforcomments",
                "showaudiofilesforchats", "showaudiofilesforgroupchats", "showaudiofilesforcomments",
                "showcameraforhooms", "showcameraforchats", "showcameraforgroupchats", "showcameraforgroupinfo",
                "showcameraforcomments", "showcameraforprofiles"})
            o.addProperty(f, true);
        o.addProperty("avatarsurl", st.base + "/avatars");
        JsonArray bantimes = new JsonArray();
        bantimes.add(bantime("1 hour", 3600));
        bantimes.add(bantime("1 day", 86400));
        bantimes.add(bantime("1 week", 604800));
        bantimes.add(bantime("Permanently", 0));
        o.add("bantime", bantimes);
        JsonArray colors = new JsonArray();
        colors.add(color("empty", "#c4e2d7", "#64bc9c"));
        colors.add(color("blue", "#bbdefb", "#1e88e5"));
        colors.add(color("orange", "#ffe0b2", "#fb8c00"));
        colors.add(color("purple", "#e1bee7", "#8e24aa"));
        o.add("profile_colors", colors);
        JsonObject toasts = new JsonObject();
        JsonArray own = new JsonArray();
        own.add("You can't like your own post.");
        toasts.add("vote_own_comment", own);
        o.add("toastmessages", toasts);
        JsonObject length = new JsonObject();
        for (String k : new String[]{"hoom", "comment", "groupchat", "directchat"}) length.addProperty(k, 60);
        JsonObject android = new JsonObject();
        android.addProperty("codec", "aac");
        android.addProperty("samplingrate", 44100);
        android.addProperty("bitrate", 64000);
        android.addProperty("channel", 1);
        android.add("maxreclength", length);
        JsonObject audio = new JsonObject();
        audio.add("android", android);
        o.add("audiorecording", audio);
        return o;
    }

    /* The onboarding bot script: blocks of {identifier, fromBot, messages [{text, destination}]}. Bot blocks
     * are said one message after the other (at least two, with distinct texts; the ones the chat sends with
     * SendNewMessage have one); choice blocks list the user's answers, each naming the block or action
     * ("#...#") that follows. */
    private static final String[][] BOT = {
            {"intro1blue", "bot", "Hi, I'm Blue!", "I know all the good spots around here.", "Shall I show you what's happening near you?"},
            {"intro1blue_response", "", "Sure, use my location", "#request_location_notification#", "Just take me to the app", "#homescreen#"},
            {"intro1quok", "bot", "Hey there, I'm Kiki the quokka!", "I love finding out what's going on nearby.", "Can I peek at where you are?"},
            {"intro1quok_response", "", "Sure, use my location", "#request_location_notification#", "Just take me to the app", "#homescreen#"},
            {"intro2", "bot", "Great, I found you! ", "How are you today?"},
            {"intro2_nogps", "bot", "No problem, we'll go on without your location. ", "How are you today?"},
            {"how_are_you1", "", "Great!", "intro2_great", "So-so", "intro2_soso", "Not well", "intro2_not_well",
                    "Bored", "intro2_bored", "Broke", "intro2_broke", "Hungry!", "intro2_hungry"},
            {"how_are_you1_nogps", "", "Great!", "intro2_great_nogps", "Not well", "intro2_not_well_nogps",
                    "Bored", "intro2_bored_nogps", "Broke", "intro2_broke_nogps"},
            {"intro2_great", "bot", "Awesome, good to hear!", "What are you interested in?"},
            {"intro2_soso", "bot", "Hmm, let's cheer you up.", "What do you like?"},
            {"intro2_not_well", "bot", "Oh no, sorry to hear that.", "Maybe something fun helps. What do you like?"},
            {"intro2_bored", "bot", "Boredom ends now!", "Pick something you like."},
            {"intro2_broke", "bot", "Been there.", "Your neighbours sell things cheaply on the marketplace."},
            {"intro2_hungry", "bot", "Me too, always!", "What would you like to eat?"},
            {"interest1", "", "Events", "events", "Sports", "sports", "Movies", "movies", "Games", "games",
                    "Meet people", "community", "Something else", "somethingelse"},
            {"interest1_nogps", "", "Events", "events_nogps", "Sports", "sports_nogps", "Movies", "movies_nogps",
                    "Games", "games_nogps", "Meet people", "community_nogps", "Something else", "somethingelse_nogps"},
            {"events", "bot", "Ask your neighbours what's on tonight!"},
            {"sports", "bot", "Find people to play with nearby!"},
            {"movies", "bot", "Let's find you a movie buddy!"},
            {"games", "bot", "Find someone to play with!"},
            {"autopost_events", "", "Who knows a good event tonight?", "autopost_created", "Maybe later", "#homescreen#"},
            {"autopost_sports", "", "Who's up for a game of football?", "autopost_created", "Maybe later", "#homescreen#"},
            {"autopost_movies", "", "Anyone up for a movie this week?", "autopost_created", "Maybe later", "#homescreen#"},
            {"autopost_games", "", "Anyone up for a board game night?", "autopost_created", "Maybe later", "#homescreen#"},
            {"autopost_created", "bot", "Done! I posted it for you in Talk.", "Your neighbours can answer you now."},
            {"exit", "", "Show me Talk", "#stream_community#", "Take me to the app", "#homescreen#"},
            {"community", "bot", "Talk is where your neighbours meet.", "Want to say hello?"},
            {"community_exit", "", "Write a post", "#stream_community_post#", "Just look around", "#stream_community#",
                    "Take me to the app", "#homescreen#"},
            {"somethingelse", "bot", "Tell your neighbours what's on your mind!"},
            {"post_creation", "", "Write a post", "#stream_community_post#", "Take me to the app", "#homescreen#"},
            {"intro2_broke_reponse", "", "Sell something", "#stream_marketplace_post#", "Take me to the app", "#homescreen#"},
            {"intro2_hungry_response", "", "Pizza", "pizza", "Fast food", "fastfood", "Japanese", "japanese",
                    "Street food", "streetfood", "Ice cream", "icecream", "Anything", "anything"},
            {"pizza", "bot", "Pizza it is!", "Let me look for pizza near you."},
            {"fastfood", "bot", "Fast food, quick and easy!", "Let me look around."},
            {"japanese", "bot", "Sushi time!", "Let me look for Japanese food."},
            {"streetfood", "bot", "Street food is the best!", "Let me look for stalls near you."},
            {"icecream", "bot", "Something sweet!", "Let me look for desserts."},
            {"anything", "bot", "Let's see what's around!", "Here is all the food near you."},
            {"intro2_great_nogps", "bot", "Awesome, good to hear!", "What are you interested in?"},
            {"intro2_not_well_nogps", "bot", "Oh no, sorry to hear that.", "Maybe something fun helps. What do you like?"},
            {"intro2_bored_nogps", "bot", "Boredom ends now!", "Pick something you like."},
            {"intro2_broke_nogps", "bot", "Been there.", "Without your location I can't show offers nearby."},
            {"intro2_broke_reponse_nogps", "", "Take me to the app", "#homescreen#"},
            {"events_nogps", "bot", "Share your location later to see events nearby."},
            {"sports_nogps", "bot", "Share your location later to find players nearby."},
            {"movies_nogps", "bot", "Share your location later to find a movie buddy."},
            {"games_nogps", "bot", "Share your location later to find players nearby."},
            {"exit_nogps", "", "Take me to the app", "#homescreen#"},
            {"somethingelse_nogps", "bot", "You can post in Talk once you share your location."},
            {"community_nogps", "bot", "Talk is where your neighbours meet.", "Once you share your location you can join in."},
            {"community_exit_nogps", "", "Take me to the app", "#homescreen#"},
    };

    static JsonArray botScript() {
        JsonArray script = new JsonArray();
        for (String[] block : BOT) {
            boolean fromBot = block[1].equals("bot");
            JsonArray messages = new JsonArray();
            for (int i = 2; i < block.length; i += fromBot ? 1 : 2) {
                JsonObject m = new JsonObject();
                m.addProperty("text", block[i]);
                if (!fromBot) m.addProperty("destination", block[i + 1]);
                messages.add(m);
            }
            JsonObject o = new JsonObject();
            o.addProperty("identifier", block[0]);
            o.addProperty("fromBot", fromBot);
            o.add("messages", messages);
            script.add(o);
        }
        return script;
    }

    static byte[] page(Backend.Req r, String title, String body) {
        r.contentType = "text/html; charset=utf-8";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static Store.City nearestCity(Store st, double lon, double lat) {
        Store.City best = null;
        for (Store.City c : st.cities)
            if (best == null || Math.hypot(c.lon - lon, c.lat - lat) < Math.hypot(best.lon - lon, best.lat - lat)) best = c;
        return best;
    }

    static void register(Backend b) {
        Store st = b.store;

        b.route("GET", "tools/legal", r -> {
            JsonObject settings = new JsonObject();
            settings.addProperty("tcversion", st.tcVersion);
            settings.add("terms", langs(st.base, "terms"));
            settings.add("privacy", langs(st.base, "privacy"));
            settings.add("imprint", langs(st.base, "imprint"));
            JsonObject o = new JsonObject();
            o.add("appsettings", settings);
            return o;
        });

        b.route("GET", "sys/appsettings", r -> appSettings(st));

        b.route("GET", "sys/appsettings/onboardbot", r -> botScript());

        // ACRA's JSON crash reports
        b.route("POST", "log/crash", r -> {
            st.crashes.add(r.json());
            System.err.println("backend stand-in: crash report " + r.json().get("STACK_TRACE"));
            return null;
        });

        // the info server: tells the caller its address
        b.route("GET", "/info", r -> {
            r.exchange.getResponseHeaders().set("X-Client-IP", r.exchange.getRemoteAddress().getAddress().getHostAddress());
            return null;
        });

        b.route("GET", "/legal/{page}", r -> {
            String name = r.param("page").replace(".html", "");
            String kind = name.startsWith("terms") ? "Terms of use" : name.startsWith("privacy") ? "Privacy policy" : "Imprint";
            return page(r, kind, "<p>Version " + st.tcVersion + ". Torvaro connects neighbours: be kind, post what is "
                    + "local and true, and respect the privacy of others.</p>");
        });

        // the partner web pages that the partner offers link to
        b.route("GET", "/partner/{name}", r -> {
            for (Store.Hoom h : st.hooms.values())
                if (h.media != null && h.media.get("webcontainerlink").getAsString().endsWith("/partner/" + r.param("name")))
                    return page(r, h.media.getAsJsonObject("partnerinfo").get("name").getAsString(), "<p>" + h.message + "</p>");
            throw new Backend.Answer(404, "N2", null);
        });

        // the super admin's timeline: the latest hooms
        b.route("GET", "/admin/timeline", r -> {
            StringBuilder list = new StringBuilder("<ul>");
            for (Store.Hoom h : st.hooms.values())
                if (!h.deleted) list.append("<li>").append(Store.date(h.created)).append(" [").append(h.stream).append("] ").append(h.message).append("</li>");
            return page(r, "Timeline", list.append("</ul>").toString());
        });

        // OSM Nominatim reverse geocoding (http://nominatim.openstreetmap.org/reverse?...), for a run that
        // points that host at the stand-in: names the nearest city
        b.route("GET", "/reverse", r -> {
            // Picks the stored city closest by straight-line distance in degrees and answers with
            // only display_name and address.city, both set to that city's name. Nominatim's
            // reverse answer, by contrast, gives a full comma-separated address as display_name
            // and many more address fields. Any query parameter other than lon and lat is ignored.
            Store.City c = nearestCity(st, Double.parseDouble(r.q("lon")), Double.parseDouble(r.q("lat")));
            JsonObject address = new JsonObject();
            address.addProperty("city", c.name);
            JsonObject o = new JsonObject();
            o.addProperty("display_name", c.name);
            o.add("address", address);
            return o;
        });
    }
}
