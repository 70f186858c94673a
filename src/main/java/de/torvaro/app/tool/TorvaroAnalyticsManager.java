package de.torvaro.app.tool;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.torvaro.app.R;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.Badge;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.ProfileColor;
import de.torvaro.app.model.Stream;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * With javax.inject scoping, the injector hands out one shared instance. The cached trackers in
 * mTrackers belong to that instance.
 */
@Singleton
public class TorvaroAnalyticsManager {

    /**
     * Enum used to identify the trackers that can be used.
     */
    public enum TrackerName {
        /**
         * Each constant is turned into a tracker configuration by getTrackerXmlID. One Tracker is
         * kept per constant.
         */
        CLICKS_ON_POSTS,
        MESSAGE_ADDED,
        SCREEN_VIEWS,
        CLICKS_ON_VOTES,
        GAMIFICATION,
        EVENTS,
        USER_PROFILE,
        FILTER,
        DETAILS_VIEW,
        REPORTS,
    }

    public @interface ScreenName {}

    public @interface CategoryName {}

    public @interface ActionName {}

    /*
     * Screen views stuff
     */
    public static final String SCREEN_ACCOUNT = "Account";
    public static final String SCREEN_IMPRINT = "Imprint";
    public static final String SCREEN_LICENSES = "Licenses";
    public static final String SCREEN_LOGIN = "Login";
    public static final String SCREEN_LOGOUT = "Logout";
    public static final String SCREEN_PRIVACY = "Privacy";
    public static final String SCREEN_SETTINGS = "Settings";
    public static final String SCREEN_TERMS_AND_CONDITIONS = "Terms and conditions";
    public static final String SCREEN_MENU = "Menu";
    public static final String SCREEN_HOME = "Home";
    public static final String SCREEN_HOOMS = "Hooms";
    public static final String SCREEN_GAMIFICATION = "Gamification";
    public static final String SCREEN_CONVERSATIONS = "Conversations";
    public static final String SCREEN_EDITHOOM = "EditHoom";
    public static final String SCREEN_FILTER = "Filter";
    public static final String SCREEN_DETAILSVIEW = "Details view";
    public static final String SCREEN_LOCATIONS = "Locations";
    public static final String SCREEN_EDITLOCATION = "EditLocation";
    public static final String SCREEN_COMMENTS = "Comments";
    public static final String SCREEN_TELL_A_FRIEND = "Tell a friend";
    public static final String SCREEN_REQUEST_SUPPORT = "Request support";
    public static final String SCREEN_WELCOME = "Welcome";
    public static final String SCREEN_TUTORIAL = "Tutorial";
    public static final String SCREEN_WEBVIEW = "Webview";
    public static final String SCREEN_SEARCH_RESULT_LIST = "Search result list";
    public static final String SCREEN_CHATLIST = "ChatList";
    public static final String SCREEN_CHAT = "Chat";
    public static final String SCREEN_CONTACTS = "Contacts";
    public static final String SCREEN_CONTACT_SEARCH = "Contact search";
    public static final String SCREEN_CONTACTS_AS_SELECTION = "Contacts as selection";
    public static final String SCREEN_PROFILE_MINE = "Profile mine";
    public static final String SCREEN_PROFILE_OTHERS = "Profile others";
    public static final String SCREEN_PROFILE_CREATE = "Profile create";
    public static final String SCREEN_PROFILE_EDIT = "Profile edit";
    public static final String SCREEN_GROUP_CHAT = "Group Chat";
    public static final String SCREEN_FULLIMAGE = "Fullimage";
    public static final String SCREEN_PROFILE_PICTURE = "ProfilePicture";
    public static final String SCREEN_ACCOUNT_ONBOARDING = "AccountOnboarding";
    public static final String SCREEN_GROUP_CHAT_AS_ADMIN = "Group Chat as admin";
    public static final String SCREEN_ONBOARDING_BOT_INTRO = "OnboardingBot Intro";
    public static final String SCREEN_ONBOARDING_BOT_BLUEMAN = "OnboardingBot Blueman";
    public static final String SCREEN_ONBOARDING_BOT_KIKY = "OnboardingBot Kiky";
    public static final String SCREEN_ONBOARDING_BOT_CHAT = "OnboardingBot Chat";

    private static final String CATEGORY_MENU = "Menu Items";
    private static final String CATEGORY_HOMESCREEN = "Home Screen";
    private static final String CATEGORY_GAMIFICATIONSCREEN = "Gamification Screen";
    private static final String CATEGORY_HOOMSSCREEN = "Hooms Screen";
    private static final String CATEGORY_CONVERSATIONSSCREEN = "Conversations Screen";
    private static final String CATEGORY_EDITHOOMSCREEN = "Edit Hoom Screen";
    private static final String CATEGORY_FILTERSCREEN = "Filter Screen";
    private static final String CATEGORY_DETAILSVIEW = "Details View";
    private static final String CATEGORY_LOCATIONSSCREEN = "Locations Screen";
    private static final String CATEGORY_COMMENTSSCREEN = "Comments Screen";
    private static final String CATEGORY_PROFILESCREEN = "Profile Screen";
    private static final String CATEGORY_EDITPROFILESCREEN = "Edit Profile Screen";
    private static final String CATEGORY_SEARCHRESULTLIST = "Search Result List";
    private static final String CATEGORY_SETTINGS = "Settings";
    private static final String CATEGORY_DIRECTCHAT = "Direct Chat";
    private static final String CATEGORY_CHATSCREEN = "Chat Screen";
    private static final String CATEGORY_GROUPCHATINFO = "Group Chat Info";
    private static final String CATEGORY_MARKETINGPUSH = "Marketing push";
    private static final String CATEGORY_CONTACTSEARCHLIST = "Contact Search List";
    private static final String CATEGORY_CONTACTSCREEN = "Contact Screen";
    private static final String CATEGORY_REPORT = "Report";
    private static final String CATEGORY_IMAGE_ZOOM = "Image zoom";
    private static final String CATEGORY_IMAGE_UPLOAD = "Image upload";
    private static final String CATEGORY_AUDIO_PLAY_UPLOAD = "Audio play and upload";

