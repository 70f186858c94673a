/*
 * Shows a group chat's title, avatar and member icons. The group owner can create or edit the
 * group; a member can only view it. Intent extras set the mode (screenState, editGroup,
 * groupInInitialEdit) and seed the selection, title and avatar, and saved state then overrides the
 * editable parts. Member edits stay local: removals of server members collect in deleteRemotley,
 * and selectedContacts is compared with serverSideSelectedContacts by contact id. After a save,
 * the result callbacks chain under the finalReload flag: fetch the group by hoom id, remove queued
 * members, add only new ones, fetch again, then reload the parent screen.
 */
package de.torvaro.app.activity.details;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractImageUploadActivity;
import de.torvaro.app.activity.contacts.ContactListActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.GetGroupMembersResponse;
import de.torvaro.app.model.Group;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Profile;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.GroupDetailsViewPresenter;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.ImageUtils;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.widget.GroupContactIcon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.parceler.Parcels;

/**
 * Ties the screen to GroupDetailsViewPresenter; every getPresenter() call below is cast to that
 * type.
 */
@RequiresPresenter(GroupDetailsViewPresenter.class)
public class GroupDetailsViewActivity extends AbstractImageUploadActivity {

    public static final int RC_OPEN_GROUP_CREATE = 2112;
    /**
     * These extra keys are read by handleArguments. The add-more button also writes
     * ARG_GROUP_TITLE, ARG_AVATAR_LOCAL_DISK_BITMAP, ARG_SELECTED_CONTACTS and
     * ARG_HACK_ACTION_MODE into its result intent.
     */
    public static final String ARG_SELECTED_CONTACTS = "selected_contacts";
    public static final String ARG_GROUP_HOOM = "arg_group_hoomid";
    public static final String ARG_AVATAR_LOCAL_DISK_BITMAP = "arg_avatar_bitmap";
    public static final String ARG_GROUP_TITLE = "arg_group_title";
    private static final String SELECTED_CONTACTS_STATE = "selected_contacts_state";
    public static final String ARG_GROUP_SCREEN_TYPE = "arg_group_screen_type";
    public static final String ARG_GROUP_TYPE_INITIAL_EDIT = "arg_group_type_initial_edit";
    public static final String ARG_GROUP_ENTRY_ISFROM_CHAT_SCREEN = "arg_group_entry_is_from_chat_screen";
    public static final String ARG_IS_GROUP_EDIT_MODE = "inEditMode";
    public static final String ARG_GROUP_CURRENT_AVATAR_FILENAME = "arg_group_current_avatar_filename";
    public static final String ARG_HACK_ACTION_MODE = "arg_hack_action_mode";


    /**
     * Keys used only between onSaveInstanceState and onCreate; SELECTED_CONTACTS_STATE above
     * belongs with them.
     */
    private static final String IS_AVATAR_IMAGE_URI = "is_avatar_image_uri";
    private static final String IS_REMOVE_AVATAR_PIC = "is_remove_avatar_pic";
    private static final String GROUP_TITLE = "group_title";
    private static final String DELETE_REMOTE_CONTACTS = "delete_remote_contacts";

    @Bind(R.id.toolbar) Toolbar toolbar;
    @Bind(R.id.title) EditText title;
    @Bind(R.id.group_participants_count) TextView group_participants_count;
    @Bind(R.id.flex_wrapper) FlexboxLayout flex_wrapper;
    @Bind(R.id.title_charsleft) TextView title_charsleft;
    @Bind(R.id.camera_icon) ImageView camera_icon;
    @Bind(R.id.long_tap_info_view) TextView long_tap_info_view;

    @Bind(R.id.group_spinner_wrapper) LinearLayout group_spinner_wrapper;
    @Bind(R.id.group_spinner) ProgressBar group_spinner;

    /**
     * Set only from ARG_GROUP_SCREEN_TYPE. The switches in onCreate, initToolbar and
     * addViewElementListeners throw NullPointerException if it is still null when they run.
     */
    private ScreenState screenState;

    Hoom hoom;
    String avatarLocalDiskBitmapfilename;
    String groupTitle;

    ArrayList<Contact> selectedContacts = new ArrayList<>();
    /**
     * Members as last loaded from the server. The change check, the deletion tracking and the
     * add-only-new logic all compare selectedContacts against it by contact id.
     */
    ArrayList<Contact> serverSideSelectedContacts = new ArrayList<>();
    ProfilesId owner;
    /**
     * Holds only contact member icons, never the owner or add-more icon; it is scanned to count
     * and collect the selection in action mode.
     */
    final ArrayList<GroupContactIcon> groupContactIcons = new ArrayList<>();
    /**
     * Contact ids of server members that were removed locally but not yet on the server. They are
     * sent from onOpenGroupFromHoomIdSuccess and kept across recreation.
     */
    ArrayList<String> deleteRemotley = new ArrayList<>();
    /**
     * Created along with the activity, so the runnables posted to it run on the main thread.
     */
    final Handler handler = new Handler();
    private boolean groupInInitialEdit = true;
    private boolean isFromChatScreen = false;
    private boolean editGroup = false;
    /**
     * Read from ARG_HACK_ACTION_MODE and written back inverted by the add-more button.
     */
    private boolean contactListActionModeWorkAround = false;
    private ActionMode actionMode;
    /**
     * True when onCreate restored a selection, so that onGetGroupMembersSuccess keeps it instead
     * of taking the server list.
     */
    private boolean selectionRestored = false;

    boolean finalReload = false; // must reload after the secondary methods complete would be addOnlyNewMembersToServerSide or removeGroupMembers
    /**
     * Set by hideAddMoreGCI and cleared when its fade ends; the end handler only hides the icon
     * while it is set.
     */
    boolean startAddMoreHideAnimation = false;
    /**
     * The add-more icon exists only for OWNER; hideAddMoreGCI and showAddMoreGCI rely on it being
     * set.
     */
    GroupContactIcon addMoreGci;

