/*
 * Tests the contact list, contact search and the group details screen end to end in Robolectric.
 * Most tests first run withProfile, which registers through the real account screens and saves a
 * profile. They then seed contacts or group hooms directly in the backend store and drive the
 * screens. Started screens are picked up either through Host.next or through the application's
 * queue of started intents, which next() consumes one at a time. Results are checked both on
 * screen and in the store.
 */
package de.torvaro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.activity.contacts.ContactSearchActivity;
import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.activity.profile.EditProfileActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroPreferencesManager.BoolPref;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Contacts, finding and adding them, and group chats made, viewed and edited from them. */
@RunWith(RobolectricTestRunner.class)
public class ContactsGroupsTest extends BackendTestBase {

    /**
     * This field is set only by withProfile. openContacts, fromConversations and the group test
     * all need it, so withProfile must run first.
     */
    private MasterActivity master;
    private Store.User team;

    @Before
    public void team() {
        // The backend store is expected to hold a user named torvaro, used as the contact and
        // group partner.
        team = backend.store.userByName("torvaro");
    }

    @Test
    public void myContactsOpenTheDirectChatAndDeleteTheContact() {
        withProfile();
        // Added to the store before the list is opened, so its first load already shows one row.
        me().contacts.add(team.id);
        ContactListActivity contacts = openContacts(1);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        list.getChildAt(0).findViewById(R.id.contacts_avatar).performClick();
        // next() takes the avatar's intent off the queue, so the row click's intent is the next
        // one read.
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
        list.getChildAt(0).performClick();
        Host.settle(() -> contacts.isFinishing());
        Hoom opened = Parcels.unwrap(next().getParcelableExtra("messageListStateBundle"));
        // The row opens a conversation whose hoom has the team user as a member.
        assertTrue(backend.store.hooms.get(opened.getHoomId()).members.contains(team.id));

        // A fresh contacts screen is opened from the drawer for the delete.
        deleteTheOnlyContact(openContacts(1));
    }

    @Test
    public void deletesAContactThatHasNoProfile() {
        withProfile();
        // a user without a profile is among my contacts
        me().contacts.add(backend.store.newUser().id);
        // The contact has no profile, yet the list is still expected to show it as one row and
        // delete it.
        deleteTheOnlyContact(openContacts(1));
    }

