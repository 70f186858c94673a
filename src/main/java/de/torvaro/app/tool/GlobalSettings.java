/*
 * Collects app-wide constants: broadcast action names built by prefixing the package name, timing
 * and location thresholds, status-code ranges and service settings. Values are fixed at compile
 * time, so the sender and the receiver of a broadcast must use the same constant to match.
 */
package de.torvaro.app.tool;

public class GlobalSettings {

    public static final String BC_PACKAGE_NAME = "de.torvaro.app";
    /**
     * Each action is the package name plus a suffix, so BC_LOGOUT becomes "de.torvaro.app.LOGOUT".
     * Several suffixes differ from their constant names or repeat the BC_ prefix, so compare
     * against the constant, not a guessed string.
     */
    public static final String BC_LOCATION_OBTAINED = BC_PACKAGE_NAME + ".LOCATION_OBTAINED";
    public static final String BC_USERLOGIN_NEEDED = BC_PACKAGE_NAME + ".USERLOGIN_NEEDED";
    public static final String BC_USERLOGIN_SUCCESS = BC_PACKAGE_NAME + ".USERLOGIN_SUCCESS";
    public static final String BC_PUSH_EVENTS = BC_PACKAGE_NAME + ".GOT_EVENTS_PUSH";
    public static final String BC_PUSH_VISIBLE = BC_PACKAGE_NAME + ".GOT_VISIBLE_PUSH";
    public static final String BC_LOGIN_SUCCESS = BC_PACKAGE_NAME + ".LOGIN_SUCCESS";
    public static final String BC_LOGIN_ERROR = BC_PACKAGE_NAME + ".LOGIN_ERROR";
    public static final String BC_LOGOUT = BC_PACKAGE_NAME + ".LOGOUT";
    public static final String BC_UPDATE_VIEWPAGER_COUNTER = BC_PACKAGE_NAME + ".UPDATE_VIEWPAGER_COUNTER";
    public static final String BC_UPDATE_DRAWER = BC_PACKAGE_NAME + ".BC_UPDATE_DRAWER";
    public static final String BC_NEEDS_REFRESH_SESSIONID = BC_PACKAGE_NAME + ".BC_NEEDS_REFRESH_SESSIONID";
    public static final String BC_VERSION_PROBLEM = BC_PACKAGE_NAME + ".VERSION_PROBLEM";
    public static final String BC_NOT_ONLINE = BC_PACKAGE_NAME + ".BC_NOT_ONLINE";
    public static final String BC_RECEIVED_FILTER_RESPONSE = BC_PACKAGE_NAME + ".RECEIVE_FILTER_RESPONSE";
    /**
     * This is an intent extra key, not an action, so it carries no package prefix.
     */
    public static final String BC_LOGIN_ERROR_EXTRA_CALLTYPE = "calltype";

    public static final double RefreshTimeoutDurationInHours = 2d;


    public static final int LOCATION_MINIMUM_SEARCH_LENGTH = 3;

    // Accuraccy values
    public static final int LOCATION_FINAL_ACCURACY = 200;
    public static final int LOCATION_TEMPORARY_ACCURACY = 120;

    public static final int LOCATION_RADIUS_FALLBACK_RANGE = 50000;

    /**
     * The green and red ranges leave gaps: 0, 100 and anything above 199 fall in neither.
     */
    public static final int OS_STATUS_CODE_GREEN_MIN = 1;
    public static final int OS_STATUS_CODE_GREEN_MAX = 99;
    public static final int OS_STATUS_CODE_RED_MIN = 101;
    public static final int OS_STATUS_CODE_RED_MAX = 199;

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * The base URL ends in "?", so query parameters are appended directly.
     */
    public static final String OSM_URL_REVERSE_GEOCODING = "http://nominatim.openstreetmap.org/reverse?";
    public static final String OSM_EMAIL_FOR_AUTHENTICATION = "info@company.example";


    public static final int TOOLTIP_COUNTER_ANONYMOUS = 2;
    public static final int TOOLTIP_COUNTER_WITH_PROFILE = 2;

}
