// Stand-in for the app's REST backend: the in-memory data of the stand-in (users, devices, sessions,
// streams, hooms, attachments, reports, events, ...) and the seed a fresh store starts with.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

public class Store {

    public static class User {
        public String id, name, passwordHash;
        public boolean superAdmin;
        /** Millis until the account is locked; Long.MAX_VALUE for good, 0 when not locked. */
        public long lockedUntil;
        /** The Settings model: settingid, disablepush*, inhoomfilterlist and profile (ProfilePut fields). */
        public JsonObject settings = new JsonObject();
        /** LocationModel objects: locationid, radius, shortname, position [lon, lat], active. */
        public final List<JsonObject> locations = new ArrayList<>();
        /** user ids of the contacts, of the users this one blocked in chats, and the badge ids already earned */
        public final Set<String> contacts = new LinkedHashSet<>(), blocked = new HashSet<>(), badges = new HashSet<>();
        /** the stream filter values (GDFilterRequest.gd_filter items: itemid, current_value, validation) by stream id */
        public final Map<String, JsonArray> filters = new LinkedHashMap<>();

        public boolean locked() {
            return lockedUntil > System.currentTimeMillis();
        }

        public JsonObject profile() {
            return settings.has("profile") && settings.get("profile").isJsonObject() ? settings.getAsJsonObject("profile") : null;
        }
    }

    public static class Device {
        public String id, userId, serviceToken, instanceId, pushConfirmId;
        public JsonObject deviceInfo;
    }

    public static class Session {
        public String id, userId, deviceId;
    }

    public static class Stream {
        public String id, label, botId, userpostTitle, userpostInfo;
        /** The stream whose tab this one is (null for a stream of its own). */
        public String parent;
        /** The subcategory this stream is listed under (null for the top level). */
        public String category;
        /** true for a subcategory: opening it lists the streams whose category it is. */
        public boolean subcategory, userpost, showgrid;
        public int weight;
    }

    public static class Hoom {
        public String id, ownerId, stream, message, title, locationId, locationName, attachmentId, chatId;
        public double[] position;
        public long created, updated, expires;
        public boolean allowComments = true, deleted, directChat, groupChat;
        /** a group chat's avatar */
        public String avatarFilename;
        public final Set<String> voters = new HashSet<>();
        /** users the owner blocked from commenting */
        public final Set<String> blocked = new HashSet<>();
        /** Users taking part besides the owner (a direct chat's partner, a group's members). */
        public final List<String> members = new ArrayList<>();
        /** Partner offers: the Media model (webcontainerlink, partnerid, partnerinfo, image) and gd_fields. */
        public JsonObject media, gdFields;
        public int commentCount;
    }

    /** A comment on a hoom, or a message of a chat (chatId set). */
    public static class Message {
        public String id, hoomId, chatId, ownerId, message, attachmentId;
        public long created;
        public boolean deleted;
        public final Set<String> voters = new HashSet<>();
    }

    /** The chat of a direct or group chat hoom. */
    public static class Chat {
        public String id, hoomId;
        public long updated;
        public final List<Message> messages = new ArrayList<>();
    }

    public static class City {
        public String name;
        public double lon, lat;
    }

    public static class Attachment {
        public String id, filename, ctype, ccat, attachTo, ownerId, hoomId;
        public boolean uploaded;
    }

    public final String base;
    /** The lowest app version (dots are dropped by the app) that may log in. */
    public String minVersion = "3.0.0";
    public String tcVersion = "2";

    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, Session> sessions = new LinkedHashMap<>();
    /** confirmid of a device login -> device id */
    public final Map<String, String> confirms = new LinkedHashMap<>();
    public final Map<String, Stream> streams = new LinkedHashMap<>();
    public final Map<String, Hoom> hooms = new LinkedHashMap<>();
    public final List<City> cities = new ArrayList<>();
    /** comments by id */
    public final Map<String, Message> comments = new LinkedHashMap<>();
    public final Map<String, Chat> chats = new LinkedHashMap<>();
    /** attachment ids of the stickers of sys/appsettings/stickers */
    public final List<String> stickers = new ArrayList<>();
    /** by server file name */
    public final Map<String, Attachment> attachments = new LinkedHashMap<>();
    /** uploaded and generated file content by file name */
    public final Map<String, byte[]> files = new LinkedHashMap<>();
    public final List<JsonObject> crashes = new ArrayList<>();
    public final List<JsonObject> reports = new ArrayList<>();
    public final List<JsonObject> tracks = new ArrayList<>();
    /** unread events per user id: Event.EventData objects (evtype, eventid, chatid, userid, hoomid, datecreated) */
    public final Map<String, List<JsonObject>> events = new LinkedHashMap<>();

    private final SecureRandom random = new SecureRandom();
    private long lastTick;

    Store(String base) {
        this.base = base;
        seed();
    }

