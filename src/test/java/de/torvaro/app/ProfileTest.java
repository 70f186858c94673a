/*
 * Exercises the profile through the app's own screens: account sign-up or admin login from the
 * drawer, profile creation and editing, the colour picker, another user's profile, and the
 * achievements. The helpers build on each other: signUp registers (or logs in as "admin" when
 * admin is set) and returns the edit screen, withProfile saves a profile named Anna and returns
 * the profile screen, and teamProfile also adds the "torvaro" user as a contact and opens its
 * profile from the contact list. signUp stores the master activity and teamProfile the contact
 * list in fields that later steps use. Outcomes are read from backend.store, the user found
 * through the id in the app's preferences, and from the app's preferences themselves.
 */
package de.torvaro.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import de.torvaro.app.activity.ColorPickerActivity;
import de.torvaro.app.activity.GamificationActivity;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.activity.account.AccountActivity;
import de.torvaro.app.activity.account.AccountOnboardingActivity;
import de.torvaro.app.activity.account.AccountWelcomeActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.activity.onboarding.OnboardingMain;
import de.torvaro.app.activity.profile.EditProfileActivity;
import de.torvaro.app.activity.profile.ProfileActivity;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.tool.TorvaroPreferencesManager.BoolPref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Viewing a profile, creating or editing it, picking its colour, and the achievements. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends BackendTestBase {

    /**
     * Set by signUp; the achievements tests open their screen from its navigation drawer.
     */
    private MasterActivity master;
    /**
     * Set by teamProfile; the direct-chat test hands the profile's result back to it.
     */
    private ContactListActivity contacts;
    /**
     * JUnit makes a new instance per test, so this is false unless a test sets it before calling a
     * helper; when true, signUp logs in as the seeded admin instead of registering.
     */
    private boolean admin;

    @Test
    public void createsTheProfileWithYearGenderAndACircleCroppedAvatar() {
        EditProfileActivity edit = signUp();
        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("Anna");
        // "Anna" is 4 characters of a 30-character maximum.
        assertEquals("4 / 30 (max)", text(edit, R.id.editprofile_name_charsleft));
        edit.findViewById(R.id.editprofile_gender_female_edittext).performClick();
        edit.findViewById(R.id.editprofile_year_textview).performClick();
        // The year dialog is confirmed with the value it opens on; the assertion below shows that
        // default is the current year minus 15.
        ShadowDialog.getLatestDialog().findViewById(R.id.editprofile_select_year_button).performClick();
        Host.pickPicture(edit, R.id.camera_icon);
        menu(edit, R.id.menu_save_profile);
        Host.settle(() -> edit.isFinishing());

        JsonObject profile = me().profile();
        assertEquals("Anna", profile.get("name").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 15, profile.get("yearofbirth").getAsInt());
        // pickPicture supplies the avatar; the stored file is a 600x600 circle crop.
        assertEquals("600x600", Host.size(backend.store.files.get(profile.get("avatar_filename").getAsString())));
        // The saved name also reaches the profile kept in the app's preferences.
        assertEquals("Anna", Host.app().getPrefsManager().getProfile().getName());
        Host.next(ProfileActivity.class);
    }

    // with no user settings on the phone (the server sent none), the saved profile is kept all the same
    @Test
    public void theSavedProfileIsKeptWhenNoUserSettingsAreStored() {
        EditProfileActivity edit = signUp();
        // Clearing the user settings after sign-up makes the save run with none stored.
        Host.app().getPrefsManager().storeUserSettings(null);
        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("Anna");
        menu(edit, R.id.menu_save_profile);
        Host.settle(() -> edit.isFinishing());
        assertEquals("Anna", Host.app().getPrefsManager().getProfile().getName());
    }

    @Test
    public void yearOfBirthStopsAtTheMinimumAgeAndAShortNameOrBackWithChangesIsCaught() {
        EditProfileActivity edit = signUp();
        // Before any year is chosen the screen states the 14-year minimum.
        assertEquals("You must be at least 14 years old.", text(edit, R.id.editprofile_age_charsleft));
        edit.findViewById(R.id.editprofile_year_textview).performClick();
        NumberPicker years = ShadowDialog.getLatestDialog().findViewById(R.id.picker_year);
        // With the current year Y, the picker is set to Y - 10, an age of 10.
        int tenYearsAgo = Calendar.getInstance().get(Calendar.YEAR) - 10;
        years.setValue(tenYearsAgo);
        ShadowDialog.getLatestDialog().findViewById(R.id.editprofile_select_year_button).performClick();
        // The shown year must be below Y - 13, so at most Y - 14: the choice is pulled back to the
        // minimum age.
        assertTrue(Integer.parseInt(text(edit, R.id.editprofile_year_textview)) < tenYearsAgo - 3);

        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("A");
        // A 1-character name shows the 2-character minimum.
        assertEquals("1 / 2 (min)", text(edit, R.id.editprofile_name_charsleft));
        menu(edit, R.id.menu_save_profile);
        // Saving the short name is refused with a toast holding "(1 / 2)".
        toast("(1 / 2)");
        edit.onBackPressed();
        // Back with unsaved changes opens a dialog instead of leaving.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Nothing was saved, so the user has no profile.
        assertNull(me().profile());
    }

    @Test
    public void picksAProfileColourFromTheEditScreen() {
        ProfileActivity profile = withProfile();
        menu(profile, R.id.menu_edit_profile);
        EditProfileActivity edit = Host.next(EditProfileActivity.class);
        assertEquals("Anna", text(edit, R.id.editprofile_name_edittext));
        edit.findViewById(R.id.editprofile_colorselector_imageview).performClick();
        ColorPickerActivity picker = Host.next(ColorPickerActivity.class);
        ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.palette)).getChildAt(0)).getChildAt(3).performClick();
        picker.findViewById(R.id.color_picker_save_button).performClick();
        // The picker's result goes to the edit screen, which saves the colour with the profile.
        Host.answer(edit, picker);
        menu(edit, R.id.menu_save_profile);
        Host.settle(() -> edit.isFinishing());
        assertEquals("purple", me().profile().getAsJsonObject("color").get("name").getAsString());
        // Only after the edit screen's result reaches the profile screen is the colour found in
        // preferences as 0xff8e24aa.
        Host.answer(profile, edit);
        assertEquals(0xff8e24aa, Host.app().getPrefsManager().getProfileHeavyColor());
    }

    @Test
    public void myProfileShowsLevelAndBadgesAndABadgeOpensInTheAchievements() {
        ProfileActivity profile = withProfile();
        RecyclerView badges = profile.findViewById(R.id.profile_badges_recyclerview);
        // Badges arrive after a load, so the test waits for the first row.
        Host.settle(() -> badges.getChildCount() > 0);
        assertEquals("Level 1", text(profile, R.id.profile_level_textview));
        badges.getChildAt(0).performClick();
        GamificationActivity achievements = Host.next(GamificationActivity.class);
        View overlay = achievements.findViewById(R.id.achievements_badge_info_overlay);
        Host.settle(() -> overlay.getVisibility() == View.VISIBLE);
        assertEquals("Newcomer", text(achievements, R.id.badge_title));
        // The overlay opens for the badge although the achievements intent carries no badge id
        // extra.
        assertNull(achievements.getIntent().getStringExtra(GamificationActivity.ARG_BADGE_ID_TO_OPEN));
    }

    @Test
    public void othersProfileRemovesAndAddsTheFriendReportsItAndOpensTheDirectChat() {
        ProfileActivity profile = teamProfile();
        Store.User team = backend.store.userByName("torvaro");
        TextView friend = profile.findViewById(R.id.add_to_contacts);
        assertEquals("Torvaro Team", text(profile, R.id.profile_name_textview));
        // teamProfile added the team as a contact, so the button first reads "remove friend".
        Host.settle(() -> friend.getText().equals(profile.getString(R.string.remove_friend)));
        friend.performClick();
        Host.settle(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> friend.getText().equals(profile.getString(R.string.add_friend)));
        assertTrue(me().contacts.isEmpty());
        friend.performClick();
        Host.settle(() -> friend.getText().equals(profile.getString(R.string.remove_friend)));
        assertTrue(me().contacts.contains(team.id));
        menu(profile, R.id.menu_report_profile);
        // The report dialog fills its custom area later; the test waits for its first child.
        Host.settle(() -> ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.support.v7.appcompat.R.id.custom)).getChildCount() > 0);
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        // The reasons sit two levels below the custom area; the first reason is chosen.
        ViewGroup reasons = (ViewGroup) ((ViewGroup) ((ViewGroup) report.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0)).getChildAt(0);
        reasons.getChildAt(0).performClick();
        report.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> backend.store.reports.size() == 1);
        // A report on a profile stores its id as "p" followed by the user's id.
        assertEquals("p" + team.id, backend.store.reports.get(0).get("profileid").getAsString());
        profile.findViewById(R.id.profile_badges_directchat_button).performClick();
        Host.settle(() -> profile.isFinishing());
        // The profile finishes with a result for the contact list, which then finishes and starts
        // the master activity with the opened chat.
        Host.answer(contacts, profile);
        Host.settle(() -> contacts.isFinishing());
        // The chat is passed as a Parceler-wrapped Hoom under "messageListStateBundle".
        Hoom opened = Parcels.unwrap(Host.next(MasterActivity.class).getIntent().getParcelableExtra("messageListStateBundle"));
        Store.Hoom chat = backend.store.hooms.get(opened.getHoomId());
        assertTrue(chat.directChat && chat.members.contains(team.id));
    }

    @Test
    public void superAdminVerifiesAProfile() {
        // Set before teamProfile so signUp logs in as the admin account.
        admin = true;
        ProfileActivity profile = teamProfile();
        JsonObject team = backend.store.userByName("torvaro").profile();
        menu(profile, R.id.menu_verify_profile);
        Host.settle(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        AlertDialog reasons = (AlertDialog) ShadowDialog.getLatestDialog();
        // The second reason in the list; the store records it as "business" with verified true.
        shadowOf(reasons.getListView()).performItemClick(1);
        reasons.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.settle(() -> team.has("verified_as"));
        assertEquals("business", team.get("verified_as").getAsString());
        assertTrue(team.get("verified").getAsBoolean());
    }

    @Test
    public void achievementsShowTheLevelAndTheBadges() {
        withProfile();
        master.findViewById(R.id.navigation_drawer_section_achievements).performClick();
        GamificationActivity achievements = Host.next(GamificationActivity.class);
        RecyclerView grid = achievements.findViewById(R.id.achievements_recyclerview);
        // Six badges are expected in the grid.
        Host.settle(() -> grid.getChildCount() == 6);
        assertEquals("Level 1", text(achievements, R.id.achievements_currentlevel_text));
        grid.getChildAt(1).performClick();
        // Tapping the second badge only shows a toast with "Write a post", while the first, tapped
        // next, opens the info overlay.
        toast("Write a post");
        grid.getChildAt(0).performClick();
        assertEquals(View.VISIBLE, achievements.findViewById(R.id.achievements_badge_info_overlay).getVisibility());
    }

    @Test
    public void achievementsTurnedWhileTheyStillLoadShowTheBadges() {
        withProfile();
        master.findViewById(R.id.navigation_drawer_section_achievements).performClick();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Waits until the drawer has queued the start intent.
        Host.settle(() -> app.peekNextStartedActivity() != null);
        // the phone is turned before the first load has come back
        GamificationActivity achievements = Host.turn(Robolectric.buildActivity(GamificationActivity.class, app.getNextStartedActivity()).setup());
        RecyclerView grid = achievements.findViewById(R.id.achievements_recyclerview);
        Host.settle(() -> grid.getChildCount() == 6);
        assertEquals("Level 1", text(achievements, R.id.achievements_currentlevel_text));
    }

    private static void toast(String part) {
        // String.valueOf turns a missing toast into "null", so the check waits instead of
        // throwing.
        Host.settle(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains(part));
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /* ------------------------------------------------------------ the app's own way to a profile */

    /** The launcher with the tutorial done, then the drawer's account: register (or log in as the seeded admin), then create the profile. */
    private EditProfileActivity signUp() {
        // The launcher with the tutorial done, kept for the drawer clicks of later steps.
        master = Host.master();
        master.findViewById(R.id.navigation_drawer_section_account).performClick();
        // Login for the admin, registration otherwise; both lead through the account screen.
        Host.next(AccountOnboardingActivity.class).findViewById(admin ? R.id.accountonboarding_login_button : R.id.accountonboarding_register_button).performClick();
        AccountActivity account = Host.next(AccountActivity.class);
        ((EditText) account.findViewById(R.id.account_username)).setText(admin ? "admin" : "anna");
        ((EditText) account.findViewById(R.id.account_password1)).setText(admin ? "admin" : "secret123");
        ((EditText) account.findViewById(R.id.account_password2)).setText("secret123");
        // The repeat password is always "secret123"; on the login path the first password field
        // holds "admin".
        account.findViewById(admin ? R.id.account_but_login : R.id.account_but_register).performClick();
        // The account screen finishes once the server has answered, before the welcome screen is
        // taken.
        Host.settle(() -> account.isFinishing());
        Host.next(AccountWelcomeActivity.class).findViewById(R.id.accountwelcome_create_profile_button).performClick();
        return Host.next(EditProfileActivity.class);
    }

    /** signUp, then a profile named Anna saved; the app then shows it. */
    private ProfileActivity withProfile() {
        EditProfileActivity edit = signUp();
        ((EditText) edit.findViewById(R.id.editprofile_name_edittext)).setText("Anna");
        menu(edit, R.id.menu_save_profile);
        Host.settle(() -> edit.isFinishing());
        return Host.next(ProfileActivity.class);
    }

    /** withProfile, the team as a contact, and its avatar tapped in the drawer's contacts. */
    private ProfileActivity teamProfile() {
        withProfile();
        // The contact is added straight into the store, so the contact list loads it from the
        // backend.
        me().contacts.add(backend.store.userByName("torvaro").id);
        master.findViewById(R.id.navigation_drawer_section_contacts).performClick();
        contacts = Host.next(ContactListActivity.class);
        RecyclerView list = contacts.findViewById(R.id.contactlist_recyclerview);
        // Exactly one contact, the team, is expected.
        Host.settle(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.contacts_avatar).performClick();
        ProfileActivity profile = Host.next(ProfileActivity.class);
        // The friend button shows only once the other user's profile has loaded.
        Host.settle(() -> profile.findViewById(R.id.add_to_contacts).getVisibility() == View.VISIBLE);
        return profile;
    }

    private Store.User me() {
        // The current user is looked up in the store by the id the app keeps in its preferences.
        return backend.store.users.get(Host.app().getPrefsManager().getUserId());
    }

    /**
     * performIdentifierAction runs the item's action as if it were chosen in the toolbar menu;
     * flags are 0.
     */
    private static void menu(Activity a, int item) {
        ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(item, 0);
    }

}
