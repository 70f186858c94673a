package de.torvaro.app.tool;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.api.ApiManager;
import de.torvaro.app.model.Event;
import de.torvaro.app.model.Notification;
import de.torvaro.app.model.PushConfirmRequest;
import de.torvaro.app.model.Settings;

import java.util.ArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class TorvaroPushNotificationsManager {

    public static final String NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED = "NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED";
    private final Context appContext;
    private final ApiManager apiManager;
    private final TorvaroPreferencesManager prefsManager;
    private final TorvaroHttpHelper httpHelper;
    private boolean gcmConfirmInProgress = false;
    private int unreadCountTotal;
    private int unreadGamification;

    @Inject
    public TorvaroPushNotificationsManager(Context appContext, ApiManager apiManager, TorvaroPreferencesManager prefsManager, TorvaroHttpHelper httpHelper) {
        this.appContext = appContext;
        this.apiManager = apiManager;
        this.prefsManager = prefsManager;
        this.httpHelper = httpHelper;
    }

    /***************************
     * Unreadcounter stuff
     ****************************/

    public void updateUnreadCounters(int unreadCountComments, int unreadCountChats, int gamificationCount) {
        unreadCountTotal = unreadCountComments + unreadCountChats;
        unreadGamification = gamificationCount;
        // update the viewpagerindicator-counter
        Intent broadcastIntent = new Intent("de.torvaro.app.UPDATE_VIEWPAGER_COUNTER");
        broadcastIntent.setPackage("de.torvaro.app");
        appContext.sendBroadcast(broadcastIntent);
        broadcastIntent = new Intent("de.torvaro.app.BC_UPDATE_DRAWER");
        broadcastIntent.setPackage("de.torvaro.app");
        appContext.sendBroadcast(broadcastIntent);
    }

    /***************************
     * Processing GCM push messages
     ****************************/

    public void handleVisiblePushMessage(Bundle push_payload) {
        Intent responseIntent = new Intent("de.torvaro.app.GOT_VISIBLE_PUSH");
        responseIntent.putExtras(push_payload);
        responseIntent.setPackage(appContext.getPackageName());
        appContext.sendOrderedBroadcast(responseIntent, null);
    }

    public void addNotificationCenterPreviewMessage(Bundle push_payload) {
        if (push_payload != null) {
            boolean openTerms = prefsManager.isAppNewVersion((TorvaroApp) appContext);
            Settings userSettings = prefsManager.getUserSettings();
            if (userSettings != null && userSettings.getDisablePushServices()) {
                return;
            }
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(appContext).setSmallIcon(R.drawable.saya_icon_notify);
            Intent callbackIntent = new Intent(appContext, openTerms ? OnboardingMain.class : MasterActivity.class);
            callbackIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            callbackIntent.setAction(NOTIFICATION_CENTER_PREVIEW_MESSAGE_CLICKED);
            callbackIntent.putExtras(push_payload);
            String pushtype = push_payload.getString("pt");
            if (pushtype != null) {
                String notificationIDString;
                String notificationString = push_payload.getString("notification");
                String hoomnid = push_payload.getString("hoomid");
                String chatid = push_payload.getString("chatid");
                String badgeid = push_payload.getString("badgeid");
                String unread_message_count = push_payload.getString("unread_messages");
                // we handle the notification ids of torvaro, chat and gamification
                // different:
                // 1. hoom and chat is the same type of data "Item"
                // 2. gamification is no Item ...
                // 3. other push types just need to be differentiated by their pushtypestring
                if ("getevents".equals(pushtype)) {
                    // building for hoom/chat
                    notificationIDString = getNotificationIdForHoomIdAndChatId(hoomnid, chatid);
                } else if ("showgamification".equals(pushtype)) {
                    // building for gamification
                    notificationIDString = getNotificationIdForBadgeId(badgeid);
                } else {
                    // building for the others
                    notificationIDString = getNotificationIdForPushType(pushtype);
                }
                int notificationID = notificationIDString.hashCode();
                PendingIntent contentIntent = PendingIntent.getActivity(appContext, notificationID, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                Gson gson = prefsManager.getGsonInstance();
                Notification notification;
                try {
                    notification = gson.fromJson(notificationString, Notification.class);
                } catch (JsonSyntaxException e) {
                    // no conversion to notification possible
                    return;
                }
                if (notification == null) {
                    return;
                }
                String message_title = notification.getTitle();
                String message_body = notification.getBody();
                Resources res = appContext.getResources();
                mBuilder.setColor(res.getColor(R.color.colorPrimaryOne));
                // output needs subject and body
                mBuilder.setContentTitle(message_title);
                mBuilder.setContentText(message_body);
                mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
                setMessageCategoryForLollipop(mBuilder);
                NotificationCompat.BigTextStyle style = new NotificationCompat.BigTextStyle();
                style.bigText(message_body);
                mBuilder.setStyle(style);
                mBuilder.setSmallIcon(R.drawable.saya_icon_notify);
                mBuilder.setTicker(message_title);
                mBuilder.setAutoCancel(false); // don't remove the note, when clicked
                mBuilder.setContentIntent(contentIntent);
                if (userSettings == null || !userSettings.getDisablePushSounds()) {
                    mBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
                }
                if (unread_message_count != null) {
                    mBuilder.setNumber(Integer.parseInt(unread_message_count));
                }
                android.app.Notification nf = mBuilder.build();
                NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.notify(notificationID, nf);
            }
        }
    }

    @NonNull
    private String getNotificationIdForPushType(String pushtype) {
        return "pushtype" + pushtype;
    }

    @NonNull
    private String getNotificationIdForHoomIdAndChatId(String hoomid, String chatid) {
        String notificationIDString;
        notificationIDString = "hoom" + (hoomid == null ? "" : hoomid);
        if (chatid != null) {
            notificationIDString += "_chat" + chatid;
        }
        return notificationIDString;
    }

    @NonNull
    private String getNotificationIdForBadgeId(String badgeid) {
        return "badge" + (badgeid == null ? "" : badgeid);
    }

    private void removeNotificationCenterPreviewMessage(int notificationID) {
        NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationID);
    }

    public void removeNotificationWithPushType(String pushtype) {
        int notificationId = getNotificationIdForPushType(pushtype).hashCode();
        removeNotificationCenterPreviewMessage(notificationId);
    }

    public void removeNotificationWithHoomIdAndChatId(String hoomid, String chatid) {
        int notificationId = getNotificationIdForHoomIdAndChatId(hoomid, chatid).hashCode();
        removeNotificationCenterPreviewMessage(notificationId);
    }

    public void removeNotificationWithBadgeId(String badgeid) {
        int notificationId = getNotificationIdForBadgeId(badgeid).hashCode();
        removeNotificationCenterPreviewMessage(notificationId);
    }

    public void removeAllNotifications() {
        NotificationManager mNotificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setMessageCategoryForLollipop(NotificationCompat.Builder mBuilder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        }
    }

    public void triggerGetEventsProgrammatically() {
        processPushtypeChatEvent(null);
    }

    public void processPushNotification(Bundle bundle) {
        String pushtype = bundle.getString("pt");
        String trackID = bundle.getString("tid");
        if (pushtype != null) {
            switch (pushtype) {
                case "getevents": {
                    processPushtypeChatEvent(trackID);
                    String hoomid = bundle.getString("hoomid");
                    if (hoomid != null) {
                        handleVisiblePushMessage(bundle);
                    }
                    break;
                }
                case "showgamification": {
                    processPushtypeChatEvent(trackID);
                    handleVisiblePushMessage(bundle);
                    break;
                }
                case "showhooms":
                case "showmychats":
                case "showlocations":
                case "showaccount":
                case "showsettings":
                case "showinvite":
                    handleVisiblePushMessage(bundle);
                    break;
                case "co": {
                    // a new confirm id got assigned, so confirm here
                    String gcm_confirm_id = bundle.getString("confirmid");
                    if (gcm_confirm_id != null) {
                        processPushtypeConfirmId(gcm_confirm_id);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }


    private void processPushtypeConfirmId(String gcm_confirm_id) {
        String stored_gcm_confirm_id = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTHENTICATED_GCM_CONFIRM_ID);
        if (!gcm_confirm_id.equals(stored_gcm_confirm_id)) {
            // store the new confirm id on the device and call method
            // to confirm
            prefsManager.storeString(TorvaroPreferencesManager.StringPref.AUTHENTICATED_GCM_CONFIRM_ID, gcm_confirm_id);
            prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_CONFIRMED, false);
            processPushConfirmIfNeeded();
        }
    }

    public void processPushConfirmIfNeeded() {
        boolean hasSession = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTH_SESSIONID) != null;
        boolean hasAlreadyGcmConfirmed = prefsManager.getBool(TorvaroPreferencesManager.BoolPref.GCM_CONFIRMED, false);
        if (hasSession && !hasAlreadyGcmConfirmed) {
            // we need to do the gcm confirm (but only when we have a
            // session)
            String gcmConfirmId = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTHENTICATED_GCM_CONFIRM_ID);
            if (gcmConfirmId != null) {
                // we have a gcm confirmid, so confirm it
                callService_gcm_confirm(gcmConfirmId);
            }
        }
    }

    private void callService_gcm_confirm(final String gcmConfirmId) {
        // the service call must be called ONLY ONCE, so if the call is
        // already calling, disregard further calls ...
        if (!gcmConfirmInProgress) {
            gcmConfirmInProgress = true;
            PushConfirmRequest request = new PushConfirmRequest.Builder()
                    .confirmid(gcmConfirmId)
                    .build();
            httpHelper.enqueueCall(
                    apiManager.getLoginApi().pushConfirm(request),
                    new TorvaroRetrofitCallback<Void>() {
                        @Override
                        public void onFinish() {
                            gcmConfirmInProgress = false;
                        }

                        @Override
                        public void onSuccess(Void result) {
                            // Only set gcm to "confirmed" when the confirmId is still the same (otherwise a
                            // new confirm-process is already running)
                            String newStoredConfirmId = prefsManager.getString(TorvaroPreferencesManager.StringPref.AUTHENTICATED_GCM_CONFIRM_ID);
                            if (gcmConfirmId.equals(newStoredConfirmId)) {
                                prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_CONFIRMED, true);
                            }
                        }

                        @Override
                        public void onError(int responseCode) {
                            prefsManager.storeBool(TorvaroPreferencesManager.BoolPref.GCM_CONFIRMED, false);
                        }
                    }
            );
        }
    }


    private void processPushtypeChatEvent(String trackID) {
        httpHelper.enqueueCall(
                apiManager.getEventApi().getEvents(trackID),
                new TorvaroRetrofitCallback<ArrayList<Event>>() {
                    @Override
                    public void onError(int responseCode) {}

                    @Override
                    public void onFinish() {}

                    @Override
                    public void onSuccess(ArrayList<Event> events) {
                        int pushSizeComments = 0;
                        int pushSizeChats = 0;
                        int pushSizeGamification = 0;
                        Bundle allChatEventBundles = new Bundle();
                        for (Event event : events) {
                            String eventType = event.getEventType();
                            if (eventType != null) {
                                ArrayList<Event.EventData> data = event.getData();
                                int size = data.size();
                                Bundle chatEventBundle = new Bundle();
                                chatEventBundle.putInt("size", size);
                                switch (eventType) {
                                    case "ce":
                                        fillChatEventBundle(chatEventBundle, data, true);
                                        pushSizeChats += size;
                                        break;
                                    case "cd":
                                        fillChatEventBundle(chatEventBundle, data, true);
                                        removeNotificationsForDeletedElements(chatEventBundle);
                                        break;
                                    case "cr":
                                        fillChatEventBundle(chatEventBundle, data, false);
                                        break;
                                    case "ch":
                                        fillChatEventBundle(chatEventBundle, data, false);
                                        pushSizeComments += size;
                                        break;
                                    case "ge":
                                        fillChatEventBundle(chatEventBundle, data, false);
                                        pushSizeGamification += size;
                                        break;
                                }
                                allChatEventBundles.putBundle(eventType, chatEventBundle);
                            }
                        }
                        Intent responseIntent = new Intent("de.torvaro.app.GOT_EVENTS_PUSH");
                        responseIntent.putExtras(allChatEventBundles);
                        responseIntent.setPackage(appContext.getPackageName());
                        appContext.sendOrderedBroadcast(responseIntent, null);
                        updateUnreadCounters(pushSizeComments, pushSizeChats, pushSizeGamification);
                    }

                    private void fillChatEventBundle(Bundle chatEventBundle, ArrayList<Event.EventData> data, boolean isChat) {
                        int i = 0;
                        for (Event.EventData element : data) {
                            String hoomId = element.getHoomId();
                            String[] chatEventArray = new String[]{hoomId};
                            if (isChat) {
                                String chatId = element.getChatId();
                                chatEventArray = new String[]{hoomId, chatId};
                            }
                            chatEventBundle.putStringArray("item" + i, chatEventArray);
                            i++;
                        }
                    }

                    private void removeNotificationsForDeletedElements(Bundle cdBundle) {
                        int size = cdBundle.getInt("size");
                        if (size > 0) {
                            for (int i = 0; i < size; i++) {
                                String[] values = cdBundle.getStringArray("item" + i);
                                if (values != null) {
                                    String hoomid = null;
                                    String chatid = null;
                                    if (values.length > 0) {
                                        hoomid = values[0];
                                    }
                                    if (values.length > 1) {
                                        chatid = values[1];
                                    }
                                    removeNotificationWithHoomIdAndChatId(hoomid, chatid);
                                }
                            }
                        }
                    }
                }
        );
    }


    public int getUnreadCountTotal() {
        return unreadCountTotal;
    }

    public int getUnreadGamification() {
        return unreadGamification;
    }
}
