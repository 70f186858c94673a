/*
 * Exercises push handling through Robolectric. push() builds the broadcast that GcmReceiver takes,
 * with payload type "getevents", a hoom id, a chat id and a notification JSON, and restricts it to
 * the app's own package. notifications() reads back everything posted to the NotificationManager
 * through its shadow. Most tests first put a direct chat and a "ce" event into the store, then
 * push and check the result: a system notification, a message shown in the open chat, the drawer's
 * unread counter, or a new row in the conversations list. One test checks that the push token ends
 * up both in the preferences and on the server.
 */
package de.torvaro.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GcmReceiver;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The push token, push messages, their notification or suppression, events and counters, and lists on events. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends ChatsTestBase {

    /** Sends a push as Google's servers would: the c2dm broadcast that the GCM receiver takes. */
    private static void push(String hoomId, String chatId) {
        // setPackage makes the broadcast explicit to this app, so only receivers registered by its
        // own package get it.
        Intent i = new Intent(GcmReceiver.ACTION_RECEIVE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra("pt", "getevents");
        i.putExtra("hoomid", hoomId);
        i.putExtra("chatid", chatId);
        // The notification test asserts exactly this title and body, so a change here must be made
        // there too.
        i.putExtra("notification", "{\"title\":\"Mara\",\"body\":\"Are you there?\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(i);
    }

    private static List<Notification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(nm).getAllNotifications();
    }

    /** Mara writes to the user in a new direct chat: the message and its unread event. */
    private Store.Hoom maraWrites() {
        Store.Hoom h = directChat(user("Mara"), me(), "Are you there?");
        // The event is stored before push() is called, so it is already there when the push is
        // handled.
        st.addEvent(me().id, "ce", h.id, h.chatId);
        return h;
    }

    @Test
    public void theTokenIsMadeStoredAndSentToTheServer() {
        Host.master();
        TorvaroPreferencesManager prefs = Host.app().getPrefsManager();
        // Both conditions must hold: the id is stored, and GCM_NEW_TOKEN is false. Because the
        // flag is read with a default of true, a flag that was never written still counts as a new
        // token.
        Host.settle(() -> prefs.isGcmRegIdStored() && !prefs.getBool(TorvaroPreferencesManager.BoolPref.GCM_NEW_TOKEN, true));

        // Only the first device in st.devices is compared, so the check relies on registration
        // having stored one device.
        assertEquals(prefs.getGcmRegId(), st.devices.values().iterator().next().serviceToken);
    }

    @Test
    public void aPushForNoOpenScreenBecomesANotification() {
        Host.master();
        Store.Hoom h = maraWrites();
        push(h.id, h.chatId);
        // Exactly one notification is expected, the one for Mara's chat.
        Host.settle(() -> notifications().size() == 1);

        // The title and text come from the push's notification JSON, "Mara" and "Are you there?".
        assertEquals("Mara", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Are you there?", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void aPushForTheOpenChatIsNotNotifiedButShown() {
        MasterActivity m = Host.master();
        Store.Hoom h = directChat(user("Mara"), me(), "Hi");
        row(conversations(m, 1), 0).performClick();
        // The chat is opened by clicking the first conversation row, and its screen shows the one
        // message "Hi" before anything is pushed.
        RecyclerView list = rows(screen(m, HoomDetailFragment.class), R.id.message_recyclerview, 1);

        // The second message is written straight into the stored chat, with the chat's hoom, owner
        // and the next tick. That is why the open list is expected to grow from 1 row to 2.
        Store.Message next = new Store.Message();
        next.id = st.newId();
        next.chatId = h.chatId;
        next.hoomId = h.id;
        next.ownerId = h.ownerId;
        next.message = "Are you there?";
        next.created = st.tick();
        st.chats.get(h.chatId).messages.add(next);
        st.addEvent(me().id, "ce", h.id, h.chatId);
        push(h.id, h.chatId);
        Host.settle(() -> count(list) == 2);

        // With the chat on screen, the push has to update the list without posting any
        // notification.
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void aGamificationPushGoesOutToTheScreensOnce() {
        Host.master();
        // This push carries a badge id and its own notification, with no hoom or chat id.
        Intent i = new Intent(GcmReceiver.ACTION_RECEIVE).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        i.putExtra("pt", "showgamification");
        i.putExtra("badgeid", "b1");
        i.putExtra("notification", "{\"title\":\"New badge\",\"body\":\"You are a Newcomer\"}");
        RuntimeEnvironment.getApplication().sendBroadcast(i);
        Host.settle(() -> notifications().size() == 1);
        // Idling the main looper runs the tasks posted after the notification, so every broadcast
        // they send is recorded before the count.
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        // Every broadcast the application has sent is counted, and exactly one of them may be
        // GOT_VISIBLE_PUSH.
        assertEquals(1, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(b -> "de.torvaro.app.GOT_VISIBLE_PUSH".equals(b.getAction())).count());
    }

    @Test
    public void eventsUpdateTheUnreadCounterOfTheDrawer() {
        MasterActivity m = Host.master();
        TextView counter = m.findViewById(R.id.navigation_drawer_section_conversations_counter);
        Store.Hoom h = maraWrites();
        push(h.id, h.chatId);
        Host.settle(() -> counter.getVisibility() == View.VISIBLE);
        // One stored event gives the counter the text "1".
        assertEquals("1", counter.getText().toString());

        row(conversations(m, 1), 0).performClick();
        rows(screen(m, HoomDetailFragment.class), R.id.message_recyclerview, 1);
        // The counter must become GONE, not merely INVISIBLE, once the chat and its message are
        // open.
        Host.settle(() -> counter.getVisibility() == View.GONE);
    }

    @Test
    public void theConversationsListTakesInANewChatOnItsEvent() {
        MasterActivity m = Host.master();
        // The user's own post gives the conversations list its single row before Mara writes.
        hoom(me(), "My post");
        RecyclerView list = conversations(m, 1);
        Store.Hoom h = maraWrites();
        push(h.id, h.chatId);

        Host.settle(() -> list.getAdapter().getItemCount() == 2);
        // No chat screen is open, so the new chat also has to produce a notification.
        assertFalse(notifications().isEmpty());
    }
}