    public String newId() {
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    /** SHA-256 hex, the way the app hashes passwords (IDFactory.getSHAHash). */
    public static String sha(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) hex.append(String.format("%02x", x));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static SimpleDateFormat utc() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    /** The app's date format (GmtDateTypeAdapter, QueryDate). */
    public static String date(long millis) {
        return utc().format(new Date(millis));
    }

    public static long parseDate(String text) {
        try {
            return utc().parse(text).getTime();
        } catch (ParseException e) {
            throw new Backend.Answer(400, "V1", null);
        }
    }

    /** The current time, later than every earlier tick: paging by timestamp needs distinct times. */
    public long tick() {
        lastTick = Math.max(lastTick + 1, System.currentTimeMillis());
        return lastTick;
    }

    public User newUser() {
        User u = new User();
        u.id = newId();
        u.settings.addProperty("settingid", newId());
        u.settings.addProperty("disablepushservices", false);
        u.settings.addProperty("disablepushsounds", false);
        u.settings.addProperty("disablepushpreview", false);
        u.settings.addProperty("disablepushvotes", false);
        u.settings.add("inhoomfilterlist", new JsonArray());
        users.put(u.id, u);
        return u;
    }

    public Session newSession(String userId, String deviceId) {
        Session s = new Session();
        s.id = newId();
        s.userId = userId;
        s.deviceId = deviceId;
        sessions.put(s.id, s);
        return s;
    }

    public User userByName(String name) {
        for (User u : users.values()) if (name != null && name.equalsIgnoreCase(u.name)) return u;
        return null;
    }

    public void addEvent(String userId, String evtype, String hoomId, String chatId) {
        JsonObject e = new JsonObject();
        e.addProperty("evtype", evtype);
        e.addProperty("eventid", newId());
        e.addProperty("hoomid", hoomId);
        if (chatId != null) e.addProperty("chatid", chatId);
        e.addProperty("userid", userId);
        e.addProperty("datecreated", date(System.currentTimeMillis()));
        events.computeIfAbsent(userId, k -> new ArrayList<>()).add(e);
    }

    /** Removes the user's events of the given types about a hoom (hoomId) or a chat (chatId), once read. */
    public void clearEvents(String userId, String hoomId, String chatId, String... types) {
        List<JsonObject> list = events.get(userId);
        if (list == null) return;
        list.removeIf(e -> java.util.Arrays.asList(types).contains(e.get("evtype").getAsString())
                && (hoomId == null || hoomId.equals(e.get("hoomid").getAsString()))
                && (chatId == null || (e.has("chatid") && chatId.equals(e.get("chatid").getAsString()))));
    }

    /* ---------------------------------------------------------------- seed */

    private Stream stream(String id, String label, String parent, String category) {
        Stream s = new Stream();
        s.id = id;
        s.label = label;
        s.parent = parent;
        s.category = category;
        s.userpost = true;
        s.weight = streams.size();
        streams.put(id, s);
        return s;
    }

    private Hoom seedHoom(User owner, String stream, String message, double lon, double lat, String place, long ageMinutes) {
        Hoom h = new Hoom();
        h.id = newId();
        h.ownerId = owner.id;
        h.stream = stream;
        h.message = message;
        h.position = new double[]{lon, lat};
        h.locationName = place;
        h.created = h.updated = System.currentTimeMillis() - ageMinutes * 60000L;
        h.expires = h.created + 30L * 86400000L;
        hooms.put(h.id, h);
        return h;
    }

    /** An uploaded attachment of a seeded hoom, named the way step 1 names uploads. */
    private void seedAttachment(Hoom h, String ext, String ccat, byte[] data) {
        Attachment a = seedFile(h.ownerId, h.created, ext, ccat, "hoom", data);
        a.hoomId = h.id;
        h.attachmentId = a.id;
    }

    Attachment seedFile(String ownerId, long created, String ext, String ccat, String attachTo, byte[] data) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Attachment a = new Attachment();
        a.id = newId();
        a.filename = f.format(new Date(created)) + "_" + a.id + "." + ext;
        a.ctype = AttachmentRoutes.ctype(a.filename);
        a.ccat = ccat;
        a.attachTo = attachTo;
        a.ownerId = ownerId;
        a.uploaded = true;
        attachments.put(a.filename, a);
        files.put(a.filename, data);
        return a;
    }

    private JsonObject offer(String link, String partner, String name, String bg, String logogram, String image) {
        JsonObject media = new JsonObject();
        media.addProperty("webcontainerlink", link);
        media.addProperty("partnerid", partner);
        JsonObject info = new JsonObject();
        info.addProperty("name", name);
        info.addProperty("bgcolor", bg);
        info.addProperty("fgcolor", "#FFFFFF");
        info.addProperty("logogram", logogram);
        media.add("partnerinfo", info);
        JsonObject img = new JsonObject();
        img.addProperty("fullsize", base + "/files/img/" + image);
        img.addProperty("thumbnail", base + "/files/img/" + image);
        media.add("image", img);
        return media;
    }