    /**
     * Several action strings repeat across categories. For example, "Back button clicked" is used
     * for the filter, details view, search result list and contact search list. "Hoom click",
     * "Delete message" and "Avatar clicked" repeat in the same way. The category alone tells them
     * apart in the reports, so an action must always be sent together with its own category.
     */
    private static final String ACTION_MENU_CLICKED = "Click on menu item";
    private static final String ACTION_HOMESCREEN_CONVERSATIONS_BUTTON_CLICKED = "Conversations button clicked";
    private static final String ACTION_HOMESCREEN_WELCOME_LOCATION_CLICKED = "Click on welcome location";
    private static final String ACTION_HOMESCREEN_GLOBALSEARCH_BUTTON_CLICKED = "Global search button clicked";
    private static final String ACTION_HOMESCREEN_CATEGORY_SELECTED = "Click on category";
    private static final String ACTION_GAMIFICATIONSCREEN_EARNED_BADGE_SELECTED = "Earned badge selected";
    private static final String ACTION_GAMIFICATIONSCREEN_NOT_EARNED_BADGE_SELECTED = "Not earned badge selected";
    private static final String ACTION_HOOM_CREATED = "Hoom created";
    private static final String ACTION_FILTER_BACKBUTTON_CLICKED = "Back button clicked";
    private static final String ACTION_FILTER_SHOWRESULTS_CLICKED = "Show results clicked";
    private static final String ACTION_FILTER_RESETFILTER_CLICKED = "Reset filter clicked";
    private static final String ACTION_FILTER_FROMTOINPUT_CHANGED = "FromTo input changed";
    private static final String ACTION_FILTER_MULTISELECT_ITEM_CLICKED = "MultiSelect item clicked";
    private static final String ACTION_FILTER_RADIOGROUP_ITEM_CLICKED = "RadioGroup item clicked";
    private static final String ACTION_DETAILSVIEW_BACKBUTTON_CLICKED = "Back button clicked";
    private static final String ACTION_DETAILSVIEW_PROFILEPICTURE_CLICKED = "Profile picture clicked";
    private static final String ACTION_DETAILSVIEW_FURTHERINFORMATION_BUTTON_CLICKED = "Further information button clicked";
    private static final String ACTION_DETAILSVIEW_CHAT_BUTTON_CLICKED = "Chat button clicked";
    private static final String ACTION_LOCATIONSSCREEN_LOCATION_SELECTED = "Location selected";
    private static final String ACTION_LOCATIONSSCREEN_NEWLOCATION_BUTTON_CLICK = "New location button click";
    private static final String ACTION_HOOMSSCREEN_HOOM_CLICK = "Hoom click";
    private static final String ACTION_HOOMSSCREEN_HOOM_VOTE_UP_CLICK = "Post voted up";
    private static final String ACTION_HOOMSSCREEN_HOOM_VOTE_DOWN_CLICK = "Post voted down";
    private static final String ACTION_HOOMSSCREEN_HOOM_VOTE_BLOCKED_CLICK = "Post vote blocked";
    private static final String ACTION_HOOMSSCREEN_WEBCONTAINERLINK_CLICKED = "Web container link clicked";
    private static final String ACTION_HOOMSSCREEN_CONVERSATIONS_BUTTON_CLICKED = "Conversations button clicked";
    private static final String ACTION_HOOMSSCREEN_SEARCH = "Search";
    private static final String ACTION_HOOMSSCREEN_STREAMS_SWITCH = "Streams switch";
    private static final String ACTION_HOOMSSCREEN_FILTERBUTTON_CLICKED = "Filter button clicked";
    private static final String ACTION_HOOMSSCREEN_RADIUS_CHANGE = "Radius change";
    private static final String ACTION_HOOMSSCREEN_NEWHOOM_BUTTON_CLICK = "New hoom button click";
    private static final String ACTION_COMMENTSSCREEN_COMMENT_VOTE_UP_CLICK = "Comment voted up";
    private static final String ACTION_COMMENTSSCREEN_COMMENT_VOTE_DOWN_CLICK = "Comment voted down";
    private static final String ACTION_COMMENTSSCREEN_COMMENT_VOTE_BLOCKED_CLICK = "Comment vote blocked";
    private static final String ACTION_COMMENTSCREEN_DELETE_MESSAGE = "Delete message";
    private static final String ACTION_COMMENTSCREEN_COPY_MESSAGE = "Copy message";
    private static final String ACTION_COMMENTSCREEN_REPORT_MESSAGE = "Report message";
    private static final String ACTION_COMMENTSCREEN_BLOCK_USER = "Block user";
    private static final String ACTION_COMMENTSCREEN_DIRECT_CHAT = "Direct chat";
    private static final String ACTION_COMMENTSCREEN_SHOW_PROFILE = "Show profile";
    private static final String ACTION_COMMENTSSCREEN_COMMENT_ADDED = "Comment added";
    private static final String ACTION_PROFILESCREEN_MINE = "Profile opened mine";
    private static final String ACTION_PROFILESCREEN_OTHERS = "Profile opened others";
    private static final String ACTION_PROFILESCREEN_ADDCONTACT_CLICKED = "Add contact clicked";
    private static final String ACTION_PROFILESCREEN_REMOVECONTACT_CLICKED = "Remove contact clicked";
    private static final String ACTION_PROFILESCREEN_DIRECTCHAT_CLICKED = "Direct chat clicked";
    private static final String ACTION_EDITPROFILESCREEN_GENDER_CHANGED = "Gender changed";
    private static final String ACTION_EDITPROFILESCREEN_SAVED = "Profile saved";
    private static final String ACTION_EDITPROFILESCREEN_NICKNAME_CHANGED = "Nickname changed";
    private static final String ACTION_EDITPROFILESCREEN_DESCRIPTION_CHANGED = "Description changed";
    private static final String ACTION_EDITPROFILESCREEN_YEAR_CHANGED = "Year changed";
    private static final String ACTION_EDITPROFILESCREEN_COLOR_CHANGED = "Color changed";
    private static final String ACTION_EDITPROFILESCREEN_IMAGE_CHANGED = "Image changed";
    private static final String ACTION_SEARCHRESULTLIST_BACKBUTTON_CLICKED = "Back button clicked";
    private static final String ACTION_SEARCHRESULTLIST_POST_CLICKED = "Post clicked";
    private static final String ACTION_CONVERSATIONSSCREEN_HOMESCREEN_BUTTON_CLICKED = "Home button clicked";
    private static final String ACTION_CONVERSATIONSSCREEN_NEWGROUPCHAT_BUTTON_CLICK = "New group chat button click";
    private static final String ACTION_CONVERSATIONSSCREEN_HOOM_CLICK = "Hoom click";
    private static final String ACTION_SETTINGS_REMOVEACCOUNT_CLICKED = "Remove account clicked";
    private static final String ACTION_MARKETINGPUSH_SHOWHOOMS_CLICKED = "Showhooms push clicked";
    private static final String ACTION_MARKETINGPUSH_SHOWGAMIFICATION_CLICKED = "Showgamification push clicked";
    private static final String ACTION_DIRECTCHAT_DIRECT_CHAT_SENT = "Direct chat sent";
    private static final String ACTION_CHATSCREEN_PRIVATE_CHAT_SENT = "Private chat sent";
    private static final String ACTION_CHATSCREEN_GROUP_CHAT_SENT = "Group chat sent";
    private static final String ACTION_CHATSCREEN_GROUP_CHAT_SENT_AS_ADMIN = "Group chat sent as admin";
    private static final String ACTION_CHATSCREEN_DELETE_MESSAGE = "Delete message";
    private static final String ACTION_CHATSCREEN_COPY_MESSAGE = "Copy message";
    private static final String ACTION_CHATSCREEN_REPORT_MESSAGE = "Report message";
    private static final String ACTION_CHATSCREEN_BLOCK_USER = "Block user";
    private static final String ACTION_CHATSCREEN_DIRECT_CHAT = "Direct chat";
    private static final String ACTION_CHATSCREEN_SHOW_PROFILE = "Show profile";
    private static final String ACTION_GROUPCHATINFO_GROUP_STARTED = "Group started";
    private static final String ACTION_GROUPCHATINFO_MEMBERS_ADDED = "Members added";
    private static final String ACTION_GROUPCHATINFO_MEMBERS_REMOVED = "Members removed";
    private static final String ACTION_GROUPCHATINFO_TITLE_CHANGED = "Group title changed";
    private static final String ACTION_GROUPCHATINFO_AVATAR_CHANGED = "Group avatar changed";
    private static final String ACTION_CONTACTSCREEN_AVATAR_CLICKED = "Avatar clicked";
    private static final String ACTION_CONTACTSCREEN_SEARCH_BUTTON_CLICKED = "Contact search button clicked";
    private static final String ACTION_CONTACTSCREEN_CONTACT_CLICKED = "Contact clicked";
    private static final String ACTION_CONTACTSCREEN_CONTACT_DELETED = "Contact deleted";
    private static final String ACTION_CONTACTSCREEN_CONTACT_REPORTED = "Contact reported";
    private static final String ACTION_CONTACTSEARCHLIST_SEARCH = "Contact search";
    private static final String ACTION_CONTACTSEARCHLIST_AVATAR_CLICKED = "Avatar clicked";
    private static final String ACTION_CONTACTSEARCHLIST_BACKBUTTON_CLICKED = "Back button clicked";
    private static final String ACTION_CONTACTSEARCHLIST_RESULT_CLICKED = "Contact result clicked";
    private static final String ACTION_CONTACTSEARCHLIST_CONTACT_REPORTED = "Contact reported";
    private static final String ACTION_REPORT_FROM_POST = "from post list";
    private static final String ACTION_REPORT_FROM_CHAT_MESSAGE = "from chat message";
    private static final String ACTION_REPORT_FROM_CHAT_LIST = "from chat list";
    private static final String ACTION_REPORT_FROM_PROFILE = "from profile";
    private static final String ACTION_REPORT_FROM_COMMENT = "from comment";
    private static final String ACTION_UPLOAD_AUDIO_FROM_CHAT = "Upload audio from chat screen";
    private static final String ACTION_UPLOAD_AUDIO_FROM_GROUP_CHAT = "Upload audio from group chat screen";
    private static final String ACTION_UPLOAD_AUDIO_FROM_COMMENTS = "Upload audio from comments screen";
    private static final String ACTION_UPLOAD_AUDIO_FROM_EDIT_HOOM_SCREEN = "Upload audio from edit hoom screen";
    private static final String ACTION_PLAY_AUDIO_FROM_CHAT = "Play audio from chat screen";
    private static final String ACTION_PLAY_AUDIO_FROM_GROUP_CHAT = "Play audio from group chat screen";
    private static final String ACTION_PLAY_AUDIO_FROM_COMMENTS = "Play audio from comments screen";
    private static final String ACTION_PLAY_AUDIO_FROM_POSTLIST = "Play audio from post list";
    private static final String ACTION_UPLOAD_IMAGE_FROM_CHAT = "Upload image from chat screen";
    private static final String ACTION_UPLOAD_IMAGE_FROM_GROUP_CHAT = "Upload image from group chat screen";
    private static final String ACTION_UPLOAD_IMAGE_FROM_COMMENTS = "Upload image from comments screen";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_CHAT = "Zoomed image saved from chat screen";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_COMMENTS = "Zoomed image saved from comments screen";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_POST_LIST = "Zoomed image saved from post list";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_HOOM_HEADER = "Zoomed image saved from hoom header";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_HOOM_DETAILS = "Zoomed image saved from hoom details";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_PROFILE = "Zoomed image saved from profile";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_EDIT_HOOM = "Zoomed image saved from edit hoom";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_GROUP_INFO = "Zoomed image saved from group info";
    private static final String ACTION_IMAGE_ZOOM_SAVE_FROM_GROUP_CHAT_INFO = "Zoomed image saved from group chat";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_CHAT = "Zoomed image shared from chat screen";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_COMMENTS = "Zoomed image shared from comments screen";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_POST_LIST = "Zoomed image shared from post list";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_HOOM_HEADER = "Zoomed image shared from hoom header";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_HOOM_DETAILS = "Zoomed image shared from hoom details";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_PROFILE = "Zoomed image shared from profile";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_EDIT_HOOM = "Zoomed image shared from edit hoom";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_GROUP_INFO = "Zoomed image shared from group info";
    private static final String ACTION_IMAGE_ZOOM_SHARE_FROM_GROUP_CHAT_INFO = "Zoomed image shared from group chat";

