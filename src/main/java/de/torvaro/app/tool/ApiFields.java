/*
 * Gathers string constants for push handling and confirm responses. The PUSHVAR_ entries hold
 * short key names, the PUSHVAR_MTYPE_ and PUSHTYPE_ entries are values grouped beside them, and
 * the CONFIRM_ entries are one-letter status codes. Nothing here is computed. Each value is a
 * literal, so changing one changes the exact text the app sends or matches.
 */
package de.torvaro.app.tool;

public class ApiFields {

    // Properties around push features
    public static final String PUSHVAR_NOTIFICATION = "notification";
    public static final String PUSHVAR_PUSHTYPE = "pt";
    public static final String PUSHVAR_MTYPE = "mtype";
    public static final String PUSHVAR_TRACKID = "tid";

    public static final String PUSHVAR_HOOM_ID = "hoomid";
    public static final String PUSHVAR_CHAT_ID = "chatid";
    public static final String PUSHVAR_CONFIRM_ID = "confirmid";
    public static final String PUSHVAR_BADGE_ID = "badgeid";
    public static final String PUSHVAR_STREAM_ID = "streamid";

    public static final String PUSHVAR_UNREAD_MESSAGES = "unread_messages";

    public static final String PUSHVAR_MTYPE_C2H = "c2h";
    public static final String PUSHVAR_MTYPE_HCH = "hch";

    public static final String PUSHTYPE_CHAT_EVENT = "getevents";
    public static final String PUSHTYPE_SHOW_LOCATIONS = "showlocations";
    public static final String PUSHTYPE_SHOW_CONTACTS = "showcontacts";
    public static final String PUSHTYPE_SHOW_MY_CHATS = "showmychats";
    public static final String PUSHTYPE_SHOW_HOOMS = "showhooms";
    /**
     * Unlike the other PUSHTYPE_ values, this one is a two-letter code, and it differs from
     * PUSHVAR_CONFIRM_ID, so the two are not interchangeable.
     */
    public static final String PUSHTYPE_CONFIRM_ID = "co";
    public static final String PUSHTYPE_SHOW_GAMIFICATION = "showgamification";
    public static final String PUSHTYPE_SHOW_SETTINGS = "showsettings";
    public static final String PUSHTYPE_SHOW_INVITE = "showinvite";
    public static final String PUSHTYPE_SHOW_ACCOUNT = "showaccount";


    // Confirm Statuses
    public static final String CONFIRM_RESPONSE_VAL_AUTH_AS_LOGIN = "L";
    public static final String CONFIRM_RESPONSE_VAL_AUTH_AS_PERSONAL = "P";
    public static final String CONFIRM_RESPONSE_VAL_AUTH_AS_BUSINESS = "B";

}
