/*
 * Robolectric end-to-end tests of creating, editing and posting hooms against the backend store
 * from BackendTestBase. home() grants location permissions, delivers a simulated Berlin location
 * and waits for the streams. openStream, openCreateHoom and filledIn then walk the same path a
 * user takes to a filled-in editor. The attachment helpers answer the image picker's gallery
 * request as Android would and replace the microphone and AAC encoder with shadows that yield
 * sound or silence on demand. Assertions read the stored hoom, attachment and file bytes, and
 * uploadOf waits until an upload has completed and been linked to its hoom.
 */
package de.torvaro.app;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.fragments.EditHoomFragment;
import de.torvaro.app.fragments.HomeFragment;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.fragments.HoomsListViewPagerFragment;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import backend.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EditHoomTest extends BackendTestBase {

    /** Launcher (tutorial done) -> MasterActivity -> home with its streams, at a GPS fix in Berlin. */
    static MasterActivity home() {
        // Location permissions are granted before MasterActivity starts, so it can register for
        // location updates as it comes up.
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        here.setAccuracy(20);
        here.setTime(System.currentTimeMillis());
        // The GPS provider has to be enabled, or the simulated location below would not reach the
        // app.
        Shadows.shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MasterActivity master = Host.master();
        // simulateLocation only reaches listeners that are already registered, so it waits for the
        // app to subscribe first.
        Host.settle(() -> !Shadows.shadowOf(lm).getLocationUpdateListeners().isEmpty());
        Shadows.shadowOf(lm).simulateLocation(here);
        // Home counts as ready once it is the content fragment and its streams list has at least
        // one child row.
        Host.settle(() -> current(master) instanceof HomeFragment
                && ((RecyclerView) current(master).getView().findViewById(R.id.streams_recyclerview)).getChildCount() > 0);
        return master;
    }

    /** Home -> the stream -> the create button. */
    static EditHoomFragment openCreateHoom(MasterActivity master, String streamLabel) {
        // The stream list's floating button opens the editor in create mode.
        openStream(master, streamLabel).getView().findViewById(R.id.fab).performClick();
        Host.settle(() -> current(master) instanceof EditHoomFragment);
        return (EditHoomFragment) current(master);
    }

    /** Home -> the stream's hooms list, once it shows hooms. */
    static HoomsListViewPagerFragment openStream(MasterActivity master, String streamLabel) {
        // Only children currently laid out are searched, so the stream's row must be on screen.
        RecyclerView streams = (RecyclerView) current(master).getView().findViewById(R.id.streams_recyclerview);
        for (int i = 0; i < streams.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            streams.getChildAt(i).findViewsWithText(found, streamLabel, View.FIND_VIEWS_WITH_TEXT);
            // findViewsWithText matches case-insensitively on containment, so every row whose text
            // includes the label is clicked, not just the first.
            if (!found.isEmpty()) streams.getChildAt(i).performClick();
        }
        Host.settle(() -> current(master) instanceof HoomsListViewPagerFragment);
        // Waiting for a hooms row lets callers find rows by text right away.
        Host.settle(() -> ((RecyclerView) current(master).getView().findViewById(R.id.hooms_recyclerview)).getChildCount() > 0);
        return (HoomsListViewPagerFragment) current(master);
    }

    static Fragment current(MasterActivity m) {
        // Screens swap fragments in content_frame, so this returns whichever screen is currently
        // showing.
        return m.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also returns hidden views, such as those of screens further back, so
        // only a visible match counts.
        for (View v : found) if (v.isShown()) return true;
        return false;
    }

    /** The row of the list on this screen that shows the text. */
    static View rowWith(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Takes the first match and throws if nothing on screen shows the text.
        View item = found.get(0);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        return item;
    }

    /** Answers the picker's request to the gallery with a picture, as Android would, and hands its result back. */
    static void pickFromGallery(MasterActivity master, File picture) {
        // The picker is the next started activity, and the gallery request it sends is the one
        // started after it.
        ImagePickerActivity picker = Host.next(ImagePickerActivity.class);
        ShadowActivity shadow = Shadows.shadowOf(picker);
        Intent pick = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The file URI stands in for the gallery's answer, given back under the request the picker
        // actually sent.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The picker finishes once it has handled the gallery's answer, and only then are its
        // result code and data set.
        Host.settle(picker::isFinishing);
        // Passing the picker's own start intent lets the master's onActivityResult receive the
        // request code it used when starting the picker.
        Shadows.shadowOf(master).receiveResult(picker.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    static File png() throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // The 40x30 size is what the posting test later expects the uploaded picture to have.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(1, 1, 0x80FF0000);
        ImageIO.write(img, "png", f);
        return f;
    }

    /** The menu of the action bar, toolbar or action mode that holds this item (shown or in its overflow). */
    static Menu menuWith(View v, int item) {
        // A depth-first search from the decor view: an ActionMenuView that contains the item is
        // returned, otherwise each child group is searched in turn.
        if (v instanceof ActionMenuView && ((ActionMenuView) v).getMenu().findItem(item) != null) return ((ActionMenuView) v).getMenu();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Menu m = menuWith(((ViewGroup) v).getChildAt(i), item);
            if (m != null) return m;
        }
        // null means no menu with the item exists yet, which callers use as a wait condition.
        return null;
    }

    static void clickMenu(EditHoomFragment f, int id) {
        ((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
    }

    static void chooseAttachment(EditHoomFragment f, int entry) {
        clickMenu(f, R.id.menu_add_attachment);
        // The attachment menu opens as a list dialog whose entries are plain strings.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++)
            if (f.getString(entry).equals(items.getItemAtPosition(i))) items.performItemClick(null, i, i);
    }

    /** The create screen of Talk with its location name (platform geocoder, then OSM), text and category. */
    static EditHoomFragment filledIn(MasterActivity home, String text) {
        EditHoomFragment f = openCreateHoom(home, "Talk");
        TextView place = f.getView().findViewById(R.id.createhoom_spin_location);
        // The location name is resolved asynchronously from the simulated Berlin position, so text
        // and category are set only once it has appeared.
        Host.settle(() -> place.getText().toString().equals("Berlin"));
        ((EditText) f.getView().findViewById(R.id.createhoom_text)).setText(text);
        // Index 1 is the category that the posting test finds stored as talk_questions.
        categories(f).setSelection(1);
        return f;
    }

    /** The editor's category list, once its streams are loaded (the loading text gone), as a user waits before choosing or saving. */
    static Spinner categories(EditHoomFragment f) {
        // The spinner's choices are ready only once the loading label has gone.
        Host.settle(() -> f.getView().findViewById(R.id.createhoom_spin_category_loading).getVisibility() == View.GONE);
        return f.getView().findViewById(R.id.createhoom_spinner_category);
    }

    @Test
    public void createsAHoomWithAPictureFromTheGallery() throws Exception {
        EditHoomFragment f = filledIn(home(), "Anyone for table tennis tonight?");
        MasterActivity master = (MasterActivity) f.getActivity();
        ((SwitchCompat) f.getView().findViewById(R.id.createhoom_allowcomments_switch)).setChecked(false);
        f.getView().findViewById(R.id.createhoom_expirationdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking a date before the dialog is laid out would not match what a user can do.
        Host.settle(date.getDatePicker()::isLaidOut); // it shows before the user picks
        Calendar in3 = Calendar.getInstance();
        in3.add(Calendar.DATE, 3);
        // An expiry three days ahead is later compared by day of year with the stored expiry.
        date.updateDate(in3.get(Calendar.YEAR), in3.get(Calendar.MONTH), in3.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chooseAttachment(f, R.string.add_from_gallery);
        pickFromGallery(master, png());
        Host.settle(() -> f.getView().findViewById(R.id.createhoom_imageview_attachment).isShown());

        clickMenu(f, R.id.menu_post_hoom);
        // Posting starts a new MasterActivity, which shows the list the hoom was posted to.
        Host.settle(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        MasterActivity list = Host.next(MasterActivity.class);
        Host.settle(() -> shows(list, "Anyone for table tennis tonight?"));
        Store.Hoom h = backend.store.hooms.values().stream().filter(x -> x.message.startsWith("Anyone")).findFirst().get();
        assertEquals("talk_questions", h.stream);
        assertEquals("Berlin", h.locationName);
        assertFalse(h.allowComments);
        Calendar expires = Calendar.getInstance();
        expires.setTimeInMillis(h.expires);
        assertEquals(in3.get(Calendar.DAY_OF_YEAR), expires.get(Calendar.DAY_OF_YEAR));
        // The stored picture keeps the 40x30 size of the picked PNG.
        assertEquals("40x30", Host.size(backend.store.files.get(backend.store.attachments.values().stream()
                .filter(a -> h.id.equals(a.hoomId)).findFirst().get().filename)));

        // edit it from the list: long press, edit, new text, remove the picture, save
        rowWith(list, "Anyone for table tennis tonight?").performLongClick();
        // The long press starts an action mode, whose menu appears somewhere in the window's view
        // tree, so the whole decor view is searched for the edit item.
        Host.settle(() -> menuWith(list.getWindow().getDecorView(), R.id.action_edit_hoom) != null);
        menuWith(list.getWindow().getDecorView(), R.id.action_edit_hoom).performIdentifierAction(R.id.action_edit_hoom, 0);
        Host.settle(() -> current(list) instanceof EditHoomFragment);
        EditHoomFragment e = (EditHoomFragment) current(list);
        EditText text = e.getView().findViewById(R.id.createhoom_text);
        assertEquals("Anyone for table tennis tonight?", text.getText().toString());
        text.setText("Table tennis moved to tomorrow");
        chooseAttachment(e, R.string.remove_attachment);
        // The editor's category has to be loaded before saving, or the hoom would be saved without
        // it.
        categories(e); // the hoom's category is saved with it
        clickMenu(e, R.id.menu_post_hoom);
        // Done once the store shows the new text and no attachment on the hoom.
        Host.settle(() -> h.message.startsWith("Table") && h.attachmentId == null);
    }

    // the picture went meanwhile elsewhere, so the server refuses its delete: the save ends and may be tried again
    @Test
    public void aRefusedPictureDeleteEndsTheSave() {
        MasterActivity master = home();
        // The seeded welcome hoom is made the device user's so it can be edited, and is given the
        // attachment of the seeded city bike hoom.
        Store.Hoom welcome = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("Welcome")).findFirst().get();
        welcome.ownerId = Host.app().getPrefsManager().getUserId();
        welcome.attachmentId = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("City bike")).findFirst().get().attachmentId;
        openStream(master, "Talk");
        rowWith(master, "Welcome to Torvaro").performLongClick();
        Host.settle(() -> menuWith(master.getWindow().getDecorView(), R.id.action_edit_hoom) != null);
        menuWith(master.getWindow().getDecorView(), R.id.action_edit_hoom).performIdentifierAction(R.id.action_edit_hoom, 0);
        Host.settle(() -> current(master) instanceof EditHoomFragment);
        EditHoomFragment e = (EditHoomFragment) current(master);
        ((EditText) e.getView().findViewById(R.id.createhoom_text)).setText("Welcome, neighbours!");
        chooseAttachment(e, R.string.remove_attachment);
        categories(e);
        // The store unlinks the picture only after the editor has opened with it, so the delete
        // the save sends is refused.
        welcome.attachmentId = null;

        clickMenu(e, R.id.menu_post_hoom);
        MenuItem save = ((Toolbar) e.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_post_hoom);
        // The wait ends once the new text is stored and the save item is enabled again, so the
        // user can save once more.
        Host.settle(() -> welcome.message.startsWith("Welcome, neighbours") && save.isEnabled());
        assertFalse(e.getView().findViewById(R.id.createhoom_spinner_wrapper).isShown());
    }

    @Test
    public void attachmentMenuRemovesAPictureAndUploadsAGifInTwoSteps() throws Exception {
        EditHoomFragment f = filledIn(home(), "Look at this!");
        MasterActivity master = (MasterActivity) f.getActivity();
        chooseAttachment(f, R.string.add_from_gallery);
        pickFromGallery(master, png());
        View image = f.getView().findViewById(R.id.createhoom_imageview_attachment);
        Host.settle(image::isShown);
        chooseAttachment(f, R.string.remove_attachment);
        // Removing hides the preview at once, with no wait.
        assertFalse(image.isShown());

        File gif = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.gif");
        BufferedImage noise = new BufferedImage(40, 40, BufferedImage.TYPE_BYTE_INDEXED);
        // Every one of the 1600 pixels is set, one per position, row by row across the 40 columns.
        for (int i = 0; i < 1600; i++) noise.setRGB(i % 40, i / 40, i * 7919);
        ImageIO.write(noise, "gif", gif);
        chooseAttachment(f, R.string.add_from_gallery);
        pickFromGallery(master, gif);
        Host.settle(image::isShown);
        clickMenu(f, R.id.menu_post_hoom);
        // uploadOf waits for the upload and its link to the hoom, the two steps named in the test.
        Store.Attachment a = uploadOf("Look at this!");
        assertTrue(a.filename.endsWith(".gif"));
        assertTrue("comments are on unless the user turns them off", backend.store.hooms.get(a.hoomId).allowComments);
        // The stored bytes equal the picked file byte for byte, so a GIF is uploaded as is.
        assertArrayEquals(Files.readAllBytes(gif.toPath()), backend.store.files.get(a.filename));
    }

    @Test
    public void refusesHoomTextOutsideTheValidatorsLengthsWithItsMessage() {
        EditHoomFragment f = filledIn(home(), "  ab  ");
        // The counter counts the text without its surrounding spaces: "ab" has 2 characters
        // against a minimum of 3.
        assertEquals("2 / 3 (min)", ((TextView) f.getView().findViewById(R.id.createhoom_charsleft)).getText().toString());
        clickMenu(f, R.id.menu_post_hoom);
        Host.settle(() -> "Too short. (2 / 3)".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) f.getView().findViewById(R.id.createhoom_text)).setText(new String(new char[501]).replace('\0', 'x'));
        clickMenu(f, R.id.menu_post_hoom);
        Host.settle(() -> "Too long. (501 / 500)".equals(ShadowToast.getTextOfLatestToast()));
        // nothing was sent: the save button is not blocked for a request in flight
        assertTrue(((Toolbar) f.getView().findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_post_hoom).isEnabled());
    }

    /**
     * The microphone (the host's part) hands over sound in real time, or silence while it is blocked,
     * and its AAC encoder takes PCM frames of 1024 samples, giving a 16-byte packet for each.
     */
    static void microphone(boolean[] blocked) {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // The sleep makes reads run at real-time speed for 2 bytes per sample at 44100
                    // Hz, e.g. 8820 bytes take 100 ms.
                    Thread.sleep(size * 1000L / (2 * 44100));
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Every byte is 1 while sound is allowed and 0 while blocked, which gives the
                // all-silent input the app must detect.
                Arrays.fill(data, offset, offset + size, (byte) (blocked[0] ? 0 : 1));
                return size;
            }
        });
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(8192, 64, (in, out) -> {
            // Marking all input consumed and writing one 16-byte packet for it mimics an encoder
            // output per input buffer.
            in.position(in.limit());
            out.put(new byte[16]);
        }));
    }

    @Test
    public void recordsAVoiceNoteOfTheAskedLength() throws Exception {
        MasterActivity master = home();
        TorvaroPreferencesManager prefs = Host.app().getPrefsManager();
        Gson gson = new Gson();
        JsonObject settings = gson.toJsonTree(prefs.getAppSettings()).getAsJsonObject();
        // The limit is edited in the JSON form of the stored settings and read back as
        // AppSettings, so a hoom note may last 2 seconds.
        settings.getAsJsonObject("audiorecording").getAsJsonObject("android").getAsJsonObject("maxreclength").addProperty("hoom", 2);
        prefs.storeAppSettings(gson.fromJson(settings, AppSettings.class));
        // A one-element array lets the test switch the microphone between sound and silence while
        // the shadow's callback is running.
        boolean[] blocked = {false};
        microphone(blocked);
        EditHoomFragment f = filledIn(master, "Hear the rain");
        TorvaroAudioHelper recorder = Host.app().getAudioHelper();
        View panel = f.getView().findViewById(R.id.audio_record_layout);
        chooseAttachment(f, R.string.add_voice_note);
        assertTrue(panel.isShown());
        Host.settle(recorder::isRecording);
        f.getView().findViewById(R.id.cancel_recording).performClick();
        // Cancelling hides the panel at once, but the recorder reaches NONE later, and no
        // compressed file is left.
        assertFalse(panel.isShown());
        Host.settle(() -> recorder.recordingState == TorvaroAudioHelper.AudioRecorderState.NONE);
        File aac = new File(recorder.getCompressedFilepath());
        assertFalse(aac.exists());

        // a silent recording, as a blocked microphone gives, is refused as a permission error
        blocked[0] = true;
        chooseAttachment(f, R.string.add_voice_note);
        // The refusal comes as a toast with the permission error text, and again no file is kept.
        Host.settle(() -> f.getString(R.string.erorr_recording_due_to_permissions).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(aac.exists());
        blocked[0] = false;

        // recorded to the end of the asked 2 s, the timer stops it and the preview player shows
        chooseAttachment(f, R.string.add_voice_note);
        View preview = f.getView().findViewById(R.id.createhoom_imageview_attachment_audio_wrapper);
        // The preview appears only after the timer ends the recording at the 2-second limit.
        Host.settle(preview::isShown);
        ByteBuffer m4a = ByteBuffer.wrap(Files.readAllBytes(aac.toPath()));
        // ftyp, moov, mdat cover the file; the track lasts 2 s plus the encoder's 2048 samples of padding
        int ftyp = m4a.getInt(0), moov = m4a.getInt(ftyp), mdat = m4a.getInt(ftyp + moov);
        assertEquals(m4a.capacity(), ftyp + moov + mdat);
        // About 2.046 s is expected, allowing one 1024-sample frame, about 0.023 s, either way.
        assertEquals(2 + 2048 / 44100.0, seconds(m4a), 1024 / 44100.0);

        // ShadowMediaPlayer needs media info for a data source before it can play it; here the
        // clip is 2000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(aac.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        f.getView().findViewById(R.id.play_pause_edit_hoom).performClick();
        Host.settle(() -> f.getView().findViewById(R.id.audio_time).isShown());

        // The bytes are read before posting so the upload can be compared with exactly what was
        // recorded.
        byte[] recorded = Files.readAllBytes(aac.toPath());
        clickMenu(f, R.id.menu_post_hoom);
        Store.Attachment a = uploadOf("Hear the rain");
        assertTrue(a.filename.endsWith(".aac"));
        assertArrayEquals(recorded, backend.store.files.get(a.filename));

        // on the hoom's comments a note is stopped before its limit (60 s) and sent
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Posting started a new MasterActivity showing the list with the new hoom.
        MasterActivity list = Host.next(MasterActivity.class);
        Host.settle(() -> shows(list, "Hear the rain"));
        rowWith(list, "Hear the rain").performClick();
        Host.settle(() -> current(list) instanceof HoomDetailFragment);
        View comments = current(list).getView(), record = comments.findViewById(R.id.message_send);
        // With no text entered, the send button starts a voice note.
        record.performClick();
        Host.settle(recorder::isRecording);
        long started = SystemClock.elapsedRealtime();
        // A tap earlier than one second into the recording would not stop it.
        Host.settle(() -> SystemClock.elapsedRealtime() > started + 1000); // the stop button waits a second
        record.performClick();
        Host.settle(comments.findViewById(R.id.message_attachment_layout)::isShown); // its preview
        // The third tap sends the previewed note as a comment.
        record.performClick();
        Host.settle(() -> backend.store.comments.values().stream().anyMatch(c -> c.attachmentId != null));
        // Taking the first comment's attachment relies on the wait above having found a comment
        // with one.
        String noteId = backend.store.comments.values().iterator().next().attachmentId;
        Store.Attachment note = backend.store.attachments.values().stream().filter(n -> n.id.equals(noteId)).findFirst().get();
        assertTrue(seconds(ByteBuffer.wrap(backend.store.files.get(note.filename))) < 60);
    }

    /** The uploaded attachment of the hoom with this text, once both steps are done. */
    private Store.Attachment uploadOf(String message) {
        // Waits for an attachment that is both uploaded and linked to a hoom with exactly this
        // text.
        Host.settle(() -> backend.store.attachments.values().stream().anyMatch(a -> a.uploaded && a.hoomId != null
                && backend.store.hooms.get(a.hoomId).message.equals(message)));
        return backend.store.attachments.values().stream().filter(a -> a.hoomId != null
                && backend.store.hooms.get(a.hoomId).message.equals(message)).findFirst().get();
    }

    /** The length of the track of an m4a file. */
    private static double seconds(ByteBuffer m4a) {
        int mdhd = indexOf(m4a, "mdhd");
        // In an mdhd box of version 0 the timescale sits 20 bytes after the box start and the
        // duration 24 bytes after it, e.g. 90248 / 44100 = 2.046 s.
        return (double) m4a.getInt(mdhd + 24) / m4a.getInt(mdhd + 20);
    }

    private static int indexOf(ByteBuffer b, String box) {
        for (int i = 0; i + 4 <= b.capacity(); i++)
            if (new String(b.array(), i, 4).equals(box)) return i - 4;
        return -1;
    }
}