    /**
     * These public labels are passed in by callers of profileScreenOpened and
     * profileDirectChatClicked. Renaming one changes the value that appears in reports.
     */
    public static final String LABEL_DIRECTCHAT_PROFILE_TO_PROFILE = "Profile to profile";
    public static final String LABEL_DIRECTCHAT_PROFILE_TO_ANONYMOUS = "Profile to anonymous";
    public static final String LABEL_DIRECTCHAT_ANONYMOUS_TO_PROFILE = "Anonymous to profile";
    public static final String LABEL_DIRECTCHAT_ANONYMOUS_TO_ANONYMOUS = "Anonymous to anonymous";
    public static final String LABEL_PROFILEOPEN_FROM_DETAILSVIEW = "from detailsview";
    public static final String LABEL_PROFILEOPEN_FROM_MENU = "from menu";
    public static final String LABEL_PROFILEOPEN_FROM_CONTACT_LIST = "from contacts";
    public static final String LABEL_PROFILEOPEN_FROM_CONTACT_SEARCH_LIST = "from contact search page";
    public static final String LABEL_PROFILEOPEN_FROM_COMMENT = "from comment";
    public static final String LABEL_PROFILEOPEN_FROM_CHATHEADER = "from chatheader";
    public static final String LABEL_PROFILEOPEN_FROM_CONVERSATION = "from conversation";
    public static final String LABEL_PROFILEOPEN_FROM_GROUP_CHAT_DETAILS_VIEW = "from group chat details page";
    public static final String LABEL_PROFILEOPEN_FROM_GROUP_CHAT = "from group chat";

    /**
     * 30 * 60 * 1000 = 1,800,000 ms. The product is computed in int, well below Integer.MAX_VALUE,
     * and then widened to long.
     */
    private static final long INTERVAL_VIEW_MILLIS = 30 * 60 * 1000; // view the same screen view after 30 minutes again
    /**
     * The last screen name and its time are static, so one suppression state is shared by every
     * instance of this class in the process, whatever the injection scope. A new instance does not
     * reset it.
     */
    @ScreenName
    private static String lastScreenViewed;
    /**
     * It starts at 0, so the elapsed time on the first comparison is the full current epoch time,
     * which always exceeds the interval.
     */
    private static long lastScreenViewedDateInMs = 0;
    final TorvaroPreferencesManager prefsManager;
    public final String TAG = getClass().getName();
    /**
     * The stored context is used only to obtain the GoogleAnalytics instance when a tracker is
     * first built.
     */
    private final Context appContext;
    /**
     * Map of tracker objects that have already been created.
     */
    final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    @Inject
    public TorvaroAnalyticsManager(Context context, TorvaroPreferencesManager aPrefsManager) {
        appContext = context;
        prefsManager = aPrefsManager;
    }

    /**
     * Returns a singleton analytics tracker object according to requested trackerId
     */
    synchronized Tracker getTracker(TrackerName trackerName) {
        // Trackers are built lazily, one per TrackerName, and then reused from mTrackers for the
        // life of this object. The synchronized modifier keeps two threads from building a second
        // tracker for the same name. All reads and writes of mTrackers in this class go through
        // this method.
        if (!mTrackers.containsKey(trackerName)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
            int trackerXmlID = getTrackerXmlID(trackerName);
            Tracker tracker = analytics.newTracker(trackerXmlID);
            // Advertising id collection is switched on for every tracker created here, whatever
            // its TrackerName.
            tracker.enableAdvertisingIdCollection(true);

            // The app version is read and set only when a tracker is first built. A version string
            // that changes later is not seen by a tracker already in the cache.
            @SuppressWarnings("AccessStaticViaInstance") String appVersionText = prefsManager.getVersionString();
            tracker.setAppVersion(appVersionText);
            mTrackers.put(trackerName, tracker);
        }
        return mTrackers.get(trackerName);
    }

    /** Return the resource id to use to create our analytics Tracker */
    private int getTrackerXmlID(TrackerName trackerId) {
        int xmlId; // Id of the xml resource for tracking
        // Each TrackerName selects its own tracker XML resource. EVENTS and any constant without a
        // case here fall to events_tracker, so a new enum constant that lacks a case reports into
        // the events configuration instead of failing.
        switch (trackerId) {
            case SCREEN_VIEWS:
                xmlId = R.xml.screen_views_tracker;
                break;
            case CLICKS_ON_POSTS:
                xmlId = R.xml.clicks_on_posts_tracker;
                break;
            case MESSAGE_ADDED:
                xmlId = R.xml.message_added_tracker;
                break;
            case CLICKS_ON_VOTES:
                xmlId = R.xml.clicks_on_votes_tracker;
                break;
            case GAMIFICATION:
                xmlId = R.xml.gamification_tracker;
                break;
            case USER_PROFILE:
                xmlId = R.xml.user_profile_tracker;
                break;
            case FILTER:
                xmlId = R.xml.filter_tracker;
                break;
            case DETAILS_VIEW:
                xmlId = R.xml.details_view_tracker;
                break;
            case REPORTS:
                xmlId = R.xml.reports_tracker;
                break;
            case EVENTS:
            default:
                xmlId = R.xml.events_tracker;
                break;
        }
        return xmlId;
    }