    /** Deletes the one contact of the list through its long-press action, confirmed, and waits until it is gone. */
    private void deleteTheOnlyContact(ContactListActivity contacts) {
        RecyclerView rows = contacts.findViewById(R.id.contactlist_recyclerview);
        rows.getChildAt(0).performLongClick();
        // The long press is expected to show the delete action; the confirming dialog's positive
        // button is then clicked.
        contacts.findViewById(R.id.action_delete_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both the store and the adapter must be empty, so removal is checked in the store and on
        // screen.
        Host.settle(() -> me().contacts.isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void findsAndAddsAContactThenTheListReloads() {
        withProfile();
        ContactListActivity contacts = openContacts(0);
        contacts.findViewById(R.id.contacts_add_new).performClick();
        ContactSearchActivity search = Host.next(ContactSearchActivity.class);
        ((SearchView) search.findViewById(R.id.contacts_search_view)).setQuery("torv", true);
        RecyclerView found = search.findViewById(R.id.contact_search_list_recyclerview);
        Host.settle(() -> found.getChildCount() == 1);
        found.getChildAt(0).performClick();
        // Waits for a toast containing added before the store is checked.
        toast("added");
        assertTrue(me().contacts.contains(team.id));
        search.onBackPressed();
        // The contacts screen is expected to reload after the search closes, reaching one row.
        Host.answer(contacts, search);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        Host.settle(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void createsAGroupWithTitleAvatarAndThePickedContact() {
        withProfile();
        me().contacts.add(team.id);
        master.findViewById(R.id.navigation_drawer_section_conversations).performClick();
        // The button is looked up repeatedly because the conversations section is shown only after
        // the click has been handled.
        Host.settle(() -> master.findViewById(R.id.create_group_fab) != null && master.findViewById(R.id.create_group_fab).getVisibility() == View.VISIBLE);
        master.findViewById(R.id.create_group_fab).performClick();
        ContactListActivity pick = Host.next(ContactListActivity.class);
        RecyclerView list = pick.findViewById(R.id.contactlist_recyclerview);
        Host.settle(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        pick.findViewById(R.id.action_add_to_group).performClick();
        // peekNextStartedActivity leaves the intent queued, so next() below can take it to build
        // the group screen.
        Host.settle(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ActivityController<GroupDetailsViewActivity> screen = Robolectric.buildActivity(GroupDetailsViewActivity.class, next()).setup();
        // Saving before a title is typed is expected to be refused with a toast containing (0 /
        // 2).
        menu(screen.get(), R.id.menu_save_group);
        toast("(0 / 2)");
        ((EditText) screen.get().findViewById(R.id.title)).setText("Neighbours");
        Host.pickPicture(screen.get(), R.id.edit_pic_imageview);
        // the phone is turned before saving; the picked picture stays
        GroupDetailsViewActivity group = Host.turn(screen);
        // The recreated screen must still hold the typed title and the picked picture for this
        // save to succeed.
        menu(group, R.id.menu_save_group);
        Host.settle(() -> group.isFinishing());

        // The finished screen starts the new group's conversation, and its hoom id leads to the
        // stored group.
        Hoom opened = Parcels.unwrap(next().getParcelableExtra("messageListStateBundle"));
        Store.Hoom created = backend.store.hooms.get(opened.getHoomId());
        assertEquals("Neighbours", created.title);
        assertEquals(Collections.singletonList(team.id), created.members);
        // The stored avatar file is expected to measure 600x600.
        assertEquals("600x600", Host.size(backend.store.files.get(created.avatarFilename)));
    }

    @Test
    public void aMemberSeesTheGroupAndOpensTheOwnersProfile() {
        withProfile();
        // The team user owns this group and the current user is only a member.
        group(team, me());
        GroupDetailsViewActivity group = fromConversations(false);
        ViewGroup icons = group.findViewById(R.id.flex_wrapper);
        Host.settle(() -> icons.getChildCount() == 2);
        // For a member the camera icon is hidden.
        assertEquals(View.GONE, group.findViewById(R.id.camera_icon).getVisibility());
        // The first member icon opens a profile screen.
        icons.getChildAt(0).performClick();
        assertEquals(ProfileActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void theOwnerRemovesAddsAndRenames() {
        withProfile();
        Store.User ben = backend.store.newUser();
        JsonObject profile = new JsonObject();
        profile.addProperty("name", "Ben");
        // Ben gets the team user's colour alongside his name, so his profile carries both fields.
        profile.add("color", team.profile().get("color"));
        ben.settings.add("profile", profile);
        me().contacts.addAll(Arrays.asList(team.id, ben.id));
        // Here the current user owns the group and Ben is its one member.
        Store.Hoom street = group(me(), ben);
        GroupDetailsViewActivity group = fromConversations(true);
        ViewGroup icons = group.findViewById(R.id.flex_wrapper);
        // Three icons are expected. The long press on the second removes a member, and a click on
        // the same position then opens the picker.
        Host.settle(() -> icons.getChildCount() == 3);
        icons.getChildAt(1).performLongClick();
        group.findViewById(R.id.action_delete_contact).performClick();
        ((EditText) group.findViewById(R.id.title)).setText("Street party");
        icons.getChildAt(1).performClick();
        ContactListActivity pick = Host.next(ContactListActivity.class);
        RecyclerView list = pick.findViewById(R.id.contactlist_recyclerview);
        // Both contacts are offered. Picking row 0 and then saving leaves the team user as the
        // only member, which shows Ben's removal was kept.
        Host.settle(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        pick.findViewById(R.id.action_add_to_group).performClick();
        Host.answer(group, pick);
        menu(group, R.id.menu_save_group);
        Host.settle(() -> group.isFinishing());
        // street is the same object the store holds, so the saved changes are read from it
        // directly.
        assertEquals("Street party", street.title);
        assertEquals(Collections.singletonList(team.id), street.members);
    }

    /* ------------------------------------------------------------ helpers */

    /** A group chat "Street" of owner with members, as the stand-in keeps one. */
    private Store.Hoom group(Store.User owner, Store.User... members) {
        // Hoom and chat point at each other through shared ids. The group is built in memory and
        // put into the store only at the end.
        Store.Hoom h = new Store.Hoom();
        Store.Chat chat = new Store.Chat();
        h.id = chat.hoomId = backend.store.newId();
        h.chatId = chat.id = backend.store.newId();
        h.ownerId = owner.id;
        h.groupChat = true;
        h.stream = "groupchat";
        h.title = h.message = "Street";
        h.created = h.updated = chat.updated = backend.store.tick();
        // 86400000 ms is 24 hours after creation.
        h.expires = h.created + 86400000L;
        for (Store.User m : members) h.members.add(m.id);
        backend.store.chats.put(chat.id, chat);
        backend.store.hooms.put(h.id, h);
        return h;
    }

    /** The drawer's conversations: a member taps the group's avatar, the owner edits it from the long-press menu. */
    private GroupDetailsViewActivity fromConversations(boolean owner) {
        master.findViewById(R.id.navigation_drawer_section_conversations).performClick();
        // Exactly one conversation, the seeded group, is expected before a row is used.
        Host.settle(() -> master.findViewById(R.id.conversations_recyclerview) != null
                && ((RecyclerView) master.findViewById(R.id.conversations_recyclerview)).getChildCount() == 1);
        View row = ((RecyclerView) master.findViewById(R.id.conversations_recyclerview)).getChildAt(0);
        // The owner reaches the editor through the long-press edit action; a member gets there by
        // tapping the row's avatar.
        if (owner) {
            row.performLongClick();
            master.findViewById(R.id.action_edit_hoom).performClick();
        } else {
            row.findViewById(R.id.contacts_avatar).performClick();
        }
        return Host.next(GroupDetailsViewActivity.class);
    }

    private ContactListActivity openContacts(int rows) {
        master.findViewById(R.id.navigation_drawer_section_contacts).performClick();
        ContactListActivity contacts = Host.next(ContactListActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        // Waits for the loading spinner to go and the row count to match, so zero rows means a
        // finished empty load.
        Host.settle(() -> contacts.findViewById(R.id.contactlist_spinner_wrapper).getVisibility() == View.GONE && list.getChildCount() == rows);
        return contacts;
    }

    /**
     * Runs the toolbar menu item as if tapped; flag 0 asks for no special handling.
     */
    private static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

    private static Intent next() {
        // Robolectric's getNextStartedActivity removes the intent from the queue. Each call
        // returns the next one, or null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void toast(String part) {
        // String.valueOf turns a missing toast into the text null, so the wait keeps going instead
        // of throwing.
        Host.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    /** The launcher with the tutorial done, then the drawer's account: register and create the profile "Anna". */
    private void withProfile() {
        // master is the screen every helper clicks on afterwards.
        master = Host.master();
        master.findViewById(R.id.navigation_drawer_section_account).performClick();
        Host.next(AccountOnboardingActivity.class).findViewById(R.id.accountonboarding_register_button).performClick();
        AccountActivity account = Host.next(AccountActivity.class);
        ((EditText) account.findViewById(R.id.account_username)).setText("anna");
        ((EditText) account.findViewById(R.id.account_password1)).setText("secret123");
        ((EditText) account.findViewById(R.id.account_password2)).setText("secret123");
        account.findViewById(R.id.account_but_register).performClick();
        // Registration finishes the account screen before the welcome screen is taken.
        Host.settle(() -> account.isFinishing());
        Host.next(AccountWelcomeActivity.class).findViewById(R.id.accountwelcome_create_profile_button).performClick();
        EditProfileActivity edit = Host.next(EditProfileActivity.class);
        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("Anna");
        menu(edit, R.id.menu_save_profile);
        Host.settle(() -> edit.isFinishing());
        // Drops the intent started after the profile save, so later next() calls read only intents
        // the test itself caused.
        next();
    }

    private Store.User me() {
        // The current user is the store entry keyed by the id kept in the preferences.
        return backend.store.users.get(Host.app().getPrefsManager().getUserId());
    }
}
