/*
 * Hosts the main drawer screen and picks the first fragment: onCreate acts on one-shot intent
 * extras (conversations, details view, message list, saved hooms-list state) or falls back to the
 * home section. Notification taps reach onResume, which only records a pending deep link in the
 * deepLink* fields; onPostResume carries it out once fragment transactions are allowed. Chat and
 * comments links first ask MasterPresenter to load the hoom, and its success or error callback
 * finishes or clears the link. The fields are saved with the instance state so a pending link
 * survives recreation, and onResume refreshes server settings when the last refresh is over two
 * hours old.
 */
package de.torvaro.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import de.torvaro.app.R;
import de.torvaro.app.activity.settings.SettingsActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Settings;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.MasterPresenter;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroDeveloperOptionsManager;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroRetrofitCallback;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.parceler.Parcels;

@RequiresPresenter(MasterPresenter.class)
public class MasterActivity extends AbstractDrawerActivity {

    /**
     * Keys under which onSaveInstanceState stores the pending deep-link fields and
     * onRestoreInstanceState reads them back.
     */
    public static final String IS_DEEPLINK_DESTINATION = "deepLinkDestination";
    public static final String IS_DEEPLINK_HOOM_ID = "deepLinkHoomId";
    public static final String IS_DEEPLINK_CHAT_ID = "deepLinkChatId";
    public static final String IS_DEEPLINK_HOOM = "deepLinkHoom";
    public static final String IS_DEEPLINK_BADGE_ID = "deepLinkBadgeId";
    public static final String IS_DEEPLINK_STREAM_ID = "deepLinkStreamId";

    public static final String ARG_OPEN_STREAM_ID = "openStreamId";

    // ArgConstants for Bundle object
    public static final String ARG_OPEN_MESSAGE_LIST = "openMessageList";
    /**
     * Intent extra flags checked in onCreate; each is removed from the intent once handled, so a
     * later creation from the same intent does not act on it again.
     */
    public static final String ARG_OPEN_CONVERSATIONS = "openConversations";
    public static final String ARG_OPEN_DETAILS_VIEW = "openDetailsView";
    public static final String ARG_IS_FROM_GLOBAL_SEARCH = "isFromGlobalSearch";

    /**
     * Read both by the conversations branch and, on a fresh start with no flag set, to rebuild the
     * back stack.
     */
    public static final String ARG_HOOMS_LIST_STATE_BUNDLE = "hoomsListStateBundle";
    /**
     * Holds a Parceler-wrapped Hoom rather than a Bundle; onCreate unwraps it with Parcels.unwrap.
     */
    public static final String ARG_MESSAGE_LIST_STATE_BUNDLE = "messageListStateBundle";
    public static final String ARG_DETAILS_VIEW_STATE_BUNDLE = "detailsViewStateBundle";

    /**
     * Implemented by the fragment in R.id.content_frame that wants location updates; it is told
     * only that a location arrived, not given the Location itself.
     */
    public interface LocationCallbacks {
        void onNewLocationObtainedCallback();
    }

    /**
     * Where a pending push deep link should lead; stored through putSerializable, which enums
     * support. COMMENTS and CHAT need the hoom loaded first, while the others are acted on
     * directly in openPreparedDeeplink.
     */
    private enum DeepLinkDestination {
        HOOMS_RELOAD,
        CONVERSATIONS,
        CHAT,
        COMMENTS,
        GROUP_CHATS,
        LOCATIONS,
        ACCOUNT,
        SETTINGS,
        INVITE,
        CONTACTS
    }