    /* Inits */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details_view);
        // Binding must follow setContentView so the ids resolve, and everything below uses the
        // bound views.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // Without intent extras nothing is set up. Saved state is read after the extras, so a
        // restored title, avatar, selection or list of pending deletions wins over the intent
        // values.
        if(handleArguments(intent, null) != null) {
            if(savedInstanceState != null) {
                avatarImageUri = savedInstanceState.getParcelable(IS_AVATAR_IMAGE_URI);
                decodeAvatarBitmapFromUri();
                removeAvatarPic = savedInstanceState.getBoolean(IS_REMOVE_AVATAR_PIC);
                groupTitle = savedInstanceState.getString(GROUP_TITLE);
                selectedContacts = Parcels.unwrap(savedInstanceState.getParcelable(SELECTED_CONTACTS_STATE));
                // A null unwrap leaves selectedContacts null and selectionRestored false, so the
                // server list can fill it later.
                selectionRestored = selectedContacts != null;
                deleteRemotley = savedInstanceState.getStringArrayList(DELETE_REMOTE_CONTACTS);
            }
            initToolbar();
            // Runs after the restore so that loadTitleFromStringBundle shows the saved title
            // rather than the intent one.
            loadImageAndTitle();

            // An owner editing an existing group waits for the server members. An owner creating a
            // group shows the contacts passed in, with itself as owner. A member always loads from
            // the server.
            switch(screenState) {
                case OWNER:
                    long_tap_info_view.setVisibility(View.VISIBLE);
                    if(editGroup) {
                        loadGroupMembers();
                    } else {
                        createOwnerProfileId();
                        initFlexLayout();
                    }
                    break;
                case MEMBER:
                    loadGroupMembers();
                    break;
            }
            // Listeners are attached after the title was filled in, so the counter is set once by
            // hand for that initial text.
            addViewElementListeners();
            updateTitleTextCount();
            initTooltip();
        }
    }

    /**
     * The bundle parameter is overwritten by the intent extras; it only comes back as given when
     * intent is null. Each field changes only if its key is present, so absent keys keep the field
     * defaults.
     */
    private Bundle handleArguments(Intent intent, @Nullable Bundle bundle) {
        if(intent != null) {
            bundle = intent.getExtras();
            if(bundle != null) {
                if(bundle.containsKey(ARG_SELECTED_CONTACTS)) selectedContacts = Parcels.unwrap(bundle.getParcelable(ARG_SELECTED_CONTACTS));
                if(bundle.containsKey(ARG_GROUP_HOOM)) hoom = Parcels.unwrap(bundle.getParcelable(ARG_GROUP_HOOM));
                if(bundle.containsKey(ARG_AVATAR_LOCAL_DISK_BITMAP)) avatarLocalDiskBitmapfilename = bundle.getString(ARG_AVATAR_LOCAL_DISK_BITMAP);
                if(bundle.containsKey(ARG_GROUP_TITLE)) groupTitle = bundle.getString(ARG_GROUP_TITLE);
                if(bundle.containsKey(ARG_GROUP_SCREEN_TYPE)) screenState = (ScreenState)bundle.getSerializable(ARG_GROUP_SCREEN_TYPE);
                if(bundle.containsKey(ARG_GROUP_TYPE_INITIAL_EDIT)) groupInInitialEdit = bundle.getBoolean(ARG_GROUP_TYPE_INITIAL_EDIT);
                if(bundle.containsKey(ARG_GROUP_ENTRY_ISFROM_CHAT_SCREEN)) isFromChatScreen = bundle.getBoolean(ARG_GROUP_ENTRY_ISFROM_CHAT_SCREEN);
                if(bundle.containsKey(ARG_IS_GROUP_EDIT_MODE)) editGroup = bundle.getBoolean(ARG_IS_GROUP_EDIT_MODE);
                if(bundle.containsKey(ARG_GROUP_CURRENT_AVATAR_FILENAME)) currentAvatarFilename = bundle.getString(ARG_GROUP_CURRENT_AVATAR_FILENAME);
                if(bundle.containsKey(ARG_HACK_ACTION_MODE)) contactListActionModeWorkAround = bundle.getBoolean(ARG_HACK_ACTION_MODE);
            }
        }
        return bundle;
    }

    /* Backpress */
    @Override public void onBackPressed() {
        try {
            // The temporary avatar file is deleted before the change check, even if the user then
            // cancels the discard dialog.
            deleteImageFromFileName();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Only an edit of an existing group can report changes, so the create flow always leaves
        // at once.
        boolean changed = checkIfDataChanged();
        if(changed) {
            showCancelConfirmDialog();
        } else {
            // Coming from a chat screen, the activity finishes through
            // supportFinishAfterTransition; otherwise it finishes with the slide-back animation.
            if (!isFromChatScreen) {
                this.finish();
                this.overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
            } else {
                supportFinishAfterTransition();
            }
        }
    }

    private void showCancelConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.deleteaccount_dialog_title);
        builder.setMessage(R.string.discardprofile_dialog_message);

        // Discarding closes the screen the same way onBackPressed does; nothing is saved.
        builder.setPositiveButton(R.string.action_discardprofile, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if(!isFromChatScreen) {
                    GroupDetailsViewActivity.this.finish();
                    GroupDetailsViewActivity.this.overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
                } else {
                    supportFinishAfterTransition();
                }
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private boolean checkIfDataChanged() {
        boolean changed = false;
        // Any of three differences from the loaded group sets the flag: the title text, a picked
        // or removed avatar, or the membership.
        if(hoom != null && editGroup) {
            String titleFromField = title.getText().toString();
            if(!titleFromField.equals(hoom.getTitle())) {
                changed = true;
            }

            if(avatarBitmap != null || removeAvatarPic) {
                changed = true;
            }

            // Membership is compared as sets of contact ids in both directions. Example: server
            // {a,b} and selected {b,c} give changed, because a is missing from the selection and c
            // from the server. An empty selection against a non-empty server list also counts as a
            // change.
            if(serverSideSelectedContacts != null && serverSideSelectedContacts.size() > 0) {
                if(selectedContacts != null && selectedContacts.size() > 0) {
                    for (Contact server : serverSideSelectedContacts) {
                        boolean exisits = false;
                        for(Contact selected : selectedContacts) {
                            if(server.getContactid().equals(selected.getContactid())) {
                                exisits = true;
                            }
                        }
                        if (!exisits) {
                            changed = true; // Something has been removed
                        }
                    }
                    for(Contact selected : selectedContacts) {
                        boolean exisits = false;
                        for (Contact server : serverSideSelectedContacts) {
                            if (selected.getContactid().equals(server.getContactid())) {
                                exisits = true;
                            }
                        }
                        if(!exisits) {
                            changed = true; // Something has been Added
                        }
                    }
                } else {
                    changed = true;
                }
            } else {
                if(selectedContacts != null && selectedContacts.size() > 0) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    /* Instance State Management */
    @Override protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The avatar bitmap itself is not saved; onCreate decodes it again from avatarImageUri.
        // The title is saved in cleaned form and comes back through groupTitle.
        outState.putParcelable(IS_AVATAR_IMAGE_URI, avatarImageUri);
        outState.putBoolean(IS_REMOVE_AVATAR_PIC, removeAvatarPic);
        outState.putParcelable(SELECTED_CONTACTS_STATE, Parcels.wrap(selectedContacts));
        outState.putString(GROUP_TITLE, getCleanTitle());
        outState.putStringArrayList(DELETE_REMOTE_CONTACTS, deleteRemotley);
    }

    /* Activity Result Manager */
    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picked image arrives as the finalUri extra and is read into avatarBitmap. If reading
        // fails, the previous bitmap stays, but avatarImageUri still takes the new uri.
        if (requestCode == 1111 && resultCode == RESULT_OK) {
            Uri imageUri = data.getExtras().getParcelable("finalUri");
            try {
                avatarBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
            avatarImageUri = imageUri;
            loadImageFromBitmap();
        }
        if (requestCode == 7777 && resultCode == RESULT_OK) {
            // Only a non-null hoom id makes the presenter fetch that chat.
            if(data.getExtras() != null && data.getExtras().containsKey("hoomIdForDirectChat")) {
                String hoomid = data.getExtras().getString("hoomIdForDirectChat");
                if (hoomid == null) return;
                ((GroupDetailsViewPresenter) getPresenter()).getChaHoomFromHoomId(hoomid);
            }
        }
        if (requestCode == 2111 && resultCode == RESULT_OK) { // from Contact List
            // The new selection must be in place before the deletion diff, which compares it with
            // the server list, and before the icons are rebuilt from it.
            selectedContacts = null;
            selectedContacts = Parcels.unwrap(data.getExtras().getParcelable("selected_contacts"));
            getDeleteRemoteMemebersFromContactList();

            initFlexLayout();
        }
    }

    /**
     * Adds to this.deleteRemotley, without duplicates, every server member missing from the new
     * selection. The local list shadows the field. Example: server {a,b,c}, selected {b}, existing
     * {a} gives {a,c}. An empty selection marks every server member. Ids selected again are dropped.
     */
    private void getDeleteRemoteMemebersFromContactList() {
        // Nothing changes when the group had no server members, because only server members can
        // need removal on the server.
        if(serverSideSelectedContacts != null && serverSideSelectedContacts.size() > 0) {
            if(selectedContacts != null && selectedContacts.size() > 0) {
                ArrayList<String> deleteRemotley = new ArrayList<>();
                for (Contact serverContact : serverSideSelectedContacts) {
                    boolean exsists = false;
                    for (Contact selectedContact : selectedContacts) {
                        if( serverContact.getContactid().equals(selectedContact.getContactid()) ) {
                            exsists = true;
                        }
                    }
                    if(!exsists) {
                        deleteRemotley.add(serverContact.getContactid());
                    }
                }

                // Contacts that are selected again are taken off the pending list, so adding
                // someone back cancels their earlier removal.
                if(this.deleteRemotley != null) {
                    for (Contact selectedContact : selectedContacts) {
                        this.deleteRemotley.remove(selectedContact.getContactid());
                    }
                }
                // New ids are merged in without duplicates; if the field is null or empty, the
                // local list simply becomes the field.
                if(deleteRemotley.size() != 0) {
                    if(this.deleteRemotley != null && this.deleteRemotley.size() != 0) {
                        for(String newDeletion : deleteRemotley) {
                            boolean exsists = false;
                            for(String alreadyThere : this.deleteRemotley) {
                                if(alreadyThere.equals(newDeletion)) {
                                    exsists = true;
                                }
                            }
                            if(!exsists) this.deleteRemotley.add(newDeletion);
                        }
                    } else {
                        this.deleteRemotley = deleteRemotley;
                    }
                }
            } else {
                for (Contact serverContact : serverSideSelectedContacts) {
                    this.deleteRemotley.add(serverContact.getContactid());
                }
            }
        }
    }


    /* Init Views */
    private void createOwnerProfileId() {
        // Builds the owner entry from the stored local profile, and only once: an owner already
        // set, for example by onGetGroupMembersSuccess, is not replaced.
        if(prefsManager.hasProfile()) {
            Profile ownerProfile = prefsManager.getProfile();
            if(owner == null) {
                owner = new ProfilesId();
                owner.setName(ownerProfile.getName());
                owner.setAvatar_filename(ownerProfile.getAvatarFilename());
                owner.setColor(ownerProfile.getColor());
                owner.setDesc(ownerProfile.getDesc());
            }
        }
    }

    private void initTooltip() {
        // Only for an owner creating a group. The tooltip is anchored to camera_icon and posted to
        // run 100 ms later on the handler.
        if(screenState == ScreenState.OWNER) {
            if(groupInInitialEdit) {
                Runnable r = new Runnable() {
                    public void run() {
                        uiManager.showTooltip(
                                false,
                                camera_icon,
                                getString(R.string.group_description),
                                context,
                                false,
                                Gravity.BOTTOM
                        );
                    }
                };
                handler.postDelayed(r, 100);
            }
        }
    }

    private void initToolbar() {
        // Only OWNER gets the save menu, and its item calls editSavedGroup when editGroup is set
        // and saveGroup otherwise. MEMBER gets no menu, and the camera icon and the counter are
        // hidden.
        uiManager.colorProgressBar(res, group_spinner);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        switch(screenState) {
            case OWNER:
                // The edit title replaces the toolbar's existing title only outside the initial
                // edit.
                if (!groupInInitialEdit) toolbar.setTitle(getString(R.string.edit_group));

                toolbar.inflateMenu(R.menu.toolbar_menu_edit_group);
                toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean handled = false;
                        switch (item.getItemId()) {
                            case R.id.menu_save_group:
                                if (editGroup) {
                                    editSavedGroup();
                                } else {
                                    saveGroup();
                                }
                                handled = true;
                                break;
                        }
                        return handled;
                    }
                });
                break;

            case MEMBER:
                camera_icon.setVisibility(View.GONE);
                toolbar.setTitle(getString(R.string.group));
                title_charsleft.setVisibility(View.GONE);
                break;
        }
    }

    /* Get Hoom Callbacks */
    public void onOpenChatHoomFromHoomIdSuccess(Hoom result) {
        reloadMasterActivity(result);
    }
    private void reloadMasterActivity(Hoom result) {
        // A null hoom ends the chain here. With finalReload set, the group is fetched again by
        // hoom id; the matching callback, onOpenGroupFromHoomIdSuccess, then clears the flag.
        // Without the flag, the parent screen is reloaded with its message list.
        if(result != null) {
            if(finalReload) {
                ((GroupDetailsViewPresenter) getPresenter()).getGroupFromHoomId(result.getHoomId());
            } else {
                reloadMasterActivityWithMessageList(false, result,false);
            }
        }
    }

    private void editSavedGroup() {
        if(allInputsValid()) {
            // If validation fails, no request is made and the spinner stays hidden. With
            // removeAvatarPic set, null is sent in place of currentAvatarFilename, and the hoom
            // identifies the group to update.
            String title = getCleanTitle();

            // Start Spinner, wait for the callback to load the object in parent activity then close this one.
            group_spinner_wrapper.setVisibility(View.VISIBLE);
            ((GroupDetailsViewPresenter) getPresenter()).putGroup(title, removeAvatarPic ? null : currentAvatarFilename, avatarBitmap, hoom);
        }
    }

    private void loadImageAndTitle() {
        loadTitleFromStringBundle();
        try {
            loadImageFromFileName();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void saveGroup() {
        if(allInputsValid()) {
            // Same as editSavedGroup but without a hoom, because the group does not exist yet.
            String title = getCleanTitle();
            // Start Spinner, wait for the callback to load the object in parent activity then close this one.
            group_spinner_wrapper.setVisibility(View.VISIBLE);
            ((GroupDetailsViewPresenter) getPresenter()).postGroup(title, removeAvatarPic ? null : currentAvatarFilename, avatarBitmap);
        }
    }

    private boolean allInputsValid() {
        // Only the cleaned title is checked; the members and the avatar are not validated.
        String title = getCleanTitle();
        return torvaroValidator.isValidWithToast(title, "group_title");
    }

    /* Load Values into Views */
    private void loadImageFromFileName() throws  FileNotFoundException{
        // A name given in ARG_AVATAR_LOCAL_DISK_BITMAP, as the add-more button writes it, is
        // decoded from private app storage. If the file is missing, openFileInput throws; the rest
        // of this method is skipped, and loadImageAndTitle catches the exception.
        if(avatarLocalDiskBitmapfilename != null) {
            FileInputStream fis = context.openFileInput(avatarLocalDiskBitmapfilename);
            try {
                avatarBitmap = BitmapFactory.decodeStream(fis);
            } finally {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            removeAvatarPic = false;
        }  else {
            // No temp file marks the avatar as removed, but an existing hoom clears the mark again
            // below.
            removeAvatarPic = true;
        }

        // For an existing group, the remote avatar is loaded into edit_pic_imageview by Glide with
        // a placeholder. removeAvatarPic ends false whether or not a path exists.
        if(hoom != null) {
            String path = hoom.getAvatarUrlFromFilename(prefsManager.getAppSettings().getBaseUrlAttachmentDownload(), true);

            if (path != null) {
                GlideApp
                        .with(this)
                        .load(path)
                        .placeholder(R.drawable.empty_groupchat_icon)
                        .into(edit_pic_imageview);
                removeAvatarPic = false;
            } else {
                removeAvatarPic = false;
            }

        }

        loadImageFromBitmap();
    }

    private void deleteImageFromFileName() throws FileNotFoundException {
        if(avatarLocalDiskBitmapfilename != null) {
            // Removes only the temp file in private storage; avatarBitmap in memory is kept.
            File tmpBitmap = getFileStreamPath(avatarLocalDiskBitmapfilename);
            tmpBitmap.delete();
        }
    }

    private void loadTitleFromStringBundle() {
        // groupTitle comes from the extras or, after recreation, from saved state.
        if(groupTitle != null) title.setText(groupTitle);
    }

    /* Group Contacts Implementation */
    private void initFlexLayout() {
        // Rebuilds the whole strip from selectedContacts: the owner first, then one icon per
        // non-null contact, then add-more for owners. Callers replace selectedContacts and call
        // this again to show any change.
        flex_wrapper.removeAllViews();
        addOwnerGCI();
        if(selectedContacts == null || selectedContacts.size() == 0) {
            adddAddMoreGCItoFlexWrapper();
            setNumberOfParticipants();
        } else {
            // Example: three contacts give the owner icon, three contact icons, add-more, and a
            // count of 4.
            for (final Contact contact : selectedContacts) {
                if (contact != null) {
                    final GroupContactIcon gci = new GroupContactIcon(context, this);
                    gci.setValues(
                             contact.getAvatarUrl(null, prefsManager.getAppSettings().getBaseUrlAttachmentDownload(), true),
                             contact.getProfilesId().getName(),
                             contact.getContactid()
                    );
                    gci.setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            // A tap shows the contact's profile for members; for owners it only
                            // toggles the selection while action mode is on.
                            if(screenState == ScreenState.MEMBER) {
                                showProfile(contact, gci.getContactIcon(), null, "contact", "from group chat details page", getString(R.string.transition_string));
                            } else if(screenState == ScreenState.OWNER) {
                                if(actionMode != null) {
                                    toggleDeleteSelection(gci, view);
                                }
                            }
                        }
                    });
                    if(screenState == ScreenState.OWNER) {
                        // The first long press starts action mode and hides add-more; every long
                        // press also toggles that icon's selection.
                        gci.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                AppCompatActivity activity = GroupDetailsViewActivity.this;
                                if (actionMode == null) {
                                    actionMode = activity.startSupportActionMode(actionModeCallback);
                                    hideAddMoreGCI();
                                }
                                toggleDeleteSelection(gci, view);
                                return true;
                            }
                        });
                    }
                    flex_wrapper.addView(gci);
                    groupContactIcons.add(gci);
                }
            }
            setNumberOfParticipants();
            adddAddMoreGCItoFlexWrapper();
        }
    }

    private void hideAddMoreGCI() {
        startAddMoreHideAnimation = true;
        // A view animation only changes how the view is drawn, so when the fade ends the icon is
        // set GONE to actually take it out of the layout.
        Animation expandIn = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        expandIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if(startAddMoreHideAnimation) {
                    addMoreGci.setVisibility(View.GONE);
                    startAddMoreHideAnimation = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        addMoreGci.startAnimation(expandIn);
    }

    private void addOwnerGCI() {
        // Skipped while owner is null, as in edit mode before the member list arrives. The null
        // contact id, and the fact that this icon is kept out of groupContactIcons, keep the owner
        // out of any removal selection.
        if (owner != null) {
            final GroupContactIcon ownerIcon = new GroupContactIcon(context, this);
            ownerIcon.setValues(
                    ImageUtils.getAvatarUrlFromFileName(prefsManager.getAppSettings().getBaseUrlAttachmentDownload(), true, owner.getAvatarFilename()),
                    owner.getName(),
                    null
            );
            // In OWNER mode, the click listener set below replaces this one, because a view keeps
            // a single click listener. The hoom profile therefore opens on tap only for members.
            if(screenState.equals(ScreenState.MEMBER) || hoom != null) {
                ownerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showProfile(
                                hoom,
                                ownerIcon.getContactIcon(),
                                null,
                                "hoom",
                                "from group chat details page",
                                getString(R.string.transition_string)
                        );
                    }
                });
            }
            if(screenState.equals(ScreenState.OWNER)) {
                ownerIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(actionMode != null) {
                            uiManager.showToastShortError(getString(R.string.cannot_select_yourself));
                        }
                    }
                });
                ownerIcon.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if(actionMode != null) {
                            uiManager.showToastShortError(getString(R.string.cannot_select_yourself));
                        }
                        // Returning false leaves the long press unconsumed; the owner is never
                        // toggled.
                        return false;
                    }
                });
            }

            ownerIcon.setOwnerIndicator(true);
            flex_wrapper.addView(ownerIcon);
        }
    }

    private void adddAddMoreGCItoFlexWrapper() {
        // Members get no add-more icon, so addMoreGci stays null for them.
        if(screenState == ScreenState.OWNER) {
            addMoreGci = getGroupContactIconAddMore();
            flex_wrapper.addView(addMoreGci);
        }
    }

    private void setNumberOfParticipants() {
        // The owner counts as one extra participant, so three contacts show 4; a null or empty
        // selection shows 0.
        if(selectedContacts == null || selectedContacts.size() == 0) {
            group_participants_count.setText(String.format(res.getString(R.string.group_participants), String.valueOf(0)));
        } else {
            group_participants_count.setText(String.format(res.getString(R.string.group_participants), String.valueOf(selectedContacts.size() + 1)));
        }
    }

    @NonNull private GroupContactIcon getGroupContactIconAddMore() {
        final GroupContactIcon lastGci = new GroupContactIcon(context, this);
        lastGci.setCustomButtonValues(R.drawable.add_more_drawable, getString(R.string.add_more));
        View.OnClickListener addMoreClick = new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Ends any running selection before leaving this screen.
                clearActionMode();
                // While editing, the contact list opens with the current selection under request
                // 2111, which onActivityResult handles. For a new group, the title, a temp avatar
                // file and the selection are returned to the caller instead, and the screen
                // finishes.
                if(editGroup) {
                    Intent intent = new Intent(context, ContactListActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("screen_type", ContactListActivity.ScreenType.ADD_TO_GROUP);
                    bundle.putParcelable("selected_contacts", Parcels.wrap(selectedContacts));
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 2111);
                } else {
                    Intent resultIntent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putString(ARG_GROUP_TITLE, getCleanTitle());
                    bundle.putString(ARG_AVATAR_LOCAL_DISK_BITMAP, createLocalImageFromBitmap(avatarBitmap));
                    bundle.putParcelable(ARG_SELECTED_CONTACTS, Parcels.wrap(selectedContacts));
                    // The flag returned is the inverse of the one received.
                    if(contactListActionModeWorkAround) {
                        bundle.putBoolean(ARG_HACK_ACTION_MODE, false);
                    } else {
                        bundle.putBoolean(ARG_HACK_ACTION_MODE, true);
                    }
                    resultIntent.putExtras(bundle);
                    setResult(RESULT_OK, resultIntent);
                    finish();
                }
            }
        };
        lastGci.setClickListener(addMoreClick);
        return lastGci;
    }

    /* Group Contacts Selection Manager */
    public void toggleDeleteSelection(GroupContactIcon gci, View view) {
        // Does nothing outside action mode. invalidate() makes onPrepareActionMode recount the
        // selection and refresh the title and the delete item.
        if(actionMode != null) {
            if (gci.getSelected()) {
                gci.showSelectionIdentifier(false);
            } else {
                gci.showSelectionIdentifier(true);
            }
            actionMode.invalidate();
        }
    }

    /* Initial valid fields manager and parseable fields requied for parent activity */
    private void addViewElementListeners() {
        switch(screenState) {
            case OWNER:
                // Owners pick an avatar; gallery and camera are each allowed separately by the app
                // settings. The character counter follows both key presses and text changes.
                edit_pic_imageview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean isGalleryAllowed = prefsManager.getAppSettings().isShowimagegalleryforgroupinfo();
                        boolean isCameraAllowed = prefsManager.getAppSettings().isShowcameraforgroupinfo();
                        showCameraGalleryPicker(true, isGalleryAllowed, isCameraAllowed);
                    }
                });
                title.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        updateTitleTextCount();
                        // Returning false lets the key reach the field as usual.
                        return false;
                    }
                });

                title.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        updateTitleTextCount();
                    }
                });
                break;

            case MEMBER:
                // Members cannot edit the title. Tapping the avatar opens a zoom view of the hoom
                // avatar, and the zoom type depends on whether the hoom yields a URL.
                title.setEnabled(false);
                edit_pic_imageview.setOnClickListener(new OnSingleClickListener() {
                    @Override public void onSingleClick(View v) {
                        if(hoom != null) {
                            boolean isSticker = hoom.isStickerAttachment();
                            String url = hoom.getAvatarUrlFromFilename(prefsManager.getAppSettings().getBaseUrlAttachmentDownload(), false);
                            uiManager.startImageZoomActivity(
                                    v,
                                    url,
                                    GroupDetailsViewActivity.this,
                                    HoomDetailFragment.Type.GROUP_INFO,
                                    isSticker,
                                    url != null ?  PictureZoomViewActivity.ZoomImageType.ROUNDED_URL : PictureZoomViewActivity.ZoomImageType.GROUP_AVATAR
                            );
                        }
                    }
                });
                break;
        }
    }

    private void updateTitleTextCount() {
        String hoomText = getCleanTitle();
        // Counted with TorvaroConverter.getUnicodeLength, not String.length. With min 3 and max 25:
        // "ab" shows "2 / 3 (min)" highlighted, 4 chars show "4 / 25 (max)" grey, and 30 chars
        // show "30 / 25 (max)" highlighted.
        int length = TorvaroConverter.getUnicodeLength(hoomText);

        AppSettings appSettings = prefsManager.getAppSettings();

        int minTitleLength = appSettings.getMingroupchattitlelength();
        int maxTitleLength = appSettings.getMaxgroupchattitlelength();

        if (length < minTitleLength) {
            title_charsleft.setText(length + " / " + minTitleLength+ " (min)");
            title_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else if (length > maxTitleLength) {
            title_charsleft.setText(length + " / " + maxTitleLength + " (max)");
            title_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else {
            title_charsleft.setText(length + " / " + maxTitleLength + " (max)");
            title_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight_3));
        }
    }

    private String getCleanTitle() {
        // Validation, saving, the counter and the saved state all use this cleaned form of the
        // title.
        return TorvaroValidator.getCleanString(title.getText().toString());
    }

    public String createLocalImageFromBitmap(Bitmap bitmap) {
        String fileName = null;
        // A null bitmap gives null, and so does any failure while writing.
        if(bitmap == null) return null;

        try {
            // Every call writes to the same private file name, so a new avatar overwrites the
            // previous one. PNG is lossless, so the quality value of 100 has no effect.
            fileName = "myImage";
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            FileOutputStream fo = openFileOutput(fileName, Context.MODE_PRIVATE);
            fo.write(bytes.toByteArray());
            fo.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            fileName = null;
        }
        return fileName;
    }

    public void onPostGroupSuccess(Group result) {
        // The new group is fetched by its hoom id so that onOpenGroupFromHoomIdSuccess can apply
        // member changes. The temp avatar file is no longer needed once the group exists.
        handleAnaylyticsForSaveGroup(result);
        String hoomid = result.getHoomid();
        ((GroupDetailsViewPresenter) getPresenter()).getGroupFromHoomId(hoomid);
        try {
            deleteImageFromFileName();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void handleAnaylyticsForSaveGroup(Group result) {
        // A new group reports its contact count. An edit reports a title change measured against
        // groupTitle, and a new avatar file name measured against currentAvatarFilename.
        if(selectedContacts != null && !editGroup) {
            analyticsManager.groupChatInfoGroupStarted(selectedContacts.size());
        }
        if(editGroup) {
            if(!result.getTitle().equals(groupTitle)) {
                analyticsManager.groupChatInfoTitleChanged();
            }
            if(result.getAvatar_filename() != null) {
                if(!result.getAvatar_filename().equals(currentAvatarFilename)) {
                    analyticsManager.groupChatInfoAvatarChanged();
                }
            }
        }
    }

    public void onOpenGroupFromHoomIdSuccess(Hoom result) {
        hideSoftInputFromWindow();
        // finalReload tells the two arrivals of this callback apart. On the first, queued removals
        // go out with the flag set, or else members are saved. On the second, the flag is cleared
        // and the parent is reloaded. Example: deleteRemotley {a} and a new member c: remove a,
        // then onRemoveGroupMembersSuccess adds c, then onPutGroupMembersSuccess fetches again,
        // then this branch runs.
        if(finalReload) {
            finalReload = false;
            reloadMasterActivity(result);
        } else {
            if(deleteRemotley != null && deleteRemotley.size() > 0) {
                finalReload = true;
                ((GroupDetailsViewPresenter) getPresenter()).removeGroupMembers(deleteRemotley, result);
            } else {
                saveGroupMembers(result);
            }
        }
    }

    private void saveGroupMembers(Hoom result) {
        // finalReload is set before any member call so that their result callbacks fetch the group
        // once more. With server members, only the missing ones are sent; otherwise the whole
        // selection is sent. An empty selection goes straight to the reload.
        if(selectedContacts != null && selectedContacts.size() > 0) {
            finalReload = true;
            if(serverSideSelectedContacts != null && serverSideSelectedContacts.size() != 0) {
                addOnlyNewMembersToServerSide(result);
            } else {
                ((GroupDetailsViewPresenter) getPresenter()).saveGroupMembers(result, selectedContacts);
            }
        } else {
            reloadMasterActivity(result);
        }
    }

    private void addOnlyNewMembersToServerSide(Hoom result) {
        // Example: selected {a,b,c} with server {a} sends {b,c}; selected {a} sends nothing and
        // reloads at once.
        ArrayList<Contact> newMembersToAdd = new ArrayList<>();
        for (Contact selectedContact : selectedContacts ) {
            boolean isAlreadyInDataBase =  false;
            for (Contact serverSideContact : serverSideSelectedContacts) {
                if( selectedContact.getContactid().equals(serverSideContact.getContactid()) ) {
                    isAlreadyInDataBase = true;
                }
            }
            if(!isAlreadyInDataBase) {
                newMembersToAdd.add(selectedContact);
            }
        }
        if(newMembersToAdd.size() > 0) {
            ((GroupDetailsViewPresenter) getPresenter()).saveGroupMembers(result, newMembersToAdd);
        } else {
            // no new members to add
            reloadMasterActivity(result);
        }
    }

    public void onPutGroupMembersSuccess(Hoom hoom, ArrayList<Contact> selectedContacts) {
        if(editGroup) {
            // The count is of the contacts sent in this call, not of the whole selection.
            analyticsManager.groupChatInfoMembersAdded(selectedContacts.size());
        }
        reloadMasterActivity(hoom);
    }

    /**
     * Unless a selection was restored from saved state, the baseline and the selection point to
     * the same list. Other code replaces selectedContacts
     * instead of changing it in place, so the baseline stays as loaded.
     */
    public void onGetGroupMembersSuccess(GetGroupMembersResponse result) {
        serverSideSelectedContacts = result.getMembers();
        // In edit mode the owner comes from the server here instead of from createOwnerProfileId.
        owner = result.getOwner();
        if(!selectionRestored) {
            selectedContacts = null;
            selectedContacts = result.getMembers();
        }
        initFlexLayout();
    }

    public void onPutGroupMembersError(Hoom hoom) {
        // Even after the error toast, the chain still goes on to reload the parent with the hoom.
        group_spinner_wrapper.setVisibility(View.GONE);
        uiManager.showToastLongError(getString(R.string.error_adding_members_to_group));
        reloadMasterActivity(hoom);
    }

    public void onPostGroupError() {
        group_spinner_wrapper.setVisibility(View.GONE);
    }

    public void onOpenGroupFromHoomIdError() {
        group_spinner_wrapper.setVisibility(View.GONE);
    }

    public void onGetGroupMembersError() {
        group_spinner_wrapper.setVisibility(View.GONE);
        // When members cannot be loaded, the screen goes back to the conversation list.
        reloadMasterActivityWithConversations(false, null);
    }

    private void loadGroupMembers() {
        // The request is skipped only when a selection exists but there is no hoom, as for a new
        // group; otherwise the presenter is asked with hoom, which may be null.
        if (!(selectedContacts != null && hoom == null)) {
            ((GroupDetailsViewPresenter) getPresenter()).getGroupMembers(hoom);
        }
    }

    /* Group Contact Management */
    private void removeGroupMember(ArrayList<String> contactids) {
        // Nothing is sent to the server here. Ids of server members join deleteRemotley for the
        // save chain, and the chosen icons leave the selection at once. Example: server {a,b} and
        // ids {b,x}: b is queued, and both b and x are removed locally. With no server members,
        // every id is removed locally.
        if(serverSideSelectedContacts != null && serverSideSelectedContacts.size() > 0) {
            ArrayList<String> deleteLocally = new ArrayList<>();
            ArrayList<String> deleteRemotley = new ArrayList<>();

            for(String id : contactids) {
                boolean isOnRemote = false;
                for(Contact contact: serverSideSelectedContacts) {
                    if( contact.getContactid().equals(id) ) {
                        isOnRemote = true;
                    }
                }
                if(isOnRemote) {
                    deleteRemotley.add(id);
                } else {
                    deleteLocally.add(id);
                }
            }

            // When any id is on the server, the full id list is removed locally, which also covers
            // the local-only ids.
            if(deleteRemotley.size() > 0) {
                for(String id : deleteRemotley) {
                    if(!this.deleteRemotley.contains(id)) this.deleteRemotley.add(id);
                }
                removeSelectedGCIsfromSelectedContactsLocally(contactids);
            } else if(deleteLocally.size() > 0) {
                removeSelectedGCIsfromSelectedContactsLocally(deleteLocally);
            }
        } else {
            removeSelectedGCIsfromSelectedContactsLocally(contactids);
        }
    }

    public void onRemoveGroupMembersSuccess(Hoom hoom, ArrayList<String> contactids) {
        if(editGroup) {
            // The count is of the ids removed in this call; additions then follow the removals
            // through saveGroupMembers.
            analyticsManager.groupChatInfoMembersRemoved(contactids.size());
        }
        saveGroupMembers(hoom);
    }

    public void onRemoveGroupMembersError(Hoom hoom) {
        // A failed removal skips adding members and goes to the reload, which still follows
        // finalReload.
        group_spinner_wrapper.setVisibility(View.GONE);
        reloadMasterActivity(hoom);
    }

    private void showAddMoreGCI() {
        // Called when action mode ends, to reverse hideAddMoreGCI.
        Animation expandIn = AnimationUtils.loadAnimation(this, R.anim.expand_in);
        addMoreGci.startAnimation(expandIn);
        addMoreGci.setVisibility(View.VISIBLE);
    }

    private void removeSelectedGCIsfromSelectedContactsLocally(ArrayList<String> contactids) {
        // Builds a new list rather than editing in place, so serverSideSelectedContacts, which may
        // be the same list, stays unchanged. It also hides the spinner that the delete action
        // showed.
        ArrayList<Contact> newSelectedContacts = new ArrayList<>();
        for(Contact contact : selectedContacts) {
            boolean addTolist = true;
            for (String gciContactid : contactids) {
                if (contact.getContactid().equals(gciContactid)) {
                    addTolist = false;
                }
            }
            if(addTolist) {
               newSelectedContacts.add(contact);
            }
        }
        selectedContacts = null;
        selectedContacts = newSelectedContacts;
        initFlexLayout();
        group_spinner_wrapper.setVisibility(View.GONE);
    }

    public ArrayList<String> getSelectGCIsContactIds() {
        ArrayList<String> selectGCIsContactIds = new ArrayList<>();
        // Only contact icons are scanned, since the owner and add-more icons are never in
        // groupContactIcons.
        for(GroupContactIcon gci : groupContactIcons) {
            if(gci.getSelected()) {
                selectGCIsContactIds.add(gci.getContactid());
            }
        }
        return selectGCIsContactIds;
    }

    public int getSelectedGCIs() {
        int count = 0;
        for(GroupContactIcon gci : groupContactIcons) {
            if(gci.getSelected()) count++;
        }
        return count;
    }

    private void clearAllGCIsSelected() {
        for(GroupContactIcon icon: groupContactIcons) {
            icon.showSelectionIdentifier(false);
        }
    }

    /* Action Mode */
    private void clearActionMode() {
        if(actionMode != null) {
            // finish() also runs onDestroyActionMode, which clears the marks, shows add-more and
            // nulls actionMode.
            actionMode.finish();
            actionMode = null;
        }
    }

    /**
     * Drives the owner's removal mode, which a long press on a member icon starts.
     */
    final ActionMode.Callback actionModeCallback = new ActionMode.Callback() {
        @Override public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            MenuInflater inflater = mode.getMenuInflater();
            inflater.inflate(R.menu.toolbar_menu_contact_list_contextual, menu);
            return true;
        }

        @Override public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            int nSelected = getSelectedGCIs();
            // Example: two marked icons give the title "2 selected".
            mode.setTitle(nSelected + " selected");

            // With nothing marked, delete is disabled and its icon dimmed to alpha 130 out of 255.
            if(nSelected == 0) {
                menu.findItem(R.id.action_delete_contact).setEnabled(false);
                menu.findItem(R.id.action_delete_contact).getIcon().setAlpha(130);
            } else {
                menu.findItem(R.id.action_delete_contact).setEnabled(true);
                menu.findItem(R.id.action_delete_contact).getIcon().setAlpha(255);
            }
            return false;
        }

        @Override public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean handled = false;
            ArrayList<String> contactids = getSelectGCIsContactIds();
            // With nothing selected, the click is ignored and the mode stays open.
            if(contactids.size() == 0) {
                return handled;

            } else {
                int id = item.getItemId();
                if (id > 0) {
                    switch (id) {
                        case R.id.action_delete_contact:
                            group_spinner_wrapper.setVisibility(View.VISIBLE);
                            // While editing, the ids go through removeGroupMember so server
                            // members are queued for removal; a new group just drops them from the
                            // selection.
                            if (editGroup) {
                                removeGroupMember(contactids);
                            } else {
                                removeSelectedGCIsfromSelectedContactsLocally(contactids);
                            }
                            // Finishing the mode runs onDestroyActionMode below.
                            mode.finish();
                            handled = true;
                            break;
                    }
                }
            }
            return handled;
        }

        @Override public void onDestroyActionMode(ActionMode mode) {
            clearAllGCIsSelected();
            showAddMoreGCI();
            actionMode = null;
        }
    };


    /**
     * OWNER gets editing, the save menu, selection and add-more; MEMBER can only view, with
     * profile and avatar taps.
     */
    public enum ScreenState {
        MEMBER, OWNER;
    }

}