    private void seed() {
        City berlin = new City();
        berlin.name = "Berlin";
        berlin.lon = 13.405;
        berlin.lat = 52.52;
        cities.add(berlin);
        City hamburg = new City();
        hamburg.name = "Hamburg";
        hamburg.lon = 9.993;
        hamburg.lat = 53.551;
        cities.add(hamburg);

        Stream talk = stream("talk", "Talk", null, null);
        talk.userpostTitle = "Talk to your neighbours";
        talk.userpostInfo = "Ask, tell, meet: everyone nearby can answer.";
        stream("talk_questions", "Questions", "talk", null);
        stream("talk_tips", "Tips", "talk", null);
        Stream food = stream("food", "Food", null, null);
        food.botId = "food";
        Stream market = stream("marketplace", "Marketplace", null, null);
        market.showgrid = true;
        stream("marketplace_offers", "Offers", "marketplace", null).showgrid = true;
        stream("marketplace_wanted", "Wanted", "marketplace", null).showgrid = true;
        Stream deals = stream("deals", "Local deals", null, null);
        deals.showgrid = true;
        deals.userpost = false;
        Stream leisure = stream("leisure", "Leisure", null, null);
        leisure.subcategory = true;
        leisure.userpost = false;
        stream("sports", "Sports", null, "leisure");
        stream("events", "Events", null, "leisure");

        User team = newUser();
        team.name = "torvaro";
        team.passwordHash = sha(newId());
        JsonObject teamProfile = new JsonObject();
        teamProfile.addProperty("name", "Torvaro Team");
        teamProfile.addProperty("desc", "We run this place.");
        teamProfile.add("color", AppRoutes.color("orange", "#ffe0b2", "#fb8c00"));
        team.settings.add("profile", teamProfile);
        User admin = newUser();
        admin.name = "admin";
        admin.passwordHash = sha("admin");
        admin.superAdmin = true;

        seedHoom(team, "talk", "Welcome to Torvaro! Say hello to your neighbours.", 13.404, 52.521, "Mitte", 240);
        seedHoom(team, "talk_tips", "Tip: the Sunday flea market at Mauerpark is back.", 13.402, 52.543, "Prenzlauer Berg", 90);
        seedHoom(team, "food", "Best pizza in town? Ours is at Rosenthaler Platz.", 13.401, 52.529, "Mitte", 60);
        Hoom bike = seedHoom(team, "marketplace_offers", "City bike, 28 inch, good condition.", 13.41, 52.515, "Mitte", 30);
        bike.gdFields = new JsonObject();
        bike.gdFields.addProperty("gd_field_1", "80 EUR");
        bike.gdFields.addProperty("gd_field_2", "City bike");
        try {
            seedAttachment(bike, "png", "image", AttachmentRoutes.picture("bike", 640, 480));
            for (String sticker : new String[]{"sticker-wave", "sticker-heart", "sticker-star", "sticker-sun"})
                stickers.add(seedFile(team.id, bike.created, "png", "sticker", "sticker", AttachmentRoutes.picture(sticker, 256, 256)).id);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Hoom table = seedHoom(team, "marketplace_offers", "Wooden dining table, seats four.", 13.395, 52.53, "Mitte", 35);
        table.gdFields = new JsonObject();
        table.gdFields.addProperty("gd_field_1", "40 EUR");
        table.gdFields.addProperty("gd_field_2", "Furniture");
        table.gdFields.addProperty("gd_field_3", "Used");
        Hoom jacket = seedHoom(team, "marketplace_offers", "Winter jacket, size M, never worn.", 13.42, 52.52, "Friedrichshain", 25);
        jacket.gdFields = new JsonObject();
        jacket.gdFields.addProperty("gd_field_1", "25 EUR");
        jacket.gdFields.addProperty("gd_field_2", "Clothes");
        jacket.gdFields.addProperty("gd_field_3", "New");
        Hoom music = seedHoom(team, "talk", "Listen: the street musician at Alexanderplatz today.", 13.413, 52.522, "Alexanderplatz", 10);
        seedAttachment(music, "wav", "audio", AttachmentRoutes.tone());
        seedHoom(team, "events", "Open-air cinema tonight at 9 pm.", 13.43, 52.5, "Friedrichshain", 15);
        Hoom d1 = seedHoom(team, "deals", "Two coffees for the price of one, all week.", 13.406, 52.519, "Mitte", 45);
        d1.media = offer(base + "/partner/cafe", "cafe-mitte", "Cafe Mitte", "#8D6E63", "CM", "deal_coffee.png");
        d1.gdFields = new JsonObject();
        d1.gdFields.addProperty("gd_field_1", "2 for 1");
        d1.gdFields.addProperty("gd_field_2", "Coffee deal");
        Hoom d2 = seedHoom(team, "deals", "20% off all bikes at Rad und Tat.", 13.42, 52.51, "Kreuzberg", 20);
        d2.media = offer(base + "/partner/bikes", "rad-und-tat", "Rad und Tat", "#1E88E5", "RT", "deal_bikes.png");
        d2.gdFields = new JsonObject();
        d2.gdFields.addProperty("gd_field_1", "-20%");
        d2.gdFields.addProperty("gd_field_2", "Bike sale");
    }
}
