package de.torvaro.app;

import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.activity.contacts.ContactSearchActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.activity.profile.EditProfileActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroPreferencesManager.BoolPref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J49-J55: contacts, finding and adding them, and group chats made, viewed and edited from them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupsTest {

    private Backend backend;
    private MasterActivity master;
    private Store.User team;

    @Before
    public void startBackend() {
        backend = Host.startBackend();
        team = backend.store.userByName("torvaro");
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void j50_myContactsOpenTheDirectChatAndDeleteTheContact() {
        withProfile();
        me().contacts.add(team.id);
        ContactListActivity contacts = openContacts(1);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        list.getChildAt(0).findViewById(R.id.contacts_avatar).performClick();
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
        list.getChildAt(0).performClick();
        Host.settle(() -> contacts.isFinishing());
        Hoom opened = Parcels.unwrap(next().getParcelableExtra("messageListStateBundle"));
        assertTrue(backend.store.hooms.get(opened.getHoomId()).members.contains(team.id));

        list.getChildAt(0).performLongClick();
        contacts.findViewById(R.id.action_delete_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> me().contacts.isEmpty() && list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void j51_findsAndAddsAContactThenTheListReloads() {
        withProfile();
        ContactListActivity contacts = openContacts(0);
        contacts.findViewById(R.id.contacts_add_new).performClick();
        ContactSearchActivity search = Host.next(ContactSearchActivity.class);
        ((SearchView) search.findViewById(R.id.contacts_search_view)).setQuery("torv", true);
        RecyclerView found = search.findViewById(R.id.contact_search_list_recyclerview);
        Host.settle(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        toast("added");
        assertTrue(me().contacts.contains(team.id));
        search.onBackPressed();
        answer(contacts, search);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        Host.settle(() -> list.getAdapter().getItemCount() == 1);
    }

    /* ------------------------------------------------------------ helpers */

    private ContactListActivity openContacts(int rows) {
        master.findViewById(R.id.navigation_drawer_section_contacts).performClick();
        ContactListActivity contacts = Host.next(ContactListActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        Host.settle(() -> contacts.findViewById(R.id.contactlist_spinner_wrapper).getVisibility() == View.GONE && list.getChildCount() == rows);
        return contacts;
    }

    private static android.content.Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void toast(String part) {
        Host.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    /** The launcher with the tutorial done, then the drawer's account: register and create the profile "Anna". */
    private void withProfile() {
        Host.app().getPrefsManager().storeBool(BoolPref.TUTORIAL_DONE, true);
        Robolectric.buildActivity(OnboardingMain.class).setup();
        Host.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        master = Host.next(MasterActivity.class);
        master.findViewById(R.id.navigation_drawer_section_account).performClick();
        Host.next(AccountOnboardingActivity.class).findViewById(R.id.accountonboarding_register_button).performClick();
        AccountActivity account = Host.next(AccountActivity.class);
        ((EditText) account.findViewById(R.id.account_username)).setText("anna");
        ((EditText) account.findViewById(R.id.account_password1)).setText("secret123");
        ((EditText) account.findViewById(R.id.account_password2)).setText("secret123");
        account.findViewById(R.id.account_but_register).performClick();
        Host.settle(() -> account.isFinishing());
        Host.next(AccountWelcomeActivity.class).findViewById(R.id.accountwelcome_create_profile_button).performClick();
        EditProfileActivity edit = Host.next(EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("Anna");
        ((Toolbar) edit.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save_profile, 0);
        Host.settle(() -> edit.isFinishing());
        next();
    }

    private Store.User me() {
        return backend.store.users.get(Host.app().getPrefsManager().getUserId());
    }

    private static void answer(android.app.Activity caller, android.app.Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
