/*
 * Robolectric tests of a stream's hooms list on MasterActivity: tabs, paging, refresh, radius,
 * search, likes, partner links and cards, images and audio, the long-press action mode, and the
 * super admin actions. Each test first sets the field m to HomeTest.master(), then open() taps a
 * stream and returns the first tab's RecyclerView. Hooms are added straight into the backend store
 * with hoom(), and act() and confirm() drive the action mode menu and its confirmation dialogs.
 */
package de.torvaro.app;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.fragments.EditHoomFragment;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.fragments.HoomDetailsViewFragment;
import de.torvaro.app.fragments.HoomsListChildFragment;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static de.torvaro.app.HomeTest.row;
import static de.torvaro.app.HomeTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HoomsListTest extends BackendTestBase {

    /**
     * Set at the start of every test; open, act and the helpers that use top(m) read it, so they
     * cannot be called before.
     */
    private MasterActivity m;

    /** Opens a stream from home and waits for its first tab's hooms. */
    private RecyclerView open(String stream) {
        HomeTest.tapStream(m, stream);
        // The stream fragment arrives first and its list view later, so both are waited for before
        // the list is read and its first items awaited.
        Host.settle(() -> top(m).getView() != null && top(m).getView().findViewById(R.id.hooms_recyclerview) != null);
        RecyclerView list = top(m).getView().findViewById(R.id.hooms_recyclerview);
        Host.settle(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Adds a hoom at the Berlin position, created and updated minutesAgo minutes back and expiring
     * 24 hours (86400000 ms) after creation; for example minutesAgo 300 sets created to 18,000,000
     * ms before now. The position array is returned with the hoom, so a caller can move it.
     */
    private Store.Hoom hoom(String owner, String stream, String message, long minutesAgo) {
        Store.Hoom h = new Store.Hoom();
        h.id = backend.store.newId();
        h.ownerId = owner;
        h.stream = stream;
        h.message = message;
        h.position = new double[]{13.405, 52.52};
        h.created = h.updated = System.currentTimeMillis() - minutesAgo * 60000L;
        h.expires = h.created + 86400000L;
        backend.store.hooms.put(h.id, h);
        return h;
    }

    private String me() {
        return Host.app().getPrefsManager().getUserId();
    }

    private String team() {
        return backend.store.userByName("torvaro").id;
    }

    private String message(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.generic_row_text)).getText().toString();
    }

    /**
     * Robolectric's getNextStartedActivity removes the intent it returns, so each call yields the
     * next start and null once none are left.
     */
    private Intent started() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Long-presses a row and picks an item of the action mode's menu. */
    private void act(RecyclerView list, int position, int item) throws Exception {
        // The long press opens the action mode in the child fragment whose view holds this list;
        // its private actionMode field is read by reflection to reach the mode's menu. If no child
        // matches, child stays null and reading the field throws.
        row(list, position).performLongClick();
        Fragment child = null;
        for (Fragment f : top(m).getChildFragmentManager().getFragments())
            if (f.getView() != null && f.getView().findViewById(R.id.hooms_recyclerview) == list) child = f;
        Field mode = HoomsListChildFragment.class.getDeclaredField("actionMode");
        mode.setAccessible(true);
        ((ActionMode) mode.get(child)).getMenu().performIdentifierAction(item, 0);
    }

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog.
     */
    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aStreamListsItsHoomsInTabsWithPagingRefreshAndRadius() throws Exception {
        m = HomeTest.master();
        // Twenty-five questions are set 300 to 324 minutes old and moved to longitude 13.43, about
        // 1.7 km east of the Berlin fix, so the radius check below leaves them out.
        for (int i = 0; i < 25; i++) hoom(team(), "talk_questions", "Question " + i, 300 + i).position[0] = 13.43;
        RecyclerView list = open("Talk");
        assertEquals(3, ((TabLayout) top(m).getView().findViewById(R.id.sliding_tabs_main)).getTabCount());
        // The first page stops at 20 rows; scrolling to the last row loads the next page, and 28
        // is the full count the test expects afterwards.
        Host.settle(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        Host.settle(() -> list.getAdapter().getItemCount() == 28);

        // A new hoom in the "talk" stream shows only after the refresh, and as the newest one it
        // comes first.
        hoom(team(), "talk", "Fresh news", 0);
        HomeTest.pullToRefresh(top(m).getView().findViewById(R.id.swipe_container));
        Host.settle(() -> message(list, 0).equals("Fresh news"));

        SeekBar radius = top(m).getView().findViewById(R.id.radius_seekbar).findViewById(R.id.seekbar);
        // setProgress does not call onStopTrackingTouch, so the test calls it as a finished drag
        // would; progress 0 is stored as a 500 m range and only the two rows near the fix remain.
        radius.setProgress(0);
        Shadows.shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
        Host.settle(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(500, Host.app().getPrefsManager().getInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, 0));
    }

    @Test
    public void theStreamSearchFiltersTheList() {
        m = HomeTest.master();
        RecyclerView list = open("Talk");
        // Submitting "flea" narrows the list to the one hoom whose text contains "flea market".
        HomeTest.search(top(m), R.id.menu_search_hooms).setQuery("flea", true);
        Host.settle(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(message(list, 0).contains("flea market"));
    }

    @Test
    public void aTapOpensTheHoom() {
        m = HomeTest.master();
        RecyclerView list = open("Talk");
        row(list, 0).performClick();
        Host.settle(() -> top(m) instanceof HoomDetailFragment);
    }

    @Test
    public void theHeartLikesAndUnlikesButNotOnesOwnHoom() {
        m = HomeTest.master();
        // Row 0 is this user's fresh post and row 1 the hoom starting "Listen"; the test relies on
        // that order.
        Store.Hoom own = hoom(me(), "talk", "My own post", 0);
        RecyclerView list = open("Talk");
        Store.Hoom other = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("Listen")).findFirst().get();

        row(list, 1).findViewById(R.id.viewpager_generic_row_heart_icon_wrapper).performClick();
        Host.settle(() -> other.voters.contains(me()));
        Host.settle(() -> ((TextView) row(list, 1).findViewById(R.id.viewpager_generic_row_heart_text)).getText().toString().equals("1"));
        // Moves the main looper's clock one second on before the second tap on the heart.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list, 1).findViewById(R.id.viewpager_generic_row_heart_icon_wrapper).performClick();
        Host.settle(() -> other.voters.isEmpty());

        // Tapping the heart on one's own post only shows the toast and adds no vote.
        row(list, 0).findViewById(R.id.viewpager_generic_row_heart_icon_wrapper).performClick();
        Host.settle(() -> "You can't like your own post.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(own.voters.isEmpty());
    }

    @Test
    public void aPartnerLinkOpensInTheBrowserAndIsTracked() {
        m = HomeTest.master();
        // The first hoom with media becomes a "talk" hoom created now, so it is row 0 of the list;
        // its tap opens its link and sends one track with its partner id.
        Store.Hoom deal = backend.store.hooms.values().stream().filter(h -> h.media != null).findFirst().get();
        deal.stream = "talk";
        deal.created = System.currentTimeMillis();
        RecyclerView list = open("Talk");
        row(list, 0).performClick();

        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(deal.media.get("webcontainerlink").getAsString(), browser.getDataString());
        Host.settle(() -> backend.store.tracks.size() == 1);
        assertEquals("cafe-mitte", backend.store.tracks.get(0).get("partnerid").getAsString());
    }

    @Test
    public void aPartnerCardOpensTheDetailsViewWhoseButtonOpensTheOffer() {
        m = HomeTest.master();
        RecyclerView deals = open("Local deals");
        // Local deals are shown as a staggered grid of cards, unlike the plain list of "Talk".
        assertTrue(deals.getLayoutManager() instanceof StaggeredGridLayoutManager);
        row(deals, 0).performClick();
        Host.settle(() -> top(m) instanceof HoomDetailsViewFragment
                && ((TextView) top(m).getView().findViewById(R.id.buy_sell_txt_descr)).getText().toString().startsWith("20% off"));
        top(m).getView().findViewById(R.id.buy_sell_button).performClick();
        // The details view's button opens the offer's partner link and is tracked as well.
        assertTrue(started().getDataString().endsWith("/partner/bikes"));
        Host.settle(() -> backend.store.tracks.size() == 1);
    }

    @Test
    public void cardImagesZoomAndAudioNotesPlayFromTheDownloadServer() {
        m = HomeTest.master();
        Store.Hoom welcome = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("Welcome")).findFirst().get();
        // The Welcome hoom takes the attachment of the "City bike" hoom so that its card shows an
        // image, and being created now puts it at row 0.
        welcome.attachmentId = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("City bike")).findFirst().get().attachmentId;
        welcome.created = System.currentTimeMillis();
        List<DataSource> played = new ArrayList<>();
        // Every data source handed to a media player is recorded, with 1000 ms of media reported
        // for it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        RecyclerView list = open("Talk");

        row(list, 0).findViewById(R.id.list_row_hoom_image).performClick();
        Intent zoom = started();
        assertEquals(PictureZoomViewActivity.class.getName(), zoom.getComponent().getClassName());
        assertTrue(zoom.getStringExtra(PictureZoomViewActivity.ANIMATE_PIC_URL).startsWith(backend.store.base));

        row(list, 1).findViewById(R.id.play_pause_edit_hoom).performClick();
        Host.settle(() -> !played.isEmpty());
        String f = backend.store.attachments.keySet().stream().filter(name -> name.endsWith(".wav")).findFirst().get();
        // The download URL puts the file under a folder path built from its first characters: a
        // name shaped AAAA-BB-CC_DD-EE-FF.wav becomes base/files/AAAA/BB/CC/DD/EE/FF/ followed by
        // the whole name.
        String url = backend.store.base + "/files/" + f.replaceAll("^(....)-(..)-(..)_(..)-(..)-(..).*", "$1/$2/$3/$4/$5/$6/") + f;
        assertEquals(DataSource.toDataSource(url), played.get(0));
    }

    @Test
    public void longPressActionsCopyShareReportEditAndDelete() throws Exception {
        m = HomeTest.master();
        // Row 0 is this user's own post, used for edit and delete; row 1 is the "Listen" hoom,
        // used for copy, share and report.
        Store.Hoom own = hoom(me(), "talk", "My own post", 0);
        RecyclerView list = open("Talk");

        act(list, 1, R.id.action_copy_hoom);
        ClipboardManager clipboard = (ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("Listen"));
        act(list, 1, R.id.action_share_hoom);
        // The share action starts a chooser; the real share intent is inside it as EXTRA_INTENT.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Listen"));

        act(list, 1, R.id.action_report_hoom);
        // The report dialog is built after the menu action, so the test waits until it shows
        // before picking the first reason found in its views.
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        first((ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView(), RadioButton.class).performClick();
        confirm();
        Host.settle(() -> backend.store.reports.size() == 1);

        act(list, 0, R.id.action_edit_hoom);
        Host.settle(() -> top(m) instanceof EditHoomFragment);
        // Going back from the editor must return to the list, since the delete below acts on the
        // same row.
        m.onBackPressed();
        Host.settle(() -> !(top(m) instanceof EditHoomFragment));

        act(list, 0, R.id.action_delete_hoom);
        confirm();
        // Deleting marks the hoom deleted in the store and drops it from the top of the list.
        Host.settle(() -> own.deleted && !message(list, 0).equals("My own post"));
    }

    // super admin
    @Test
    public void aSuperAdminPushesToTopLocksExpiresDeletesAndSeesTheTimeline() throws Exception {
        m = HomeTest.master();
        // The backend flag and the two stored preferences are both set, since the action mode
        // offers admin items from the preferences while the backend checks its own flag.
        backend.store.users.get(me()).superAdmin = true;
        // what the account login stores for a super admin
        Host.app().getPrefsManager().storeBool(TorvaroPreferencesManager.BoolPref.IS_SA, true);
        Host.app().getPrefsManager().storeString(TorvaroPreferencesManager.StringPref.SA_TIMELINE_URL, backend.store.base + "/admin/timeline");
        RecyclerView list = open("Talk");
        Store.Hoom welcome = backend.store.hooms.values().stream().filter(h -> h.message.startsWith("Welcome")).findFirst().get();

        // Pushing row 2, the Welcome hoom, to the top makes it row 0, where the later admin
        // actions act on it.
        act(list, 2, R.id.action_admin_push2top_hoom);
        confirm();
        Host.settle(() -> message(list, 0).startsWith("Welcome"));
        // Locking acts on the owner of row 0, the team user who wrote the Welcome hoom.
        act(list, 0, R.id.action_admin_lock_account);
        confirm();
        Host.settle(() -> backend.store.users.get(team()).locked());
        act(list, 0, R.id.action_admin_show_timeline);
        // The timeline opens the stored admin URL with the hoom's id as the hoomid query.
        assertEquals(backend.store.base + "/admin/timeline?hoomid=" + welcome.id, started().getDataString());
        act(list, 0, R.id.action_admin_expire_hoom);
        confirm();
        // Expiring sets expires to now or earlier, which removes the hoom from the top of the
        // list.
        Host.settle(() -> welcome.expires <= System.currentTimeMillis() && !message(list, 0).startsWith("Welcome"));
        act(list, 0, R.id.action_admin_delete_hoom);
        confirm();
        // Exactly one hoom in the store ends up deleted, the one now at row 0.
        Host.settle(() -> backend.store.hooms.values().stream().filter(h -> h.deleted).count() == 1);
    }

    /**
     * Depth-first search of the view tree: a child of the wanted type is returned before its own
     * children are searched, and null comes back when none matches.
     */
    private static <T extends View> T first(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            T inner = child instanceof ViewGroup ? first((ViewGroup) child, type) : null;
            if (inner != null) return inner;
        }
        return null;
    }
}
