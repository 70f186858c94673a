package de.torvaro.app;

import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.adapters.AbstractMessageListAdapter;
import de.torvaro.app.fragments.ConversationsFragment;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

import static org.junit.Assert.fail;

/** What the tests of comments, chats, conversations, pictures and push share: the stand-in, the way in, the seed. */
abstract class ChatsTestBase extends BackendTestBase {

    Store st;

    @Before
    public void store() {
        st = backend.store;
    }

    Store.User me() {
        return st.users.get(Host.app().getPrefsManager().getUserId());
    }

    Store.User user(String profileName) {
        Store.User u = st.newUser();
        if (profileName != null) {
            JsonObject p = new JsonObject();
            p.addProperty("name", profileName);
            u.settings.add("profile", p);
        }
        return u;
    }

    Store.Hoom hoom(Store.User owner, String text) {
        Store.Hoom h = new Store.Hoom();
        h.id = st.newId();
        h.ownerId = owner.id;
        h.stream = "talk";
        h.message = text;
        h.created = h.updated = st.tick();
        h.expires = h.created + 86400000L;
        st.hooms.put(h.id, h);
        return h;
    }

    Store.Message comment(Store.Hoom h, Store.User owner, String text) {
        Store.Message c = new Store.Message();
        c.id = st.newId();
        c.hoomId = h.id;
        c.ownerId = owner.id;
        c.message = text;
        c.created = st.tick();
        st.comments.put(c.id, c);
        return c;
    }

    /** The direct chat hoom of owner and partner, with a chat holding the given message of the owner. */
    Store.Hoom directChat(Store.User owner, Store.User partner, String text) {
        Store.Hoom h = hoom(owner, "Direct chat");
        h.directChat = true;
        h.members.add(partner.id);
        Store.Chat c = new Store.Chat();
        c.id = h.chatId = st.newId();
        c.hoomId = h.id;
        st.chats.put(c.id, c);
        Store.Message m = new Store.Message();
        m.id = st.newId();
        m.chatId = c.id;
        m.hoomId = h.id;
        m.ownerId = owner.id;
        m.message = text;
        m.created = c.updated = st.tick();
        c.messages.add(m);
        return h;
    }

    /** The drawer's conversations list, once it shows n rows. */
    RecyclerView conversations(MasterActivity m, int n) {
        m.loadSection(m.findViewById(R.id.navigation_drawer_section_conversations));
        return rows(screen(m, ConversationsFragment.class), R.id.conversations_recyclerview, n);
    }

    /** The view of the fragment of this class, once it is the one shown on the master screen. */
    static View screen(MasterActivity m, Class<? extends Fragment> cls) {
        Host.settle(() -> cls.isInstance(top(m)));
        return top(m).getView();
    }

    static Fragment top(MasterActivity m) {
        List<Fragment> all = m.getSupportFragmentManager().getFragments();
        for (int i = all.size() - 1; i >= 0; i--) if (all.get(i) != null && all.get(i).isVisible()) return all.get(i);
        return null;
    }

    /** The list with the id under root, once it holds n items, laid out. */
    static RecyclerView rows(View root, int id, int n) {
        Host.settle(() -> {
            RecyclerView r = root.findViewById(id);
            return r != null && r.getAdapter() != null && count(r) == n;
        });
        RecyclerView r = root.findViewById(id);
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r;
    }

    /** The items of the list; of a chat or comments, its messages, not the loading row. */
    static int count(RecyclerView r) {
        RecyclerView.Adapter<?> a = r.getAdapter();
        return a instanceof AbstractMessageListAdapter ? ((AbstractMessageListAdapter<?>) a).getMessagesCount() : a.getItemCount();
    }

    /** The chat or comments under root, once their first load is answered (the spinner gone), as a user waits before typing. */
    static View loaded(View root) {
        Host.settle(() -> root.findViewById(R.id.message_spinner_wrapper).getVisibility() == View.GONE);
        return root;
    }

    static View row(RecyclerView r, int position) {
        return r.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Clicks the entry with this text in the latest (support) dialog's list. */
    static void choose(String label) {
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                return;
            }
        }
        fail("no entry " + label);
    }

    static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