    /** The very raw case of screen view report. */
    private void screenViewRaw(String viewName) {
        long nowMillis = System.currentTimeMillis();
        // A screen view is sent only if the name differs from the last one sent, or if at least
        // INTERVAL_VIEW_MILLIS has passed since then. Only the single most recent name is
        // remembered. So A, B, A within one minute sends three hits, while A, A, A sends one. On
        // the first call lastScreenViewed is null, so equals() is false and the hit always goes
        // out. A null viewName throws NullPointerException here, because equals is called on it.
        if (!viewName.equals(lastScreenViewed) || (nowMillis - lastScreenViewedDateInMs) >= INTERVAL_VIEW_MILLIS) {
            Tracker tracker = getTracker(TrackerName.SCREEN_VIEWS);
            tracker.setScreenName(viewName);
            HitBuilders.ScreenViewBuilder screenViewBuilder = new HitBuilders.ScreenViewBuilder();
            tracker.send(screenViewBuilder.build());
            // Both fields change only when a hit is actually sent, so the window is measured from
            // the last sent hit, not the last call. For example, the same screen viewed at minute
            // 0, 20 and 40 sends at 0 and 40. The call at 20 leaves the stamp at 0, and 40 minutes
            // is at least 30.
            lastScreenViewed = viewName;
            lastScreenViewedDateInMs = nowMillis;
        }
    }

    /*
     *
     * Hierarchical list entries
     * =========================
     *
     * Screen views
     * ============
     *
     * Tracker: SCREEN_VIEWS
     *
     * Home Screen getting views count
     * Menu getting views count
     *
     */
    public void screenView(@ScreenName String viewName) {
        screenViewRaw(viewName);
    }

    /**
     * Log specific hooms view of a special torvaro channel
     */
    public void screenViewHoomsWithStreamId(String streamid) {
        // The stream id becomes part of the screen name. For example, "abc" gives "Hooms abc", so
        // each stream is suppressed separately within the interval. A null id gives "Hooms null"
        // through concatenation.
        String viewName = SCREEN_HOOMS + " " + streamid;
        screenViewRaw(viewName);
    }

    /**
     * Log chat with the specific bot (bot destination) parameter
     */
    public void screenViewOnboardingBotWithDestinationId(String destinationId) {
        // The bot destination id is appended after a space, so each destination counts as its own
        // screen for the repeat suppression. A null id gives "OnboardingBot Chat null".
        String viewName = SCREEN_ONBOARDING_BOT_CHAT + " " + destinationId;
        screenViewRaw(viewName);
    }

