/*
 * Exercises the hoom detail screen. Hooms, comments and chats are written straight into the
 * backend store through ChatsTestBase's helpers, and the screen is reached from the drawer's
 * conversations list. Each action is checked in the store as well as in the shown list. The store
 * objects a test seeds are the same ones its assertions read, so the app's updates show up in
 * fields such as voters, deleted or members.
 */
package de.torvaro.app;

import android.Manifest;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.tool.TorvaroAudioHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The hoom detail, its comments, chats, direct chats and the report dialog. */
@RunWith(RobolectricTestRunner.class)
public class CommentsChatTest extends ChatsTestBase {

    /** Opens the only conversation, a hoom of the team the user commented on, with the other's comment. */
    private View openCommentedHoom(MasterActivity m, Store.Hoom h, int comments) {
        // Expects exactly one conversation row and opens it. The waits that follow ensure the
        // detail screen is showing and its comment list holds the given number.
        row(conversations(m, 1), 0).performClick();
        View detail = screen(m, HoomDetailFragment.class);
        rows(detail, R.id.message_recyclerview, comments);
        return detail;
    }

    @Test
    public void hoomDetailShowsTheAuthorAndTheTextAndOpensTheProfile() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Who lost a blue scarf?");
        comment(h, me(), "Not me");
        View detail = openCommentedHoom(m, h, 1);

        assertEquals("Torvaro Team", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("Who lost a blue scarf?", ((TextView) detail.findViewById(R.id.hoom_header_text)).getText().toString());
        detail.findViewById(R.id.hoom_header_avatar_imageview).performClick();
        // getNextStartedActivity only inspects the intent the avatar click started; the profile
        // screen itself is not built.
        assertEquals(ProfileActivity.class.getName(),
                Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void commentsArePostedVotedAndDeleted() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Flea market on Sunday");
        Store.Message theirs = comment(h, user("Mara"), "I'll be there");
        Store.Message mine = comment(h, me(), "Me too");
        View detail = openCommentedHoom(m, h, 2);
        RecyclerView list = detail.findViewById(R.id.message_recyclerview);

        // Comments are created in tick order, so row 0 holds Mara's older comment and row 1 the
        // user's own.
        row(list, 0).findViewById(R.id.vote_comment_imageview_wrapper).performClick();
        Host.settle(() -> theirs.voters.contains(me().id));

        ((EditText) detail.findViewById(R.id.message_text_input)).setText("See you at noon");
        detail.findViewById(R.id.message_send).performClick();
        // The seeding helper leaves commentCount untouched. The value 1 therefore counts only the
        // comment just posted, while the list now shows three.
        Host.settle(() -> h.commentCount == 1 && count(list) == 3);

        row(list, 1).performLongClick();
        // Picks the third entry of the own-comment action list by its text, since choose matches
        // labels.
        choose(RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.dialog_comment_own_actions_list)[2]);
        // After the delete, the list holds Mara's comment and the new one, two in all.
        Host.settle(() -> mine.deleted && count(list) == 2);
    }

    @Test
    public void anOwnHoomWithoutCommentsAllowedLocksSendingAndSaysSo() {
        MasterActivity m = Host.master();
        // The user's own hoom, with comments switched off, is the single conversation.
        hoom(me(), "Read only").allowComments = false;
        row(conversations(m, 1), 0).performClick();
        // No comment is seeded, so loaded() waits on the spinner instead of a row count.
        View detail = loaded(screen(m, HoomDetailFragment.class));
        assertEquals(text(R.string.no_comments_allowed_own_hoom),
                ((TextView) detail.findViewById(R.id.comments_no_comments_allowed_text)).getText().toString());
        assertTrue(detail.findViewById(R.id.comments_no_comments_allowed_wrapper).isShown());
        assertFalse(detail.findViewById(R.id.message_send).isEnabled());
        assertFalse(detail.findViewById(R.id.message_attachment_button).isEnabled());
    }

    @Test
    public void anOthersCommentIsReportedThroughTheReportDialog() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Cheap phones");
        // A user made with a null name gets no profile object at all.
        Store.Message spam = comment(h, user(null), "Buy now!!!");
        comment(h, me(), "Hm");
        RecyclerView list = openCommentedHoom(m, h, 2).findViewById(R.id.message_recyclerview);

