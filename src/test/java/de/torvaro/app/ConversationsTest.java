/*
 * Robolectric tests of the conversations section of MasterActivity, run against the store `st` and
 * the builders (hoom, directChat, comment, user, me) that ChatsTestBase provides. Each test seeds
 * hooms, chats or comments, opens the list with conversations(m, n) for the expected row count,
 * then drives the rows by clicks and long presses. Host.settle brackets every asynchronous step,
 * so each assertion reads state only once the awaited condition holds. The tests cover row order,
 * a group avatar loaded from stored files, the empty state, avatar clicks that start
 * ProfileActivity, editing a selected group scrolled off screen, and deleting after confirming.
 */
package de.torvaro.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.fragments.HoomDetailFragment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The conversations list, its rows' avatars and its actions. */
@RunWith(RobolectricTestRunner.class)
public class ConversationsTest extends ChatsTestBase {

    @Test
    public void conversationsListOwnHoomsAndChatsLatestFirst() {
        MasterActivity m = Host.master();
        hoom(me(), "My bike is for sale");
        directChat(user("Mara"), me(), "Is it still there?");
        // The hoom is created before the direct chat, so with latest first the chat is row 0 and
        // the hoom row 1.
        RecyclerView list = conversations(m, 2);

        // A direct chat's row takes the other participant's name as its title and its last message
        // as the subtitle.
        assertEquals("Mara", ((TextView) row(list, 0).findViewById(R.id.conversation_title)).getText().toString());
        assertEquals("Is it still there?", ((TextView) row(list, 0).findViewById(R.id.conversation_message)).getText().toString());
        assertEquals("My bike is for sale", ((TextView) row(list, 1).findViewById(R.id.conversation_title)).getText().toString());
    }

    @Test
    public void aGroupRowShowsTheGroupsPictureFromTheAttachmentServer() throws Exception {
        MasterActivity m = Host.master();
        Store.Hoom group = hoom(me(), "Street");
        // Marking the hoom a group with an avatar file name makes its row fetch that file by name
        // instead of drawing a default avatar.
        group.groupChat = true;
        group.avatarFilename = "2026-12-01_10-00-00_street.png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The stored bytes must be a real encoded image, here a black 64x64 PNG, or the loader
        // would have nothing it can decode into a drawable.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", png);
        st.files.put(group.avatarFilename, png.toByteArray());
        ImageView avatar = row(conversations(m, 1), 0).findViewById(R.id.contacts_avatar);
        // The picture arrives asynchronously, so the test passes only once a drawable is set on
        // the row's avatar.
        Host.settle(() -> avatar.getDrawable() != null);
    }

    @Test
    public void withoutConversationsTheListSaysSo() {
        MasterActivity m = Host.master();
        // With nothing seeded, the section is opened directly from its drawer entry, because
        // conversations(m, n) expects rows.
        m.loadSection(m.findViewById(R.id.navigation_drawer_section_conversations));
        View screen = screen(m, ConversationsFragment.class);
        TextView info = screen.findViewById(R.id.conversations_info_view);
        Host.settle(() -> info.isShown());

        assertEquals(text(R.string.infotext_no_chats_yet), info.getText().toString());
        // a device user has no profile, so no new-group button
        assertFalse(screen.findViewById(R.id.create_group_fab).isShown());
    }

    @Test
    public void theAvatarsOfAnOwnDirectChatAndOfAnAnonymousPosterOpenTheProfileAndItsChat() {
        MasterActivity m = Host.master();
        // A hoom by a user without a name, commented on by the device user, puts that anonymous
        // poster's hoom into the list as row 1.
        comment(hoom(user(null), "Lost keys"), me(), "Which street?");
        directChat(me(), user("Mara"), "Hello Mara");
        RecyclerView list = conversations(m, 2);
        // Row 0 is the newer direct chat with Mara; its avatar starts ProfileActivity for someone
        // else, with the chat attached.
        row(list, 0).findViewById(R.id.contacts_avatar).performClick();
        Host.settle(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        Intent profile = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ProfileActivity.ScreenState.OTHERS, profile.getSerializableExtra("screenState"));
        assertNotNull(profile.getParcelableExtra("chat"));

        // the anonymous poster's profile -> chat: the first message lands in a new direct chat, not as a comment
        row(list, 1).findViewById(R.id.contacts_avatar).performClick();
        // The second click starts another ProfileActivity, taken here as the next started
        // activity.
        ProfileActivity anonymous = Host.next(ProfileActivity.class);
        anonymous.findViewById(R.id.profile_badges_directchat_button).performClick();
        Host.answer(m, anonymous);
        View chat = loaded(screen(m, HoomDetailFragment.class));
        // The screen opened from the profile is a chat only, not a hoom's comment thread.
        assertEquals(HoomDetailFragment.Type.ONLY_CHAT, ((HoomDetailFragment) top(m)).screenType);
        ((EditText) chat.findViewById(R.id.message_text_input)).setText("Are they still there?");
        chat.findViewById(R.id.message_send).performClick();
        rows(chat, R.id.message_recyclerview, 1);
        // The single comment is the one seeded at the start, so the new message did not land as a
        // comment on the hoom.
        assertEquals(1, st.comments.size());
    }

    // a selected group scrolled out of sight still opens for editing, without the avatar's transition
    @Test
    public void aSelectedGroupScrolledOutOfSightOpensForEditing() {
        MasterActivity m = Host.master();
        // Nine posts and then the group give ten rows, with the group, created last, at row 0.
        for (int i = 0; i < 9; i++) hoom(me(), "Post " + i);
        hoom(me(), "Street").groupChat = true;
        RecyclerView list = conversations(m, 10);
        row(list, 0).performLongClick();
        // The long press starts a selection whose edit action appears in the activity's views.
        Host.settle(() -> m.findViewById(R.id.action_edit_hoom) != null);
        // a short list on screen, scrolled to its end
        list.scrollToPosition(9);
        // A 200-pixel-high list holds only a few rows, so after scrolling to position 9 row 0 has
        // no laid-out view, as the next assertion checks.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 200);
        assertNull(list.getLayoutManager().findViewByPosition(0));

        m.findViewById(R.id.action_edit_hoom).performClick();
        Intent edit = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A group opens in GroupDetailsViewActivity rather than in the hoom editor.
        assertEquals(GroupDetailsViewActivity.class.getName(), edit.getComponent().getClassName());
    }

    @Test
    public void aLongPressedConversationIsDeletedAfterConfirming() {
        MasterActivity m = Host.master();
        Store.Hoom mine = hoom(me(), "Old post");
        RecyclerView list = conversations(m, 1);

        row(list, 0).performLongClick();
        Host.settle(() -> m.findViewById(R.id.action_delete_hoom) != null);
        m.findViewById(R.id.action_delete_hoom).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The wait covers both the store's deleted flag and the adapter dropping the row, since
        // they may update at different times.
        Host.settle(() -> mine.deleted && list.getAdapter().getItemCount() == 0);
        // With the last row gone, the empty-list info view shows again.
        assertTrue(m.findViewById(R.id.conversations_info_view).isShown());
    }
}