    // for push handling
    private DeepLinkDestination deepLinkDestination;
    /**
     * Ids carried by the push; deepLinkHoom stays null until the presenter has loaded the hoom,
     * and onPostResume uses that to choose between starting the load and opening the hoom.
     */
    private String deepLinkHoomId;
    private String deepLinkChatId;
    private Hoom deepLinkHoom;
    private String deepLinkStreamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The logo inside the drawer closes the left drawer when tapped; the null check covers
        // layouts without that view.
        View logoRootView = drawerLayout.findViewById(R.id.app_logo_internal);
        if (logoRootView != null) {
            logoRootView.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("RtlHardcoded")
                @Override
                public void onClick(View view) {
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }
            });
        }

        forceMenuOverflow();

        // Passing this requires the activity, through its superclass, to implement
        // FragmentManager.OnBackStackChangedListener.
        getSupportFragmentManager().addOnBackStackChangedListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            Bundle hoomsListStateBundle;
            Bundle detailsViewStateBundle;
            boolean isFromGlobalSearch;


            // The three flag branches are tried in order and each returns, so only the first
            // matching flag is handled and the back-stack rebuild and home fallback below are
            // skipped.
            Bundle args = intent.getExtras();
            if (args != null
                    && (args.getBoolean(ARG_OPEN_CONVERSATIONS))) {
                getIntent().removeExtra(ARG_OPEN_CONVERSATIONS);
                Bundle res = new Bundle();

                // Only the hooms-list state is copied into a fresh bundle that becomes the
                // conversations section's arguments.
                hoomsListStateBundle = args.getBundle(ARG_HOOMS_LIST_STATE_BUNDLE);
                res.putBundle(ARG_HOOMS_LIST_STATE_BUNDLE, hoomsListStateBundle);

                //Restore hooms, conversation states
                loadFragment(OnFragmentInteractionListener.Section.CONVERSATIONS,
                        res,
                        null);
                return;
            }

            if (args != null
                    && (args.getBoolean(ARG_OPEN_DETAILS_VIEW))) {
                getIntent().removeExtra(ARG_OPEN_DETAILS_VIEW);

                detailsViewStateBundle = args.getBundle(ARG_DETAILS_VIEW_STATE_BUNDLE);
                // The stored details-view state becomes the fragment's arguments, shown without an
                // enter animation; isFromGlobalSearchDeepLink is then set to true regardless of
                // any extra.
                loadFragment(OnFragmentInteractionListener.Subsection.DETAILSVIEW, detailsViewStateBundle, AnimationType.NO_IN_ANIMATION, false);
                isFromGlobalSearchDeepLink = true;
                return;
            }

            if (args != null
                    && (args.getBoolean(ARG_OPEN_MESSAGE_LIST))) {
                getIntent().removeExtra(ARG_OPEN_MESSAGE_LIST);

                // When the wrapped hoom is absent the flag is still consumed and onCreate returns
                // without loading any fragment.
                if (args.getParcelable(ARG_MESSAGE_LIST_STATE_BUNDLE) != null) {
                    Hoom hoom;
                    hoom = (Hoom) Parcels.unwrap(args.getParcelable(ARG_MESSAGE_LIST_STATE_BUNDLE));
                    isFromGlobalSearch = args.getBoolean(ARG_IS_FROM_GLOBAL_SEARCH);

                    onOpenHoomFromGlobalListSuccess(hoom, isFromGlobalSearch);

                    // Here the flag mirrors the ARG_IS_FROM_GLOBAL_SEARCH extra, unlike the
                    // details-view branch, which always sets true.
                    isFromGlobalSearchDeepLink = isFromGlobalSearch;
                }

                return;
            }
        }

        // Only on a fresh start is a fragment chosen here; after recreation nothing is loaded and
        // the fragments the manager restored stay in place.
        if(savedInstanceState == null) {
            if(intent != null && intent.getExtras() != null) {
                Bundle res;
                res = intent.getBundleExtra(ARG_HOOMS_LIST_STATE_BUNDLE);
                // A hooms-list state bundle in the intent rebuilds the back stack instead of
                // starting at the home section.
                if(res != null) {
                    rebuildBackstackFromStateBundle(res);
                    return;
                }
            }

            // set first Fragment in content view
            loadFragment(OnFragmentInteractionListener.Section.HOME, null, null);
        }
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs before onResume, so a link still waiting for its hoom or for onPostResume is back
        // in the fields before onPostResume acts on it.
        deepLinkDestination = (DeepLinkDestination) savedInstanceState.getSerializable(IS_DEEPLINK_DESTINATION);
        deepLinkHoomId = savedInstanceState.getString(IS_DEEPLINK_HOOM_ID);
        deepLinkChatId = savedInstanceState.getString(IS_DEEPLINK_CHAT_ID);
        deepLinkStreamId = savedInstanceState.getString(IS_DEEPLINK_STREAM_ID);
        deepLinkHoom = (Hoom)Parcels.unwrap(savedInstanceState.getParcelable(IS_DEEPLINK_HOOM));
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(IS_DEEPLINK_DESTINATION, deepLinkDestination);
        outState.putString(IS_DEEPLINK_HOOM_ID, deepLinkHoomId);
        outState.putString(IS_DEEPLINK_CHAT_ID, deepLinkChatId);
        outState.putString(IS_DEEPLINK_STREAM_ID, deepLinkStreamId);
        outState.putParcelable(IS_DEEPLINK_HOOM, Parcels.wrap(deepLinkHoom));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets the following onResume read the action and extras of
        // the newest notification tap rather than those of the intent that started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Bundle push_payload;
        String pushtype;
        String hoom_id;
        String chat_id;
        String mtype;

        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            // Only intents with this action are treated as notification taps; the push type under
            // "pt" selects the destination.
            if(action != null && action.equals("NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED")) {
                push_payload = intent.getExtras();
                if (push_payload != null) {
                    pushtype = push_payload.getString("pt");
                    // For getevents pushes mtype picks the screen: "c2h" leads to the hoom's
                    // comments, "hch" to its chat with the given chat id, and any other mtype
                    // records nothing.
                    if ("getevents".equals(pushtype)) {
                        hoom_id = push_payload.getString("hoomid");
                        chat_id = push_payload.getString("chatid");
                        mtype = push_payload.getString("mtype");

                        if ("c2h".equals(mtype)) {
                            openDeeplinkWhenReady(DeepLinkDestination.COMMENTS, hoom_id, (String) null, null, null);
                        } else if ("hch".equals(mtype)) {
                            openDeeplinkWhenReady(DeepLinkDestination.CHAT, hoom_id, chat_id, null, null);
                        }
                    } else if ("showhooms".equals(pushtype)) {
                        // The stream id goes both to analytics and into the pending link, where
                        // openPreparedDeeplink later hands it to
                        // reloadMasterActivityWithHoomsList.
                        String streamId = push_payload.getString("streamid");
                        analyticsManager.marketingPushShowHoomsClicked(streamId);
                        // open hooms list for the given stream
                        openDeeplinkWhenReady(DeepLinkDestination.HOOMS_RELOAD, null, null, streamId, null);
                    } else if ("showgamification".equals(pushtype)) {
                        // Gamification pushes start GamificationActivity directly with the badge
                        // id instead of recording a pending deep link.
                        String badgeId = push_payload.getString("badgeid");
                        analyticsManager.marketingPushShowGamificationClicked(badgeId);
                        Intent i = new Intent(MasterActivity.this, GamificationActivity.class);
                        i.putExtra("badgeIdToOpen", badgeId);
                        startActivity(i);
                    } else if ("showmychats".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.CONVERSATIONS, null, (String) null, null, null);
                    } else if ("showlocations".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.LOCATIONS, null, (String) null, null, null);
                    } else if ("showaccount".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.ACCOUNT, null, (String) null, null, null);
                    } else if ("showsettings".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.SETTINGS, null, (String) null, null, null);
                    } else if ("showinvite".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.INVITE, null, (String) null, null, null);
                    } else if ("showcontacts".equals(pushtype)) {
                        openDeeplinkWhenReady(DeepLinkDestination.CONTACTS, null, (String) null, null, null);
                    }

                    /*
                     * remove push from the notification bar
                     */
                    if(pushtype != null &&
                            !pushtype.equals("getevents")) {
                        pushManager.removeNotificationWithPushType(pushtype);
                    }
                }

                // reset action to avoid later re-processing
                intent.setAction("");
            }
        }

        // These run on every resume, including ones without a notification tap.
        pushManager.processPushConfirmIfNeeded();
        sessionManager.updateTokenInServerIfNew();
        refreshServerDataIfNecessary();
        updateDrawerMenu();

        // Started on each resume and stopped again in onStop.
        TorvaroDeveloperOptionsManager.startDeleteCacheFloatingButtonService(context);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // onPostResume is apparently the first callback where it's
        // safe to perform Fragment transactions without throwing
        // "Can not perform this action after onSaveInstanceState" exceptions
        if(deepLinkDestination != null) {
            // A hoom already loaded, for example before recreation or while transactions were not
            // allowed when the presenter answered, is opened directly; otherwise the link is
            // started through openPreparedDeeplink.
            if(deepLinkHoom == null) {
                openPreparedDeeplink();
            } else {
                openPreparedDeeplinkWithHoom(deepLinkHoom);
            }
        }
    }

    @Override
    protected void onStop() {
        // The add view manager is flagged before super.onStop runs.
        addViewManager.setMasterActivityOnStopCalled(true);
        super.onStop();
        TorvaroDeveloperOptionsManager.stopDeleteCahceFloatingService(context);
    }

    public void onLoadHoomForDeeplinkSuccess(Hoom result) {
        // A pending COMMENTS destination is kept; any other successfully loaded hoom becomes a
        // CHAT deep link.
        if (deepLinkDestination != DeepLinkDestination.COMMENTS) {
            // Example: openOneToOneChat clears all fields first, so the destination is null on
            // arrival and becomes CHAT, opening the loaded hoom's chat.
            deepLinkDestination = DeepLinkDestination.CHAT;
        }
        deepLinkHoom = result;
        deepLinkHoomId = result.getHoomId();
        // When a transaction is not allowed now, the stored hoom stays pending and onPostResume
        // opens it later.
        if (canPerformFragmentTransaction()) {
            openPreparedDeeplinkWithHoom(result);
        }
    }

    public void onLoadHoomForDeeplinkError(String hoomid, int errorcode) {
        // On a 404 the hoom's notifications are removed both without a chat id and with the
        // pending chat id, which is only still set because the reset comes afterwards.
        if (errorcode == 404) {
            pushManager.removeNotificationWithHoomIdAndChatId(hoomid, null);
            pushManager.removeNotificationWithHoomIdAndChatId(hoomid, deepLinkChatId);
        }
        resetDeepLinkingData();
    }

    /**
     * Needs both a destination and a hoom id; CHAT and COMMENTS build arguments for the HOOM
     * subsection, the other destinations do nothing, and in each case the link is cleared
     * afterwards so it opens once.
     */
    private void openPreparedDeeplinkWithHoom(Hoom hoom) {
        boolean isDirectChat;
        boolean isGroupChat;

        Bundle args = new Bundle();

        if (deepLinkDestination != null && deepLinkHoomId != null) {

            switch (deepLinkDestination) {
                case CHAT:
                    isDirectChat = hoom.isDirectchat();
                    isGroupChat = hoom.isGroupchat();
                    // The chat id from the push is replaced by the loaded hoom's last chat id, so
                    // the chat shown is the one the hoom reports.
                    deepLinkChatId = hoom.getLastChatId();

                    args.putString("hoom_id", deepLinkHoomId);
                    args.putString("chat_id", deepLinkChatId);
                    args.putParcelable("hoom", Parcels.wrap(hoom));

                    // A direct chat is flagged and shown as ONLY_CHAT, a group chat gets
                    // GROUP_CHAT, and a hoom that is neither gets no screenType argument.
                    if (isDirectChat) {
                        args.putBoolean("isDirectChat", true);
                        args.putSerializable("screenType", HoomDetailFragment.Type.ONLY_CHAT);
                    } else if (isGroupChat) {
                        args.putSerializable("screenType", HoomDetailFragment.Type.GROUP_CHAT);
                    }

                    loadFragment(OnFragmentInteractionListener.Subsection.HOOM, args, AnimationType.NO_IN_ANIMATION, true);
                    break;
                case COMMENTS:
                    args.putString("hoom_id", deepLinkHoomId);
                    args.putParcelable("hoom", Parcels.wrap(hoom));

                    args.putSerializable("screenType", HoomDetailFragment.Type.COMMENTS_CHAT);
                    if (!hoom.getIsMyHoom()) {
                        // for own hooms no comments chat id is set
                        args.putString("chat_id", hoom.getLastChatId());
                    }
                    loadFragment(OnFragmentInteractionListener.Subsection.HOOM, args, AnimationType.NO_IN_ANIMATION, true);
                    break;

                case HOOMS_RELOAD:
                case CONVERSATIONS:
                case LOCATIONS:
                case ACCOUNT:
                case SETTINGS:
                case INVITE:
                case CONTACTS:
                    break;
            }

            resetDeepLinkingData();
        }
    }

    private void resetDeepLinkingData() {
        deepLinkDestination = null;
        deepLinkHoomId = null;
        deepLinkChatId = null;
        deepLinkHoom = null;
        deepLinkStreamId = null;
    }

    private void openDeeplinkWhenReady(DeepLinkDestination deeplink_dest, String hoom_id, String chat_id, String streamId, String badgeId) {
        // Clearing first drops any hoom loaded for an earlier link, so deepLinkHoom is null and
        // onPostResume takes the loading path for the new one.
        resetDeepLinkingData();
        deepLinkDestination = deeplink_dest;
        deepLinkHoomId = hoom_id;
        deepLinkChatId = chat_id;
        deepLinkStreamId = streamId;
        // this is called by onResume which is always called after onRestoreInstanceState,
        // so these values are in effect during rotations
    }

    /**
     * is called only from onPostResume
     */
    private void openPreparedDeeplink() {
        // Chat and comments links hand off to the presenter and stay pending until its callback;
        // every other destination is acted on here and then cleared.
        boolean resetDeeplinkWhenDone = true;
        if(deepLinkDestination != null) {

            switch (deepLinkDestination) {
                case COMMENTS:
                case CHAT:
                    MasterPresenter presenter = (MasterPresenter) getPresenter();
                    presenter.loadHoomForDeeplink(deepLinkHoomId);
                    // wait for callback before resetting deeplink
                    resetDeeplinkWhenDone = false;
                    break;
                case HOOMS_RELOAD:
                    boolean justReloadHooms = false;

                    reloadMasterActivityWithHoomsList(deepLinkStreamId, justReloadHooms, null);
                    break;
                case CONVERSATIONS:
                    loadFragment(OnFragmentInteractionListener.Section.CONVERSATIONS, null, null);
                    break;
                case LOCATIONS:
                    loadFragment(OnFragmentInteractionListener.Section.LOCATIONS, null, null);
                    break;
                // ACCOUNT has no action here; the link is simply cleared.
                case ACCOUNT:
                    break;
                case SETTINGS:
                    Intent settingsIntent = new Intent(this, SettingsActivity.class);
                    startActivity(settingsIntent);
                    break;
                case INVITE:
                    showInviteFriends();
                    break;
                case CONTACTS:
                    openContactListActivity();
                    break;
            }
            if(resetDeeplinkWhenDone) {
                resetDeepLinkingData();
            }
        }
    }

    /**
     * Reuses the deep-link loading path: with the fields cleared, the presenter's success callback
     * turns the loaded hoom into a CHAT link and opens it, or keeps it for onPostResume.
     */
    public void openOneToOneChat(String hoomid) {
        resetDeepLinkingData();
        MasterPresenter presenter = (MasterPresenter) getPresenter();
        presenter.loadHoomForDeeplink(hoomid);
    }

    private LocationCallbacks getFragmentLocationCallbacks() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Only the fragment currently in the content frame is checked; if it does not implement
        // LocationCallbacks, only the superclass handles the new location.
        if(fragment != null && fragment instanceof LocationCallbacks) {
            return (LocationCallbacks) fragment;
        } else {
            return null;
        }
    }

    @Override
    public void onNewLocationObtained(Location location) {
        super.onNewLocationObtained(location);
        LocationCallbacks fragmentLocationCallbacks = getFragmentLocationCallbacks();
        if(fragmentLocationCallbacks != null) {
            fragmentLocationCallbacks.onNewLocationObtainedCallback();
        }
    }

    /**
     * Sets ViewConfiguration's private sHasPermanentMenuKey field to false through reflection, so
     * the action bar shows its overflow menu even on devices with a hardware menu key; any
     * exception is swallowed and the default stays.
     */
    private void forceMenuOverflow() {
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception ex) {
            // don't care, disabling menu overflow not crucial
        }
    }

    private void refreshServerDataIfNecessary() {
        boolean doRefresh;
        String lastServerRefreshDateString = prefsManager.getString(TorvaroPreferencesManager.StringPref.LAST_SERVER_REFRESH_TIMESTAMP);
        // No stored timestamp, or one that cannot be parsed, forces a refresh.
        if(lastServerRefreshDateString == null) {
            doRefresh = true;
        } else {
            Date lastServerRefreshDate = TorvaroConverter.convertUTCTimeStringToDateObject(lastServerRefreshDateString);
            if(lastServerRefreshDate == null) {
                doRefresh = true;
            } else {
                Date currentDate = new Date();
                double diffInMs = currentDate.getTime() - lastServerRefreshDate.getTime();

                // refresh threshold set to 2 hours
                double thresholdInMs = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.HOURS) * 2.0;
                // Example: a refresh 3 hours ago gives 10,800,000 ms, above the 7,200,000 ms
                // threshold, so a refresh runs; exactly 2 hours does not, since the test is
                // strictly greater.
                if(diffInMs > thresholdInMs) {
                    doRefresh = true;
                } else {
                    doRefresh = false;
                }
            }
        }

        // App settings are requested only after user settings succeed, and the timestamp is
        // written only after both succeed, so an error in either leaves the old timestamp and the
        // next resume tries again.
        if(doRefresh) {
            logger.log(TAG, "doRefresh");
            sessionManager.callService_reg(true, "fetchtarget");
            httpHelper.enqueueCall(apiManager.getSettingsApi().getSettings(), new TorvaroRetrofitCallback<ArrayList<Settings>>() {
                @Override
                public void onSuccess(ArrayList<Settings> result) {
                    // Only the first Settings entry of the response is stored.
                    Settings settings = result.get(0);
                    prefsManager.storeUserSettings(settings);

                    // then fetch the app settings
                    httpHelper.enqueueCall(apiManager.getAppSettingsApi().appsettings(), new TorvaroRetrofitCallback<AppSettings>() {
                        @Override
                        public void onSuccess(AppSettings result) {
                            prefsManager.storeAppSettings(result);

                            String dateString = TorvaroConverter.convertDateObjectToServerUTCTimeString(new Date());
                            prefsManager.storeString(TorvaroPreferencesManager.StringPref.LAST_SERVER_REFRESH_TIMESTAMP, dateString);

                            // The drawer menu is rebuilt again so it reflects the newly stored app
                            // settings.
                            updateDrawerMenu();
                        }

                        @Override
                        public void onError(int httpStatus) {}
                        @Override
                        public void onFinish() {}
                    });

                }
                @Override
                public void onError(int httpStatus) {}
                @Override
                public void onFinish() {}
            });
            sessionManager.callService_deviceinfo("back");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // pass on response to Fragments
        FragmentManager manager = getSupportFragmentManager();
        List<Fragment> fragments = manager.getFragments();

        // Results go to every fragment the manager lists, not only the one that started the
        // request, so each fragment has to check the request code itself; null entries are
        // skipped.
        Iterator<Fragment> iterator = fragments.iterator();
        while (iterator.hasNext()) {
            Fragment fragment = iterator.next();

            if(fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

}
