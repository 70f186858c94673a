/*
 * Exercises attaching pictures to hoom comments and chats (a Giphy GIF, a sticker, a gallery pick,
 * a camera photo), the circle-cropping picker and the zoom view, then checks what reached the
 * backend Store `st`. A test opens a hoom's comments through comments or attach, makes its choice
 * in a dialog or in the activities the app starts, and, where one activity starts another for a
 * result, hands the result back by hand with receiveResult. The picture helper writes a solid JPEG
 * of a given size to the cache, and newComment and attachment find the upload in the store so the
 * settle conditions can wait for it.
 */
package de.torvaro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.fragments.HoomDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Giphy, stickers, picking a picture and zooming one. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest extends ChatsTestBase {

    /** The comments of a team hoom the user commented on. */
    private View comments(MasterActivity m, Store.Hoom h) {
        // A comment by the user is seeded first; the first row of the conversation list is then
        // opened and the message list is expected to hold just that one comment.
        comment(h, me(), "Nice");
        row(conversations(m, 1), 0).performClick();
        View detail = screen(m, HoomDetailFragment.class);
        rows(detail, R.id.message_recyclerview, 1);
        return detail;
    }

    /** The comments of a team hoom with this entry of the attachment menu chosen. */
    private View attach(MasterActivity m, Store.Hoom h, int entry) {
        // comments leaves the detail on screen; the attachment button opens a menu whose entry is
        // chosen by its string resource.
        View detail = comments(m, h);
        detail.findViewById(R.id.message_attachment_button).performClick();
        choose(text(entry));
        return detail;
    }

    private Store.Message newComment(Store.Hoom h) {
        // Only comments carrying an attachment match, so the seeded text comment is skipped; null
        // until the app's upload comment reaches the store.
        for (Store.Message c : st.comments.values()) if (c.hoomId.equals(h.id) && c.attachmentId != null) return c;
        return null;
    }

    private Store.Attachment attachment(String id) {
        // Linear search by id; null when no attachment has that id.
        for (Store.Attachment a : st.attachments.values()) if (a.id.equals(id)) return a;
        return null;
    }

    /** A picture as the gallery or camera app would hand it over. */
    private static Uri picture(int width, int height) throws IOException {
        // A fixed file name, so each call overwrites the last picture.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // JPEG at quality 90 keeps the given width and height, which the size checks rely on.
            b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(f);
    }

    private static Intent nextStarted() {
        // Robolectric's getNextStartedActivity removes the intent from the queue, unlike
        // peekNextStartedActivity.
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Hands what a finished activity returned to the one that started it for a result. */
    private static void answer(Activity caller, Intent request, Activity finished) {
        ShadowActivity done = Shadows.shadowOf(finished);
        // receiveResult needs the exact request intent, so callers peek it before the started
        // activity consumes it.
        Shadows.shadowOf(caller).receiveResult(request, done.getResultCode(), done.getResultIntent());
    }

    @Test
    public void aGiphyGifIsDownloadedUploadedAndCommented() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Show your mood");
        attach(m, h, R.string.giphy_stickers_add);
        // The Giphy chooser is expected to list 6 GIFs; the first is picked.
        RecyclerView gifs = rows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.giphy_chooser_rv, 6);
        row(gifs, 0).performClick();

        Host.settle(() -> newComment(h) != null);
        Store.Attachment a = attachment(newComment(h).attachmentId);
        // The attachment is stored under the category "giphy" and keeps the GIF file extension.
        assertEquals("giphy", a.ccat);
        assertTrue(a.filename.endsWith(".gif"));
    }

    @Test
    public void aStickerIsSentAsAChatMessage() {
        MasterActivity m = Host.master();
        // The direct chat starts with one message, "Hi", which is why the message list is expected
        // to hold one row.
        Store.Hoom h = directChat(user("Mara"), me(), "Hi");
        row(conversations(m, 1), 0).performClick();
        View chat = screen(m, HoomDetailFragment.class);
        rows(chat, R.id.message_recyclerview, 1);

        chat.findViewById(R.id.message_attachment_button).performClick();
        choose(text(R.string.send_sticker));
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.sticker_chooser_gridview);
        Host.settle(() -> grid.getAdapter() != null);
        // Position 1 and id 1 are passed so the chosen sticker is the store's second, matched
        // below.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);

        // Two messages: the seeded "Hi" and the sticker.
        Host.settle(() -> st.chats.get(h.chatId).messages.size() == 2);
        assertEquals(st.stickers.get(1), st.chats.get(h.chatId).messages.get(1).attachmentId);
    }

    @Test
    public void aGalleryPictureIsDownsampledAndCommented() throws IOException {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Show your street");
        View detail = attach(m, h, R.string.add_from_gallery);
        // The picker's start intent is peeked before Host.next takes the picker, so it can serve
        // as the request when the result goes back to the master.
        Intent pick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        ImagePickerActivity picker = Host.next(ImagePickerActivity.class);
        // The picker has started the gallery; nextStarted takes that request and answers it with a
        // 1600x1400 picture.
        Shadows.shadowOf(picker).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picture(1600, 1400)));
        // The picker's own result then goes back to the master activity that asked for it.
        answer(m, pick, picker);
        detail.findViewById(R.id.message_send).performClick();

        // Waits both for the comment and for its attachment's uploaded flag, since the file is
        // only in st.files after the upload.
        Host.settle(() -> newComment(h) != null && attachment(newComment(h).attachmentId).uploaded);
        Store.Attachment a = attachment(newComment(h).attachmentId);
        assertTrue(a.filename.endsWith(".jpg"));
        // 1600x1400 arrives as 800x700: halved, with the aspect ratio kept.
        assertEquals("800x700", Host.size(st.files.get(a.filename)));
    }

    @Test
    public void aPhotoIsTakenDownsampledAndCommented() {
        MasterActivity m = Host.master();
        Store.Hoom h = hoom(st.userByName("torvaro"), "Show your view");
        View detail = attach(m, h, R.string.add_from_camera);
        ImagePickerActivity picker = Host.next(ImagePickerActivity.class);
        // A 1600x1200 photo; after the same result hand-back it is stored as 800x600.
        Host.takePhoto(picker, 1600, 1200);
        Host.answer(m, picker);
        detail.findViewById(R.id.message_send).performClick();

        Host.settle(() -> newComment(h) != null && attachment(newComment(h).attachmentId).uploaded);
        assertEquals("800x600", Host.size(st.files.get(attachment(newComment(h).attachmentId).filename)));
    }

    @Test
    public void theCircleCropperCutsAnAvatarOutOfAPickedPicture() throws IOException {
        Host.master();
        // GALLERY state with the circle cropper on, started directly instead of through a comment.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImagePickerActivity.class)
                .putExtra("screenState", ImagePickerActivity.State.GALLERY).putExtra("showCircleCropper", true);
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, start).setup().get();
        // A 1000x800 picture from the gallery; the picker then starts the cropper, peeked on the
        // next line as its request.
        Shadows.shadowOf(picker).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picture(1000, 800)));
        Intent crop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        answer(picker, crop, Host.next(CropImageActivity.class));

        // The picker's final result carries the cropped file's Uri; the checks show a 600x600
        // square cut from the 1000x800 picture.
        Uri avatar = Shadows.shadowOf(picker).getResultIntent().getParcelableExtra(ImagePickerActivity.RETURN_FINAL_URI);
        Bitmap b = BitmapFactory.decodeFile(avatar.getPath());
        assertEquals(600, b.getWidth());
        assertEquals(600, b.getHeight());
    }

    @Test
    public void aHoomPictureIsZoomedSavedAndClosed() {
        MasterActivity m = Host.master();
        Store.Hoom bike = null;
        // The seeded hoom whose text starts with "City bike"; if several match, the last one
        // iterated is used.
        for (Store.Hoom h : st.hooms.values()) if (h.message.startsWith("City bike")) bike = h;
        comments(m, bike).findViewById(R.id.hoom_header_imageview).performClick();
        PictureZoomViewActivity zoom = Host.next(PictureZoomViewActivity.class);
        View loader = zoom.findViewById(R.id.attachment_thumbnail_progressbar);
        // The progress bar is GONE once the picture has loaded, so the long click below acts on a
        // loaded image.
        Host.settle(() -> loader.getVisibility() == View.GONE);

        zoom.findViewById(R.id.big_image).performLongClick();
        choose(text(R.string.image_actions_save));
        // Saving is checked by the success toast text only.
        Host.settle(() -> text(R.string.successfully_saved).equals(ShadowToast.getTextOfLatestToast()));
        // A single tap on the picture closes the zoom view.
        zoom.findViewById(R.id.big_image).performClick();
        assertTrue(zoom.isFinishing());
    }
}