        row(list, 0).performLongClick();
        choose(text(R.string.dialog_comment_actions_report_comment));
        // Waits until the latest dialog is an AlertDialog with a positive button and a radio group
        // before touching it.
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null
                && findRadios() != null);
        RadioGroup radios = findRadios();
        // Checks the first reason. The store then records it as comment_spam against the reported
        // comment's id.
        radios.check(radios.getChildAt(0).getId());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        Host.settle(() -> st.reports.size() == 1);

        assertEquals(spam.id, st.reports.get(0).get("messageid").getAsString());
        assertEquals("comment_spam", st.reports.get(0).get("reportid").getAsString());
        Host.settle(() -> text(R.string.reported_comment).equals(ShadowToast.getTextOfLatestToast()));
    }

    private static RadioGroup findRadios() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioGroup.class);
    }

    /**
     * Searches depth-first in child order, testing v itself before its children. Returns the first
     * match, or null when the tree has none.
     */
    static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) return cls.cast(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
                if (t != null) return t;
            }
        return null;
    }

    @Test
    public void aPrivateChatIsReadAnsweredAndThePartnerBlocked() {
        MasterActivity m = Host.master();
        Store.User mara = user("Mara");
        // Mara owns the direct chat and the user is its member, so the one seeded message is hers.
        Store.Hoom h = directChat(mara, me(), "Hi, is the bike still there?");
        row(conversations(m, 1), 0).performClick();
        View chat = screen(m, HoomDetailFragment.class);
        RecyclerView list = rows(chat, R.id.message_recyclerview, 1);

        ((EditText) chat.findViewById(R.id.message_text_input)).setText("Yes, come by");
        chat.findViewById(R.id.message_send).performClick();
        // Two messages in the store and two in the list show the answer was both sent and
        // displayed.
        Host.settle(() -> st.chats.get(h.chatId).messages.size() == 2 && count(list) == 2);

        // Row 0 is Mara's message, so the long press offers the other-user actions with the block
        // entry.
        row(list, 0).performLongClick();
        choose(text(R.string.dialog_otherusers_actions_list_block_user));
        Host.settle(() -> me().blocked.contains(mara.id));
    }

    @Test
    public void anEmptyOrTooLongChatMessageIsNotSent() {
        MasterActivity m = Host.master();
        Store.Hoom h = directChat(user("Mara"), me(), "Hello?");
        row(conversations(m, 1), 0).performClick();
        View chat = screen(m, HoomDetailFragment.class);
        rows(chat, R.id.message_recyclerview, 1);
        EditText input = chat.findViewById(R.id.message_text_input);

        input.setText("   ");
        chat.findViewById(R.id.message_send).performClick(); // with nothing typed the button records, which needs the permission
        // No audio permission is granted in this test, so the expected result is the permission
        // toast and no message.
        Host.settle(() -> text(R.string.permission_audio).equals(ShadowToast.getTextOfLatestToast()));
        // new char[1001] is 1001 NUL characters, replaced to give 1001 x's, which the test expects
        // to be refused as too long.
        input.setText(new String(new char[1001]).replace('\0', 'x'));
        chat.findViewById(R.id.message_send).performClick();
        Host.settle(() -> ShadowToast.getTextOfLatestToast().startsWith(text(R.string.validerr_chattext_too_long)));

        // Neither attempt reached the backend: only Mara's seeded message is stored.
        assertEquals(1, st.chats.get(h.chatId).messages.size());
    }

    @Test
    public void aDirectChatWithAnAnonymousCommenterStartsWithTheFirstMessage() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Lost keys");
        Store.User finder = user(null);
        comment(h, finder, "I found some keys");
        comment(h, me(), "Great");
        RecyclerView list = openCommentedHoom(m, h, 2).findViewById(R.id.message_recyclerview);

        row(list, 0).performLongClick();
        choose(text(R.string.dialog_comment_actions_direct_chat));
        // Choosing the direct-chat action swaps the detail fragment into its chat-only mode. The
        // wait checks for that mode, not just the fragment class.
        Host.settle(() -> top(m) instanceof HoomDetailFragment && ((HoomDetailFragment) top(m)).screenType == HoomDetailFragment.Type.ONLY_CHAT);
        View chat = loaded(screen(m, HoomDetailFragment.class));
        ((EditText) chat.findViewById(R.id.message_text_input)).setText("They are mine!");
        chat.findViewById(R.id.message_send).performClick();

        // This test seeds no chat, so the first chat in the store is taken as the one the message
        // created.
        rows(chat, R.id.message_recyclerview, 1);
        Store.Chat c = st.chats.values().iterator().next();
        assertEquals("They are mine!", c.messages.get(0).message);
        assertTrue(st.hooms.get(c.hoomId).members.contains(finder.id));
    }

    @Test
    public void aVoiceNoteIsRecordedAndCommentedWhileAPictureUploads() throws Exception {
        EditHoomTest.microphone(new boolean[] {false});
        // Recording and saving need both permissions, unlike the empty-send test above.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Show and tell");
        comment(h, me(), "Here");
        View detail = loaded(openCommentedHoom(m, h, 1)), send = detail.findViewById(R.id.message_send);
        detail.findViewById(R.id.message_attachment_button).performClick();
        choose(text(R.string.add_from_gallery));
        // The picked PNG is sent with the first click, which starts its upload.
        EditHoomTest.pickFromGallery(m, EditHoomTest.png());
        send.performClick();

        // while the picture uploads, the emptied button records a voice note, stopped after a second and sent
        TorvaroAudioHelper recorder = Host.app().getAudioHelper();
        send.performClick();
        // Recording has started, and the PNG comment is already stored with its upload done.
        Host.settle(() -> recorder.isRecording() && uploaded(h, ".png"));
        long started = SystemClock.elapsedRealtime();
        // Lets more than 1000 ms of elapsed real time pass before recording is stopped.
        Host.settle(() -> SystemClock.elapsedRealtime() > started + 1000);
        send.performClick();
        // Stopping puts the recorded note into the attachment area, which must be shown before the
        // fourth click sends it.
        Host.settle(detail.findViewById(R.id.message_attachment_layout)::isShown);
        send.performClick();
        Host.settle(() -> uploaded(h, ".aac"));
    }

    /** Whether a comment on the hoom carries an uploaded attachment whose file ends so. */
    private boolean uploaded(Store.Hoom h, String ending) {
        // A comment matches when it belongs to h, has an attachment id, and some stored attachment
        // with that id is marked uploaded with a filename ending in the given suffix.
        return st.comments.values().stream().filter(c -> c.hoomId.equals(h.id) && c.attachmentId != null)
                .anyMatch(c -> st.attachments.values().stream().anyMatch(a -> a.id.equals(c.attachmentId) && a.uploaded && a.filename.endsWith(ending)));
    }
}