    /**
     * This variant sends an event with category and action only, and no label is set on the
     * builder.
     */
    private void sendEvent(TrackerName trackername, @CategoryName String category, @ActionName String action) {
        Tracker tracker = getTracker(trackername);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action);
        tracker.send(eventBuilder.build());
    }

    /**
     * This variant adds the given label. Every public method passes its label through here
     * unchanged.
     */
    private void sendEvent(TrackerName trackername, @CategoryName String category, @ActionName String action,
                           String label) {
        Tracker tracker = getTracker(trackername);
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder().setCategory(category).setAction(action)
                                                                              .setLabel(label);
        tracker.send(eventBuilder.build());
    }

    /*
     *
     * Category name: "Menu Items"
     * ===========================
     *
     * Action name: "Click on menu item", label: Menu item identification.
     */
    public void menuItemClicked(@ScreenName String menuItemId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_MENU_CLICKED;
        // The label is the menu item id, which is expected to be one of the SCREEN_ names.
        sendEvent(TrackerName.EVENTS, CATEGORY_MENU, action, menuItemId);
    }

    /*
     *
     * Category name: "Home Screen"
     * ============================
     *
     * Action name: "Conversations button clicked"
     */
    public void homeConversationsButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOMESCREEN_CONVERSATIONS_BUTTON_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOMESCREEN, action);
    }

    /*
     *
     * Action name: "Click on welcome location"
     */
    public void homeWelcomeLocationClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOMESCREEN_WELCOME_LOCATION_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOMESCREEN, action);
    }

    /*
     *
     * Action name: "Global search button clicked"
     */
    public void homeGlobalSearchButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOMESCREEN_GLOBALSEARCH_BUTTON_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOMESCREEN, action);
    }

    /*
     *
     * Action name: "Click on category", label: stream id of category
     */
    public void homeStreamSelected(Stream stream) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOMESCREEN_CATEGORY_SELECTED;
        // The label is the stream's id, read from the Stream passed in, and a null stream throws
        // NullPointerException.
        String label = stream.getStreamId();
        sendEvent(TrackerName.EVENTS, CATEGORY_HOMESCREEN, action, label);
    }

    /*
     * Category name: "Gamification Screen"
     *
     * Action name: "Earned badge selected", label: badge id, meaning: user has tapped on badge she/he has already earned
     */
    public void gamificationEarnedBadgeSelected(Badge badge) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GAMIFICATIONSCREEN_EARNED_BADGE_SELECTED;
        // The badge id is the label, and a null badge throws NullPointerException.
        String label = badge.getBadgeId();
        sendEvent(TrackerName.GAMIFICATION, CATEGORY_GAMIFICATIONSCREEN, action, label);
    }

    /*
     * Category name: "Gamification Screen"
     *
     * Action name: "Not earned badge selected", label: badge id, meaning: user has tapped on badge she/he has not
     * earned yet.
     */
    public void gamificationNotEarnedBadgeSelected(Badge badge) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GAMIFICATIONSCREEN_NOT_EARNED_BADGE_SELECTED;
        String label = badge.getBadgeId();
        sendEvent(TrackerName.GAMIFICATION, CATEGORY_GAMIFICATIONSCREEN, action, label);
    }

    /*
     * Category name: "Hooms Screen"
     * =============================
     *
     * Action name: "Filter button clicked", label: (active|inactive), meaning: user click on filter button when
     * active/inactive.
     */
    public void hoomsFilterButtonClicked(boolean isActive) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_FILTERBUTTON_CLICKED;
        // isActive true gives "active", false gives "inactive".
        String label = isActive ? "active" : "inactive";
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action name: "Conversations button clicked", click on conversations button in top bar.
     */
    public void hoomsConversationsButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_CONVERSATIONS_BUTTON_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action);
    }

    /**
     * Action name: "Search", label: search term that is used to search.
     */
    public void hoomsSearch(String term) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_SEARCH;
        // The raw search term is the label, sent without trimming or shortening. The same is true
        // for the contact search term.
        String label = term;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action name: "Streams switch", label: streamname, meaning: user has switched to specific stream of hooms.
     */
    public void hoomsStreamsSwitch(String streamname) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_STREAMS_SWITCH;
        String label = streamname;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action name: "Radius change", label: new radius after change
     */
    public void hoomsRadiusChanged(int newradius) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_RADIUS_CHANGE;
        // The radius is sent as decimal text, for example 500 gives "500". The unit is whatever
        // the caller passes.
        String label = Integer.toString(newradius);
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action name: "Hoom click"
     * Meaning: user has clicked on hoom and is about to open details view.
     */
    public void hoomsClickOnHoom(String streamid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_HOOM_CLICK;
        String label = streamid;
        // Post clicks use the CLICKS_ON_POSTS tracker, as do webContainerLinkClicked and
        // conversationsClickOnHoom, so those three share one tracker configuration.
        sendEvent(TrackerName.CLICKS_ON_POSTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action name: "Post voted up" (1), "Post vote blocked" (2) or "Post voted down" (otherwise), label: hoom id
     * Meaning: user has clicked on hoom in detail view and voted for this hoom.
     */
    public void hoomsClickOnVote(String hoomid, int votedirection) {
        // Only 1 maps to "up" and only 2 maps to "blocked". Every other value, including 0,
        // negatives and 3, is reported as a down vote.
        @ActionName
        String action = (votedirection == 1 ? ACTION_HOOMSSCREEN_HOOM_VOTE_UP_CLICK :
                (votedirection == 2 ? ACTION_HOOMSSCREEN_HOOM_VOTE_BLOCKED_CLICK :
                        ACTION_HOOMSSCREEN_HOOM_VOTE_DOWN_CLICK));
        String label = hoomid;
        sendEvent(TrackerName.CLICKS_ON_VOTES, CATEGORY_HOOMSSCREEN, action, label);
    }

    /**
     * Action names: "Comment voted up" (1), "Comment vote blocked" (2) or "Comment voted down" (otherwise),
     * label: comment id
     */
    public void commentClickOnVote(String commentid, int votedirection) {
        // The mapping is the same as for hooms: 1 is up, 2 is blocked, and any other value is
        // down.
        @ActionName
        String action = (votedirection == 1 ? ACTION_COMMENTSSCREEN_COMMENT_VOTE_UP_CLICK :
                (votedirection == 2 ? ACTION_COMMENTSSCREEN_COMMENT_VOTE_BLOCKED_CLICK :
                        ACTION_COMMENTSSCREEN_COMMENT_VOTE_DOWN_CLICK));
        String label = commentid;
        sendEvent(TrackerName.CLICKS_ON_VOTES, CATEGORY_COMMENTSSCREEN, action, label);
    }

    /**
     * Action name: "Delete message", label: "mine" if was my own account message that has been deleted or "other"
     * if it was not.
     */
    public void commentDeleteMessage(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_DELETE_MESSAGE;
        // true gives "mine", false gives "other". The other mine flags in this class use the same
        // two labels.
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action, label);
    }

    /**
     * Action name: Copy message", label: "mine" if was my own account message that has been copied or "other" if it was
     * not.
     */
    public void commentCopyMessage(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_COPY_MESSAGE;
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action, label);
    }

    /**
     * Action name: "Report message", label: empty, case: this message was not my own account message and has been reported.
     */
    public void commentReportMessage() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_REPORT_MESSAGE;
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action);
    }

    /**
     * Action name: "Block user", label: empty, case: this user was not my own account message and has been blocked.
     */
    public void commentBlockUser() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_BLOCK_USER;
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action);
    }

    /**
     * Action name: "Direct chat", label: empty, case: this user was not my own account message and has been direct chat activated.
     */
    public void commentDirectChat() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_DIRECT_CHAT;
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action);
    }

    /**
     * Action name: "Show profile", label: "mine" if it was my own account message whose profile is shown or "other" if it
     * was not.
     */
    public void commentShowProfile(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSCREEN_SHOW_PROFILE;
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_COMMENTSSCREEN, action, label);
    }

    /**
     * Action name: "New hoom button click", user has clicked on + button in hooms screen
     */
    public void hoomsNewHoomButtonClick() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_NEWHOOM_BUTTON_CLICK;
        sendEvent(TrackerName.EVENTS, CATEGORY_HOOMSSCREEN, action);
    }

    /*
     * Category name: "Comments Screen"
     * ================================
     * Tracker: MESSAGE_ADDED
     *
     * Action name: "Comment added", label: hoom id
     */
    public void commentsCommentSent(String hoomId) {
        // Sent comments, chat messages and direct chats all go to the MESSAGE_ADDED tracker, and
        // differ only by category and action.
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_COMMENTSSCREEN_COMMENT_ADDED;
        String label = hoomId;
        sendEvent(TrackerName.MESSAGE_ADDED, CATEGORY_COMMENTSSCREEN, action, label);
    }

    /**
     * Category name: "Chat Screen"
     * <p>
     * Tracker: MESSAGE_ADDED
     * <p>
     * Action name: "Private chat sent", label: hoom id
     */
    public void chatsChatMessageSent(String hoomId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_PRIVATE_CHAT_SENT;
        String label = hoomId;
        sendEvent(TrackerName.MESSAGE_ADDED, CATEGORY_CHATSCREEN, action, label);
    }

    /**
     * Action name: "Group chat sent", label: hoom id
     */
    public void chatsGroupChatMessageSent(String hoomId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_GROUP_CHAT_SENT;
        String label = hoomId;
        sendEvent(TrackerName.MESSAGE_ADDED, CATEGORY_CHATSCREEN, action, label);
    }

    /**
     * Action name: "Group chat sent as admin", label: hoom id
     */
    public void chatsGroupChatMessageSentAsAdmin(String hoomId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_GROUP_CHAT_SENT_AS_ADMIN;
        String label = hoomId;
        sendEvent(TrackerName.MESSAGE_ADDED, CATEGORY_CHATSCREEN, action, label);
    }

    /**
     * Action name: "Delete message", label: "mine" if was my own account message that has been deleted or "other" if it
     * was not.
     */
    public void chatsDeleteMessage(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_DELETE_MESSAGE;
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action, label);
    }

    /**
     * Action name: Copy message", label: "mine" if was my own account message that has been copied or "other" if it was
     * not.
     */
    public void chatsCopyMessage(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_COPY_MESSAGE;
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action, label);
    }

    /**
     * Action name: "Report message", label: empty, case: this message was not my own account message and has been reported.
     */
    public void chatsReportMessage() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_REPORT_MESSAGE;
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action);
    }

    /**
     * Action name: "Block user", label: empty, case: this user was not my own account message and has been blocked.
     */
    public void chatsBlockUser() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_BLOCK_USER;
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action);
    }

    /**
     * Action name: "Direct chat", label: empty, case: this user was not my own account message and has been direct chat activated.
     */
    public void chatsDirectChat() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_DIRECT_CHAT;
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action);
    }

    /**
     * Action name: "Show profile", label: "mine" if it was my own account message whose profile is shown or "other" if it was
     * not.
     */
    public void chatsShowProfile(boolean mine) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CHATSCREEN_SHOW_PROFILE;
        String label = mine ? "mine" : "other";
        sendEvent(TrackerName.EVENTS, CATEGORY_CHATSCREEN, action, label);
    }

    /*
   *
   * Category name: "Direct Chat"
   * ============================
   * Tracker: MESSAGE_ADDED
   *
   * Action name: "Direct chat sent", label: stream id
   */
    public void directChatStarted(String streamId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_DIRECTCHAT_DIRECT_CHAT_SENT;
        String label = streamId;
        sendEvent(TrackerName.MESSAGE_ADDED, CATEGORY_DIRECTCHAT, action, label);
    }

    /*
     * Category name: "Edit Hoom Screen"
     * =================================
     *
     * Action name: "Hoom created" (finish button pressed in edit hoom screen), label: hoom id
     */
    public void editHoomHoomCreated(String hoomId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOM_CREATED;
        String label = hoomId;
        sendEvent(TrackerName.EVENTS, CATEGORY_EDITHOOMSCREEN, action, label);
    }

    /*
     * Category name: "Profile Screen"
     * ===============================
     *
     * Action names: "Profile opened mine", "Profile opened others", label: where the profile was opened from,
     * "none" if not given.
     */

    public void profileScreenOpened(boolean mine, String label) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = mine ? ACTION_PROFILESCREEN_MINE : ACTION_PROFILESCREEN_OTHERS;
        String localLabel = label;
        // Only null is replaced by "none". An empty string is sent as it is.
        if (null == localLabel) {
            localLabel = "none";
        }
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_PROFILESCREEN, action, localLabel);
    }

    /*
     * Action name: "Add contact clicked"
     */
    public void profileAddContactClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_PROFILESCREEN_ADDCONTACT_CLICKED;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_PROFILESCREEN, action);
    }

    /*
     * Action name: "Remove contact clicked"
     */
    public void profileRemoveContactClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_PROFILESCREEN_REMOVECONTACT_CLICKED;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_PROFILESCREEN, action);
    }

    /*
     * Action name: "Direct chat clicked", label: "Profile to profile", "Profile to anonymous", "Anonymous to profile",
     * "Anonymous to anonymous".
     */
    public void profileDirectChatClicked(boolean myhasprofile, boolean otherhasprofile) {
        // The first flag describes the own profile and the second the other user's. For example,
        // true and false give "Profile to anonymous", and false and true give "Anonymous to
        // profile".
        String label = myhasprofile ? (otherhasprofile ?
                LABEL_DIRECTCHAT_PROFILE_TO_PROFILE :
                LABEL_DIRECTCHAT_PROFILE_TO_ANONYMOUS) :
                (otherhasprofile ?
                        LABEL_DIRECTCHAT_ANONYMOUS_TO_PROFILE :
                        LABEL_DIRECTCHAT_ANONYMOUS_TO_ANONYMOUS);
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_PROFILESCREEN_DIRECTCHAT_CLICKED;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_PROFILESCREEN, action, label);
    }

    /*
     * Category name: "Edit Profile Screen"
     * ====================================
     *
     * Action name: "Profile saved" (save icon hit), label: "create" | "edit".
     */
    public void editProfileSaved(boolean creating) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_SAVED;
        // creating true gives "create", false gives "edit".
        String label = creating ? "create" : "edit";
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action, label);
    }

    /*
     * Action name: "Nickname changed", label: "create" | "edit".
     */
    public void editProfileNicknameChanged(boolean creating) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_NICKNAME_CHANGED;
        String label = creating ? "create" : "edit";
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action, label);
    }

    /*
     * Action name: "Description changed"
     */
    public void editProfileDescriptionChanged() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_DESCRIPTION_CHANGED;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action);
    }

    /*
     * Action name: "Image changed"
     */
    public void editProfileImageChanged() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_IMAGE_CHANGED;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action);
    }

    /*
     * Action name: "Color changed", label: color name
     */
    public void editProfileColorChanged(ProfileColor profileColor) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_COLOR_CHANGED;
        // A null color is reported as "none". Otherwise the label is the color's getName().
        String label = profileColor == null ? "none" : profileColor.getName();
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action, label);
    }

    /*
     * Action name: "Year changed", label: year or "none".
     */
    public void editProfileYearChanged(Integer year) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_YEAR_CHANGED;
        // A null year is reported as "none". Otherwise it is its decimal text, for example 1990
        // gives "1990".
        String label = year == null ? "none" : year.toString();
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action, label);
    }

    /*
     * Action name: "Gender changed", label: gendername
     */
    public void editProfileGenderChanged(String gendername) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_EDITPROFILESCREEN_GENDER_CHANGED;
        // A null gender name is reported as "none". Any other string, empty included, is sent
        // unchanged.
        String label = gendername == null ? "none" : gendername;
        sendEvent(TrackerName.USER_PROFILE, CATEGORY_EDITPROFILESCREEN, action, label);
    }

    /*
   *
   * Category name: "Settings"
   * ================================
   *
   * Action name: "Remove account clicked"
   */
    public void settingsRemoveAccountClicked(String profileId) {
        @ActionName
        String action = ACTION_SETTINGS_REMOVEACCOUNT_CLICKED;
        // The profile id passed in is the label for the remove account event.
        String label = profileId;
        sendEvent(TrackerName.EVENTS, CATEGORY_SETTINGS, action, label);
    }

    /*
     * Category name: "Marketing push"
     * ===============================
     * Action name: "Showhooms push clicked", label: streamids string of hoom push message
     */
    public void marketingPushShowHoomsClicked(String streamids) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_MARKETINGPUSH_SHOWHOOMS_CLICKED;
        // The label is the stream ids string exactly as it came with the push message, with
        // nothing split or parsed here.
        String label = streamids;
        sendEvent(TrackerName.EVENTS, CATEGORY_MARKETINGPUSH, action, label);
    }

    /*
     * Category name: "Marketing push"
     *
     * Action name: "Showgamification push clicked", label: "badgeid"
     */
    public void marketingPushShowGamificationClicked(String badgeid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_MARKETINGPUSH_SHOWGAMIFICATION_CLICKED;
        String label = badgeid;
        sendEvent(TrackerName.EVENTS, CATEGORY_MARKETINGPUSH, action, label);
    }

    /*
     * Category name: "Hooms Screen"
     * ============================
     * Action name: "Web container link clicked", label: partner id
     */
    public void webContainerLinkClicked(String orgId) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_HOOMSSCREEN_WEBCONTAINERLINK_CLICKED;
        // The orgId passed in is sent as the label.
        String label = orgId;
        sendEvent(TrackerName.CLICKS_ON_POSTS, CATEGORY_HOOMSSCREEN, action, label);
    }

    /*
     * Category name: "Filter Screen"
     * ==============================
     *
     * Action name: "Back button clicked", label: "changed" or "unchanged"
     */
    public void filterBackButtonClicked(boolean dirty) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_BACKBUTTON_CLICKED;
        // dirty true gives "changed", false gives "unchanged".
        String label = dirty ? "changed" : "unchanged";
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action, label);
    }

    /*
     * Action name: "Show results clicked", label: "changed" or "unchanged"
     */
    public void filterShowResultsClicked(boolean dirty) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_SHOWRESULTS_CLICKED;
        String label = dirty ? "changed" : "unchanged";
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action, label);
    }

    /*
     * Action name: "Reset filter clicked"
     */
    public void filterResetFilterClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_RESETFILTER_CLICKED;
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action);
    }

    /*
     * Action name: "FromTo input changed", label: template id of changed input
     */
    public void filterFromToInputChanged(String templateid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_FROMTOINPUT_CHANGED;
        String label = templateid;
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action, label);
    }

    /*
     * Action name: "MultiSelect item clicked", label: template id of changed input.
     * Case: MultiSelect input item clicked (on or off)
     */
    public void filterMultiSelectItemClicked(String templateid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_MULTISELECT_ITEM_CLICKED;
        String label = templateid;
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action, label);
    }

    /*
     * Action name: "RadioGroup item clicked", label: template id of changed input.
     * Case: A radio button has been clicked
     */
    public void filterRadioGroupItemClicked(String templateid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_FILTER_RADIOGROUP_ITEM_CLICKED;
        String label = templateid;
        sendEvent(TrackerName.FILTER, CATEGORY_FILTERSCREEN, action, label);
    }

    /*
     * Category name: "Details View"
     * =============================
     *
     * Action name: "Back button clicked", label: "unchanged" when no interaction has been done with the details view
     * or "changed" otherwise.
     */
    public void detailsViewBackButtonClicked(boolean anyInteraction) {
        // All four details view events are sent on the DETAILS_VIEW tracker, so they use the
        // details view tracker's configuration.
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_DETAILSVIEW_BACKBUTTON_CLICKED;
        // anyInteraction true gives "changed", false gives "unchanged".
        String label = anyInteraction ? "changed" : "unchanged";
        sendEvent(TrackerName.DETAILS_VIEW, CATEGORY_DETAILSVIEW, action, label);
    }

    /*
     * Action name: "Profile picture clicked"
     */
    public void detailsViewProfilePictureClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_DETAILSVIEW_PROFILEPICTURE_CLICKED;
        sendEvent(TrackerName.DETAILS_VIEW, CATEGORY_DETAILSVIEW, action);
    }

    /*
    * Action name: "Further information button clicked"
    */
    public void detailsViewFurtherInformationButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_DETAILSVIEW_FURTHERINFORMATION_BUTTON_CLICKED;
        sendEvent(TrackerName.DETAILS_VIEW, CATEGORY_DETAILSVIEW, action);
    }

    /*
     * Action name: "Chat button clicked"
     */
    public void detailsViewChatButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_DETAILSVIEW_CHAT_BUTTON_CLICKED;
        sendEvent(TrackerName.DETAILS_VIEW, CATEGORY_DETAILSVIEW, action);
    }

    /*
     * Category name: "Search Result List"
     * ===================================
     *
     * Action name: "Back button clicked", label: "unchanged" when no interaction has been done with the search result
     * list or "changed" otherwise
     */
    public void searchResultsBackButtonClicked(boolean anArray) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_SEARCHRESULTLIST_BACKBUTTON_CLICKED;
        // anArray true gives "changed", false gives "unchanged".
        String label = anArray ? "changed" : "unchanged";
        sendEvent(TrackerName.EVENTS, CATEGORY_SEARCHRESULTLIST, action, label);
    }

    /*
     * Action name: "Post clicked", label: stream id of clicked post
     */
    public void searchResultsPostClicked(String templateid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_SEARCHRESULTLIST_POST_CLICKED;
        // The label is whatever id the caller passes in templateid.
        String label = templateid;
        sendEvent(TrackerName.EVENTS, CATEGORY_SEARCHRESULTLIST, action, label);
    }

    /*
     * Category name: "Contact Screen"
     * ===============================
     *
     * Action name: "Contact search button clicked"
     */
    public void contactSearchButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSCREEN_SEARCH_BUTTON_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSCREEN, action);
    }

    /*
    * Action name: "Avatar clicked", label: profileid
    */
    public void contactAvatarClicked(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSCREEN_AVATAR_CLICKED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSCREEN, action, label);
    }

    /*
    * Action name: "Contact clicked", label: profileid
    */
    public void contactContactClicked(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSCREEN_CONTACT_CLICKED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSCREEN, action, label);
    }

    /*
    * Action name: "Contact deleted", label: profileid
    */
    public void contactContactDeleted(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSCREEN_CONTACT_DELETED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSCREEN, action, label);
    }

    /*
    * Action name: "Contact reported", label: profileid
    */
    public void contactContactReported(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSCREEN_CONTACT_REPORTED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSCREEN, action, label);
    }

    /*
     * Category name: "Contact Search List"
     * ===============================
     *
     * Action name: "Contact search", label: <searchterm>
     */
    public void contactSearchListSearch(String searchterm) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSEARCHLIST_SEARCH;
        String label = searchterm;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSEARCHLIST, action, label);
    }

    /*
   * Action name: "Back button clicked", label: "unchanged" when no interaction has been done with the contact search
   * list or "changed" otherwise
   */
    public void contactSearchBackButtonClicked(boolean anArray) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSEARCHLIST_BACKBUTTON_CLICKED;
        // anArray true gives "changed", false gives "unchanged".
        String label = anArray ? "changed" : "unchanged";
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSEARCHLIST, action, label);
    }

    /*
     * Action name: "Avatar clicked", label: profileid
     */
    public void contactSearchAvatarClicked(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSEARCHLIST_AVATAR_CLICKED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSEARCHLIST, action, label);
    }

    /*
     * Action name: "Contact result clicked", label: profileid of clicked contact
     */
    public void contactSearchResultClicked(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSEARCHLIST_RESULT_CLICKED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSEARCHLIST, action, label);
    }

    /*
     * Action name: "Contact reported", label: contact profileid
     */
    public void contactSearchContactReported(String profileid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONTACTSEARCHLIST_CONTACT_REPORTED;
        String label = profileid;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONTACTSEARCHLIST, action, label);
    }

    /*
   * Category name: "Report"
   * =======================
   *
   * Action name: "from post list", "from chat message", "from profile", "from comment", label: "<reason id>"
   */
    public void reportSent(String areaid, String reasonid, boolean onlyreason) {
        // A null areaid sends nothing. So does any areaid that matches none of the four AREAIDS
        // names, compared by equals against each constant's toString().
        if (null != areaid) {
            String action = null;
            if (areaid.equals(AbstractReportPresenter.AREAIDS.chatmsg.toString())) {
                action = ACTION_REPORT_FROM_CHAT_MESSAGE;
            } else if (areaid.equals(AbstractReportPresenter.AREAIDS.comment.toString())) {
                action = ACTION_REPORT_FROM_COMMENT;
            } else if (areaid.equals(AbstractReportPresenter.AREAIDS.post.toString())) {
                action = ACTION_REPORT_FROM_POST;
            } else if (areaid.equals(AbstractReportPresenter.AREAIDS.profile.toString())) {
                action = ACTION_REPORT_FROM_PROFILE;
            }
            // The label is the reason id, plus " with text" when onlyreason is false. For example,
            // "r7" gives "r7 with text", or just "r7" when onlyreason is true. A null reasonid
            // becomes "null" through string concatenation. The label is built even when no action
            // matched, and is then dropped.
            String label = reasonid + (onlyreason ? "" : " with text");
            if (null != action) {
                sendEvent(TrackerName.REPORTS, CATEGORY_REPORT, action, label);
            }
        }
    }

    /**
     * Category name: "Image upload"
     * Action name: "Upload image from chat screen",
     * "Upload image from group chat screen",
     * "Upload image from comments screen", label: content category
     * or just "image".
     */
    public void imageUploaded(HoomDetailFragment.Type streamtype, AbstractAttachmentUploadPresenter.AttachmentCcat ccat) {
        String action = null;
        // A switch on a null enum throws NullPointerException. Only GROUP_CHAT, ONLY_CHAT and
        // COMMENTS_CHAT set an action. Every other type leaves it null, and no event is sent.
        switch (streamtype) {
            case GROUP_CHAT:
                action = ACTION_UPLOAD_IMAGE_FROM_GROUP_CHAT;
                break;
            case ONLY_CHAT:
                action = ACTION_UPLOAD_IMAGE_FROM_CHAT;
                break;
            case COMMENTS_CHAT:
                action = ACTION_UPLOAD_IMAGE_FROM_COMMENTS;
                break;
        }
        // NONE is reported as "image", and any other ccat by its toString(). The label is computed
        // before the action check, so a null ccat throws NullPointerException even for a stream
        // type that would send nothing.
        String label = ccat.equals(AbstractAttachmentUploadPresenter.AttachmentCcat.NONE) ? "image" : ccat.toString();
        if (null != action) {
            sendEvent(TrackerName.EVENTS, CATEGORY_IMAGE_UPLOAD, action, label);
        }
    }

    /**
     * Category name: "Audio play and upload"
     * Action name: "Upload audio from chat screen",
     * "Upload audio from group chat screen",
     * "Upload audio from comments screen",
     * "Upload audio from edit hoom screen".
     */
    public void audioUploaded(HoomDetailFragment.Type streamtype) {
        String action = null;
        // Uploads cover EDIT_HOOM but not POST_LIST. Any type without a case sends no event, and a
        // null streamtype throws NullPointerException.
        switch (streamtype) {
            case GROUP_CHAT:
                action = ACTION_UPLOAD_AUDIO_FROM_GROUP_CHAT;
                break;
            case ONLY_CHAT:
                action = ACTION_UPLOAD_AUDIO_FROM_CHAT;
                break;
            case COMMENTS_CHAT:
                action = ACTION_UPLOAD_AUDIO_FROM_COMMENTS;
                break;
            case EDIT_HOOM:
                action = ACTION_UPLOAD_AUDIO_FROM_EDIT_HOOM_SCREEN;
                break;
        }
        if (null != action) {
            sendEvent(TrackerName.EVENTS, CATEGORY_AUDIO_PLAY_UPLOAD, action);
        }
    }

    /**
     * Category name: "Audio play and upload"
     * Action name: "Play audio from chat screen",
     * "Play audio from group chat screen",
     * "Play audio from comments screen",
     * "Play audio from post list".
     */
    public void audioPlayed(HoomDetailFragment.Type streamtype) {
        String action = null;
        // Playback covers POST_LIST but not EDIT_HOOM. Any type without a case sends no event, and
        // a null streamtype throws NullPointerException.
        switch (streamtype) {
            case GROUP_CHAT:
                action = ACTION_PLAY_AUDIO_FROM_GROUP_CHAT;
                break;
            case ONLY_CHAT:
                action = ACTION_PLAY_AUDIO_FROM_CHAT;
                break;
            case COMMENTS_CHAT:
                action = ACTION_PLAY_AUDIO_FROM_COMMENTS;
                break;
            case POST_LIST:
                action = ACTION_PLAY_AUDIO_FROM_POSTLIST;
                break;
        }
        if (null != action) {
            sendEvent(TrackerName.EVENTS, CATEGORY_AUDIO_PLAY_UPLOAD, action);
        }
    }

    /**
     * Category name: "Image zoom"
     * Action name: "Zoomed image saved from chat screen",
     * "Zoomed image saved from group chat",
     * "Zoomed image saved from comments screen",
     * "Zoomed image saved from post list",
     * "Zoomed image saved from hoom header",
     * "Zoomed image saved from hoom details",
     * "Zoomed image saved from profile",
     * "Zoomed image saved from edit hoom",
     * "Zoomed image saved from group info".
     */
    public void imageZoomImageSaved(HoomDetailFragment.Type streamtype, AbstractAttachmentUploadPresenter.AttachmentCcat ccat) {
        String action = null;
        // GROUP_CHAT reports "Zoomed image saved from group chat" and GROUP_INFO reports "Zoomed
        // image saved from group info". Types not listed send nothing.
        switch (streamtype) {
            case GROUP_CHAT:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_GROUP_CHAT_INFO;
                break;
            case ONLY_CHAT:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_CHAT;
                break;
            case COMMENTS_CHAT:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_COMMENTS;
                break;
            case POST_LIST:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_POST_LIST;
                break;
            case POST_HEADER:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_HOOM_HEADER;
                break;
            case DETAILS:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_HOOM_DETAILS;
                break;
            case PROFILE:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_PROFILE;
                break;
            case EDIT_HOOM:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_EDIT_HOOM;
                break;
            // This is the last case and it has no break. A case added below it would be reached by
            // falling through from GROUP_INFO unless a break is added first.
            case GROUP_INFO:
                action = ACTION_IMAGE_ZOOM_SAVE_FROM_GROUP_INFO;
        }
        // NONE is reported as "image", otherwise ccat.toString(). As in imageUploaded, a null ccat
        // throws NullPointerException before the action check.
        String label = ccat.equals(AbstractAttachmentUploadPresenter.AttachmentCcat.NONE) ? "image" : ccat.toString();
        if (null != action) {
            sendEvent(TrackerName.EVENTS, CATEGORY_IMAGE_ZOOM, action, label);
        }
    }

    /**
     * Category name: "Image zoom"
     * Action name: "Zoomed image shared from chat screen",
     * "Zoomed image shared from group chat",
     * "Zoomed image shared from comments screen",
     * "Zoomed image shared from post list",
     * "Zoomed image shared from hoom header",
     * "Zoomed image shared from hoom details",
     * "Zoomed image shared from profile",
     * "Zoomed image shared from edit hoom",
     * "Zoomed image shared from group info".
     */
    public void imageZoomImageShared(HoomDetailFragment.Type streamtype, AbstractAttachmentUploadPresenter.AttachmentCcat ccat) {
        String action = null;
        // GROUP_CHAT reports "Zoomed image shared from group chat" and GROUP_INFO reports "Zoomed
        // image shared from group info". Types not listed send nothing.
        switch (streamtype) {
            case GROUP_CHAT:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_GROUP_CHAT_INFO;
                break;
            case ONLY_CHAT:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_CHAT;
                break;
            case COMMENTS_CHAT:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_COMMENTS;
                break;
            case POST_LIST:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_POST_LIST;
                break;
            case POST_HEADER:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_HOOM_HEADER;
                break;
            case DETAILS:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_HOOM_DETAILS;
                break;
            case PROFILE:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_PROFILE;
                break;
            case EDIT_HOOM:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_EDIT_HOOM;
                break;
            // This is the last case and it has no break. Add one before placing another case after
            // it, or GROUP_INFO falls into it.
            case GROUP_INFO:
                action = ACTION_IMAGE_ZOOM_SHARE_FROM_GROUP_INFO;
        }
        // NONE is reported as "image", otherwise ccat.toString(). A null ccat throws
        // NullPointerException even when action stays null.
        String label = ccat.equals(AbstractAttachmentUploadPresenter.AttachmentCcat.NONE) ? "image" : ccat.toString();
        if (null != action) {
            sendEvent(TrackerName.EVENTS, CATEGORY_IMAGE_ZOOM, action, label);
        }
    }

    /*
     * Category name: "Group Chat Info"
     * ================================
     *
     * Action name: "Group started", label: number of members used to start the group.
     */
    public void groupChatInfoGroupStarted(int memberCount) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GROUPCHATINFO_GROUP_STARTED;
        // The member count is sent as decimal text, for example 3 gives "3" and 0 gives "0".
        String label = Integer.toString(memberCount);
        sendEvent(TrackerName.EVENTS, CATEGORY_GROUPCHATINFO, action, label);
    }

    /**
     * Action name: "Members added", label: the number of members added.
     */
    public void groupChatInfoMembersAdded(int memberCount) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GROUPCHATINFO_MEMBERS_ADDED;
        // The label is the count of members added in this one change, as decimal text.
        String label = Integer.toString(memberCount);
        sendEvent(TrackerName.EVENTS, CATEGORY_GROUPCHATINFO, action, label);
    }

    /**
     * Action name: "Members removed", label: the number of members removed.
     */
    public void groupChatInfoMembersRemoved(int memberCount) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GROUPCHATINFO_MEMBERS_REMOVED;
        // The label is the count of members removed in this one change, as decimal text.
        String label = Integer.toString(memberCount);
        sendEvent(TrackerName.EVENTS, CATEGORY_GROUPCHATINFO, action, label);
    }

    /**
     * Action name: "Group title changed"
     */
    public void groupChatInfoTitleChanged() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GROUPCHATINFO_TITLE_CHANGED;
        sendEvent(TrackerName.EVENTS, CATEGORY_GROUPCHATINFO, action);
    }

    /**
     * Action name: "Group avatar changed"
     */
    public void groupChatInfoAvatarChanged() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_GROUPCHATINFO_AVATAR_CHANGED;
        sendEvent(TrackerName.EVENTS, CATEGORY_GROUPCHATINFO, action);
    }

    /*
     * Category name: "Locations Screen"
     * =================================
     *
     * Action name: "Location selected", label: <location_id> or "current" when default location has been selected.
     */
    public void locationSelected(LocationModel location) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_LOCATIONSSCREEN_LOCATION_SELECTED;
        // A null location is reported as "current". Otherwise the label is getLocationId() of the
        // chosen location.
        String label = location == null ? "current" : location.getLocationId();
        sendEvent(TrackerName.EVENTS, CATEGORY_LOCATIONSSCREEN, action, label);
    }

    /**
     * Action name: "New location button click", user has clicked on + button in locations screen
     */
    public void locationNewLocationButtonClick() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_LOCATIONSSCREEN_NEWLOCATION_BUTTON_CLICK;
        sendEvent(TrackerName.EVENTS, CATEGORY_LOCATIONSSCREEN, action);
    }

    /*
     * Category name: "Conversations Screen"
     * =====================================
     *
     * Action name: "Hoom click"
     * Meaning: user has clicked on hoom and is about to open details view.
     */
    public void conversationsClickOnHoom(String streamid) {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONVERSATIONSSCREEN_HOOM_CLICK;
        String label = streamid;
        sendEvent(TrackerName.CLICKS_ON_POSTS, CATEGORY_CONVERSATIONSSCREEN, action, label);
    }

    /**
     * Action name: "Home button clicked", click on home button in top bar of conversations screen.
     */
    public void conversationsHomeButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONVERSATIONSSCREEN_HOMESCREEN_BUTTON_CLICKED;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONVERSATIONSSCREEN, action);
    }

    /**
     * User has clicked on new group chat button in conversations screen.
     */
    public void conversationsNewGroupChatButtonClicked() {
        @SuppressWarnings("UnnecessaryLocalVariable") @ActionName
        String action = ACTION_CONVERSATIONSSCREEN_NEWGROUPCHAT_BUTTON_CLICK;
        sendEvent(TrackerName.EVENTS, CATEGORY_CONVERSATIONSSCREEN, action);
    }

}
