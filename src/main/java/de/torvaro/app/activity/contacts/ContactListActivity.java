/*
 * Shows the user's contacts in a selectable list, either as their own contact list or as a picker
 * for the members of a group. The activity asks ContactListPresenter for data, and the presenter
 * reports back through the public on...Success and on...Error methods, which fill the adapter or
 * show a message. Selection is shared by three parties: the MultiSelector, the adapter's own marks
 * and currentSelectedPositions, which is the copy saved across recreation. An action mode, started
 * at once in picker mode or on a long press otherwise, shows the count and the actions. Picked
 * contacts are returned to the caller or sent to GroupDetailsViewActivity, whose result restarts
 * the action mode with its contacts reselected.
 */
package de.torvaro.app.activity.contacts;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.details.GroupDetailsViewActivity;
import de.torvaro.app.adapters.ContactListAdpater;
import de.torvaro.app.model.Contact;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.OneToOneResponse;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.ContactListPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

@RequiresPresenter(ContactListPresenter.class)
public class ContactListActivity extends AbstractDrawerActivity {

    public static final int RC_OPEN_CONTACT_LIST = 2111;
    public static final String ARG_SCREEN_TYPE = "screen_type";

    /**
     * Intent extra; when it is true, the selected positions saved before recreation are selected
     * again in onCreate.
     */
    public static final String ARG_LET_IT_ROTATE = "let_it_rotate";


    /**
     * OWN_CONTACTS lists contacts for chat, avatar viewing and deletion; ADD_TO_GROUP keeps an
     * action mode open for picking group members.
     */
    public enum ScreenType {
        OWN_CONTACTS, ADD_TO_GROUP
    }

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.contacts_add_new)
    FloatingActionButton contacts_add_fab;
    @Bind(R.id.swipe_container)
    TorvaroSwipeRefreshLayout swipe_container;

    @Bind(R.id.contactlist_recyclerview)
    RecyclerView contactlist_recyclerview;
    @Bind(R.id.contactlist_spinner)
    ProgressBar contactlist_spinner;
    @Bind(R.id.contactlist_spinner_wrapper)
    LinearLayout contactlist_spinner_wrapper;
    @Bind(R.id.info_text_view)
    TextView info_text_view;


    /**
     * Bundle keys for onSaveInstanceState; onCreate reads the same keys back after recreation.
     */
    private static final String STATE_CONTACTS = "saved_state_contacts";
    private static final String STATE_SCREEN_TYPE = "saved_state_screentype";
    private static final String STATE_SELECTED_POSITIONS = "saved_state_selected_positions";

    HPLinearLayoutManager layoutManager;
    private ContactListAdpater adapter;
    private ScreenType screenType;
    private final MultiSelector multiSelector = new MultiSelector();
    private boolean disableLongClick = false;
    private ActionMode actionMode;

    /**
     * Positions the user has toggled, kept beside the MultiSelector so they can be saved and
     * reapplied after recreation; toggleSelection adds or removes one entry per toggle.
     */
    ArrayList<Integer> currentSelectedPositions = new ArrayList<>();

    /**
     * Set when the launching intent carries "selected_contacts"; the picked contacts then go back
     * to the caller instead of opening the group details screen.
     */
    boolean isStartedForResult = false;

    String groupTitle;
    protected String avatarLocalDiskBitmapfilename;

    /**
     * Contacts marked as group members, taken from the launching intent or from the group details
     * result, and reselected in the list by selectIfSelectedPositionAvailable.
     */
    ArrayList<Contact> selectedGroupContacts = new ArrayList<>();
    /**
     * Stays true until the group details screen returns RESULT_OK; while it is true, back leaves
     * the screen, and afterwards back reopens the group details.
     */
    boolean groupInInitialEdit = true;


    boolean letItRotate = false;

    /**
     * When true, the next back press outside the initial edit only resets this flag instead of
     * reopening the group details; its value comes from the group details result and the saved
     * state.
     */
    boolean contactListActionModeWorkAround = false;

    /**
     * One callback serves both screen types; the menu, the enabled state of the add button and the
     * reaction on close all depend on screenType.
     */
    final ActionMode.Callback actionModeCallback = new ModalMultiSelectorCallback(multiSelector) {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);

            MenuInflater inflater = mode.getMenuInflater();
            if (screenType.equals(ScreenType.OWN_CONTACTS)) {
                inflater.inflate(R.menu.toolbar_menu_contact_list_contextual, menu);
            } else if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                inflater.inflate(R.menu.toolbar_menu_contact_list_add_to_group, menu);
            }

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            super.onPrepareActionMode(mode, menu);
            int nSelected = multiSelector.getSelectedPositions().size();
            // Runs on every invalidate, so the title follows the selection, for example "3
            // selected" after three toggles.
            mode.setTitle(nSelected + " selected");
            if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                // When there is no caller to return to, adding needs at least one contact, so at
                // zero the item is disabled and dimmed to alpha 130 of 255; a caller may receive
                // an empty selection, so the item stays enabled.
                if (!isStartedForResult) {
                    if (nSelected == 0) {
                        menu.findItem(R.id.action_add_to_group).setEnabled(false);
                        menu.findItem(R.id.action_add_to_group).getIcon().setAlpha(130);
                    } else {
                        menu.findItem(R.id.action_add_to_group).setEnabled(true);
                        menu.findItem(R.id.action_add_to_group).getIcon().setAlpha(255);
                    }
                } else {
                    menu.findItem(R.id.action_add_to_group).setEnabled(true);
                    menu.findItem(R.id.action_add_to_group).getIcon().setAlpha(255);
                }
            }
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // In picker mode the action mode is the screen's main control, so closing it is
            // handled like the back button; in own-contacts mode it only clears the selection.
            if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                onBackPressed();
            } else {
                clearActionMode();
            }

        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // The positions are read before the switch so both actions work on the selection as it
            // is at the moment of the click.
            List<Integer> currentCheckedPositions = multiSelector.getSelectedPositions();

            switch (item.getItemId()) {
                case R.id.action_add_to_group:
                    addSelectedContactsToGroup(currentCheckedPositions);
                    return true;
                case R.id.action_delete_contact:
                    deleteSelectedContactsConfirmationDialog(currentCheckedPositions, mode);
                    return true;
                default:
                    break;
            }
            return false;
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list_details_view);
        ButterKnife.bind(this);

        // The screen type comes only from the intent extras. "selected_contacts" switches to
        // returning the selection to the caller, and the rotate flag controls whether the
        // selection is restored.
        Intent intent = getIntent();
        Bundle bundle = null;
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                screenType = (ScreenType) bundle.getSerializable(ARG_SCREEN_TYPE);
                if (bundle.containsKey("selected_contacts")) {
                    selectedGroupContacts = (ArrayList<Contact>) Parcels.unwrap(bundle.getParcelable("selected_contacts"));
                    isStartedForResult = true;
                }

                if (bundle.containsKey(ARG_LET_IT_ROTATE)) {
                    letItRotate = bundle.getBoolean(ARG_LET_IT_ROTATE);
                }
            }
        }

        // Views, toolbar, list and listeners are set up only when the launching intent carried
        // extras; the analytics screen name follows the screen type.
        if (bundle != null) {
            if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                analyticsManager.screenView("Contacts as selection");
            } else {
                analyticsManager.screenView("Contacts");
            }
            initViews();
            initToolbar();
            setupRecyclerView();
            addViewElementListeners();

            // On a fresh start the contacts are fetched; after recreation they are restored from
            // the bundle without a network call.
            if (savedInstanceState == null) {
                loadAndShowContacts();
            } else {
                contactlist_spinner_wrapper.setVisibility(View.VISIBLE);
                final ArrayList<Contact> contacts = Parcels.unwrap(savedInstanceState.getParcelable(STATE_CONTACTS));
                // The saved screen type overrides the one from the intent, because
                // onLoadContactsSuccess may have switched an empty picker to OWN_CONTACTS.
                screenType = (ScreenType) savedInstanceState.getSerializable(STATE_SCREEN_TYPE);
                contactListActionModeWorkAround = savedInstanceState.getBoolean("arg_hack_action_mode");
                groupInInitialEdit = savedInstanceState.getBoolean("arg_group_type_initial_edit");
                // This must run before the selection is restored: it fills the adapter and, in
                // picker mode, already reselects the group contacts into currentSelectedPositions.
                onLoadContactsSuccess(contacts);
                // restore the selection made before the configuration change
                List<Integer> selected = savedInstanceState.getIntegerArrayList(STATE_SELECTED_POSITIONS);
                if (selected != null && letItRotate) {
                    for (int i : selected) {
                        // Positions already selected are skipped because toggleSelection would
                        // deselect them. For example, with saved [2, 4] and current [4], only 2 is
                        // toggled.
                        if (currentSelectedPositions != null && currentSelectedPositions.contains(i)) {
                            continue;
                        }
                        toggleSelection(i);
                    }
                    if (actionMode != null) {
                        actionMode.invalidate();
                    }
                }
            }
        }
    }

    private void initViews() {
        // In picker mode the action mode starts immediately, so item clicks select contacts from
        // the first tap.
        switch (screenType) {
            case OWN_CONTACTS:
                if (prefsManager.getAppSettings().isDisablecontactsearch()) {
                    contacts_add_fab.setVisibility(View.GONE);
                }
                break;
            case ADD_TO_GROUP:
                contacts_add_fab.setVisibility(View.GONE);
                actionMode = startSupportActionMode(actionModeCallback);
                break;
            default:
                break;
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        disableLongClick = false;
    }

    /**
     * Request code 2112 comes from startGroupDetailActivityForOwner, and 7027 from
     * startSearchContactActivity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2112) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK the group details screen returns the title and avatar file name,
                // which are passed back to it on the next open.
                groupTitle = data.getExtras().getString("arg_group_title");
                avatarLocalDiskBitmapfilename = data.getExtras().getString("arg_avatar_bitmap");

                if (data.getExtras().containsKey("arg_hack_action_mode")) {
                    contactListActionModeWorkAround = data.getExtras().getBoolean("arg_hack_action_mode");
                }
                // Clearing the initial edit state makes later back presses reopen the group
                // details instead of leaving. The action mode is started again so the selection
                // can be shown.
                groupInInitialEdit = false;
                actionMode = null;
                actionMode = startSupportActionMode(actionModeCallback);

                // The returned contacts replace the whole selection: the old marks are cleared
                // first, then the returned contacts are marked.
                selectedGroupContacts = (ArrayList<Contact>) Parcels.unwrap(data.getExtras().getParcelable("selected_contacts"));
                clearOnlySelections();
                selectIfSelectedPositionAvailable();
            } else {
                // On cancel, the group draft is dropped and back leaves the screen again.
                groupTitle = null;
                avatarLocalDiskBitmapfilename = null;
                groupInInitialEdit = true;
            }
        }


        // A result carrying "hoomIdForDirectChat" opens that chat through the presenter; a null id
        // stops here, and a result without the key reloads the list.
        if (requestCode == 7777 && resultCode == RESULT_OK) {
            clearOnlySelections();
            if (data.getExtras() != null && data.getExtras().containsKey("hoomIdForDirectChat")) {
                String hoomid = data.getExtras().getString("hoomIdForDirectChat");
                if (hoomid == null) {
                    return;
                }
                ((ContactListPresenter) getPresenter()).getChaHoomFromHoomId(hoomid);
            } else {
                loadAndShowContacts();
            }
        }

        if (requestCode == 7027 && resultCode ==
                RESULT_OK) {
            loadAndShowContacts();
        }

    }

    /**
     * Unlike clearActionMode, this keeps the action mode open and only empties both selection
     * stores; nothing happens while no action mode is active.
     */
    private void clearOnlySelections() {
        if (actionMode != null) {
            multiSelector.clearSelections();
            adapter.clearAllSelections();
            actionMode.invalidate();
        }
    }

    /**
     * Precondition: actionMode is not null whenever there are contacts to select. Every caller
     * shown starts it first, either in initViews for picker mode or right before the call.
     */
    private void selectIfSelectedPositionAvailable() {
        if (selectedGroupContacts == null || selectedGroupContacts.size() == 0) {
            return;
        }
        // The adapter marks the rows matching the given contacts and returns their positions,
        // which become the new saved selection.
        currentSelectedPositions = adapter.selectElementsFromArray(selectedGroupContacts);

        actionMode.invalidate(); // needed, because mode otherwise does not reflect enabled state of clickable menu items

    }


    private void loadAndShowContacts() {
        contactlist_spinner_wrapper.setVisibility(View.VISIBLE);
        ((ContactListPresenter) getPresenter()).getMyContacts();
    }

    /**
     * Hides both loading indicators and turns the info text into a retry button. Error code -101
     * selects its own message string, and any other code selects the generic one.
     */
    public void onGetMyContactsError(int errorCode) {
        contactlist_spinner_wrapper.setVisibility(View.GONE);
        swipe_container.setRefreshing(false);
        info_text_view.setVisibility(View.VISIBLE);
        if (errorCode == -101) {
            info_text_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
        } else {
            info_text_view.setText(getString(R.string.retrieving_streams_error));
        }

        info_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadAndShowContacts();
            }
        });
    }

    /**
     * An empty result in picker mode leaves nothing to pick, so the screen switches to
     * OWN_CONTACTS, shows the add button again and closes the action mode.
     */
    public void onLoadContactsSuccess(ArrayList<Contact> result) {
        contactlist_spinner_wrapper.setVisibility(View.GONE);
        swipe_container.setRefreshing(false);

        if (result.size() == 0) {
            if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                screenType = ScreenType.OWN_CONTACTS;
                contacts_add_fab.setVisibility(View.VISIBLE);
                clearActionMode();
            }
            showNoResultTextView();
        } else {
            info_text_view.setVisibility(View.GONE);
        }

        // The list is replaced, not appended, so a pull-to-refresh never duplicates rows.
        adapter.clearAllData();
        adapter.addContacts(result);
        // This reads screenType after the possible switch above, so an empty list never reaches
        // selectIfSelectedPositionAvailable.
        if (screenType == ScreenType.ADD_TO_GROUP) {
            selectIfSelectedPositionAvailable();
        }
    }

    /**
     * Tapping the empty-state text opens the contact search, the same way the add button does.
     */
    private void showNoResultTextView() {
        info_text_view.setVisibility(View.VISIBLE);
        info_text_view.setText(getString(R.string.contacts_no_result));

        info_text_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSearchContactActivity();
            }
        });
    }


    /**
     * Rows are removed by contact id, not by position, so a list that changed since the dialog
     * still loses the right rows. One analytics event is sent per profile id.
     */
    public void onDeleteContactsSuccess(ArrayList<String> profileids, ArrayList<String> contactids) {
        contactlist_spinner_wrapper.setVisibility(View.GONE);
        uiManager.showToastShortSuccess(getString(R.string.contacts_deleted));
        adapter.removeElementsWithIds(contactids);
        if (adapter.getItemCount() == 0) {
            showNoResultTextView();
        }
        if (profileids != null && !profileids.isEmpty()) {
            for (String id : profileids) {
                analyticsManager.contactContactDeleted(id);
            }
        }

    }


    public void onDeleteContactError() {
        contactlist_spinner_wrapper.setVisibility(View.GONE);
    }


    /**
     * Takes the hoom id of the one-to-one chat and asks the presenter for that hoom;
     * onOpenChatHoomFromHoomIdSuccess then opens it in the message list.
     */
    public void onGetProfileDirectChatSuccess(OneToOneResponse result) {
        ((ContactListPresenter) getPresenter()).getChaHoomFromHoomId(result.getHoomid());
    }

    public void onOpenChatHoomFromHoomIdSuccess(Hoom result) {
        reloadMasterActivityWithMessageList(false, result, false);
    }

    private void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        uiManager.setSwipeColorSchema(swipe_container);
        uiManager.colorProgressBar(res, contactlist_spinner);
    }

    /**
     * Change animations are turned off so that a row whose selection mark changes is redrawn in
     * place rather than cross-faded.
     */
    private void setupRecyclerView() {
        layoutManager = new HPLinearLayoutManager(contactlist_recyclerview.getContext());
        contactlist_recyclerview.setLayoutManager(layoutManager);
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        // The adapter shares this activity's MultiSelector, so both see the same selected
        // positions.
        adapter = new ContactListAdpater(multiSelector, baseUrl);

        RecyclerView.ItemAnimator animator = contactlist_recyclerview.getItemAnimator();
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);

        contactlist_recyclerview.setAdapter(adapter);

    }

    private void addViewElementListeners() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadAndShowContacts();
            }
        });

        contacts_add_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analyticsManager.contactSearchButtonClicked();
                clearActionMode();
                startSearchContactActivity();
            }
        });


        // A tap toggles the selection while an action mode is open; otherwise, in own-contacts
        // mode, a contact with a profile id opens its direct chat through the presenter.
        adapter.setCallback(new ContactListAdpater.ContactListCallback() {
            @Override
            public void onItemClick(View v, Contact contact, int position) {
                if (actionMode != null) {
                    adapter.showHideSelectionIdentifier(position);
                    toggleSelection(position);
                } else {
                    String profileId = null;
                    if (contact.getProfilesId() != null) {
                        profileId = contact.getProfilesId().getProfileid();
                    }

                    if (profileId != null && screenType.equals(ScreenType.OWN_CONTACTS) && actionMode == null) {

                        analyticsManager.contactContactClicked(contact.getProfilesId().getProfileid());

                        ((ContactListPresenter) getPresenter()).getProfileDirectChat(profileId);

                    }
                }

            }

            @Override
            public void onItemLongClick(View v, Contact contact, int position) {
                // A long press starts the action mode on demand, and the pressed row becomes the
                // first selection.
                if (!disableLongClick) {
                    if (actionMode == null) {
                        ContactListActivity activity = ContactListActivity.this;
                        actionMode = activity.startSupportActionMode(actionModeCallback);
                    }
                    adapter.showHideSelectionIdentifier(position);
                    toggleSelection(position);
                }
            }


            @Override
            public void onAvatarClicked(View v, Contact contact) {
                // Outside picker mode the selection is dropped before the profile opens; in picker
                // mode it is kept. The view's transition name is passed along for the
                // shared-element transition.
                if (!screenType.equals(ScreenType.ADD_TO_GROUP)) {
                    clearActionMode();
                }

                if (contact.getProfilesId() != null) {
                    analyticsManager.contactAvatarClicked(contact.getProfilesId().getProfileid());
                }
                String transitionName = ViewCompat.getTransitionName(v);
                showProfile(contact, v, null, "contact", "from contacts", transitionName);
            }
        });


    }


    /**
     * The result comes back with request code 7027, and RESULT_OK reloads the list.
     */
    private void startSearchContactActivity() {
        Intent intent = new Intent(ContactListActivity.this, ContactSearchActivity.class);
        startActivityForResult(intent, 7027);
        overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
    }


    /**
     * Does nothing without an action mode. When the last selection goes away, picker mode keeps
     * the mode open and refreshes its menu, while own-contacts mode closes it.
     */
    private void toggleSelection(int position) {
        if (actionMode != null) {
            if (multiSelector.isSelected(position, 0)) {
                multiSelector.setSelected(position, 0, false);
            } else {
                multiSelector.setSelected(position, 0, true);
            }

            if (multiSelector.getSelectedPositions().size() == 0) {

                if (screenType.equals(ScreenType.ADD_TO_GROUP)) {
                    actionMode.invalidate();
                } else {
                    actionMode.finish();
                    adapter.clearAllSelections();
                }
            } else {
                actionMode.invalidate();
            }

            // Mirrors the toggle in currentSelectedPositions. The int index picks the remove(int
            // index) overload, so an entry is removed by its place. For example, [3, 5] with
            // position 5 becomes [3], and position 7 makes it [3, 5, 7].
            if (currentSelectedPositions != null) {
                boolean exsists = false;
                int selectedPositon = 0;
                int iterator = 0;
                for (int i : currentSelectedPositions) {
                    if (i == position) {
                        exsists = true;
                        selectedPositon = iterator;
                    }
                    iterator++;
                }

                if (!exsists) {
                    currentSelectedPositions.add(position);
                } else {
                    currentSelectedPositions.remove(selectedPositon);
                }
            }
        }
    }

    /**
     * An empty selection is refused only when there is no caller; a caller may receive an empty
     * list. The contacts then go to the caller or to a new group details screen.
     */
    private void addSelectedContactsToGroup(List<Integer> currentCheckedPositions) {

        if (currentCheckedPositions.size() == 0 && !isStartedForResult) {
            uiManager.showToastShortError(getString(R.string.select_atleast_one_contact));
            return;
        }

        ArrayList<Contact> selectedGroup = getSelectedContacts(currentCheckedPositions);

        if (isStartedForResult) {
            finishContactListActivityForResult(selectedGroup);
        } else {

            startGroupDetailActivityForOwner(selectedGroup, contactListActionModeWorkAround);
        }


    }

    /**
     * Positions the adapter has no contact for are skipped, so the list can be shorter than the
     * selection.
     */
    @NonNull
    private ArrayList<Contact> getSelectedContacts(List<Integer> currentCheckedPositions) {
        ArrayList<Contact> selectedGroup = new ArrayList<>();
        for (int position : currentCheckedPositions) {
            Contact contact = adapter.getItem(position);
            if (contact != null) {
                selectedGroup.add(contact);
            }
        }
        return selectedGroup;
    }

    /**
     * The contacts go back under the same "selected_contacts" key that onCreate reads when this
     * screen is the one being started.
     */
    private void finishContactListActivityForResult(ArrayList<Contact> selectedGroup) {
        Intent resultIntent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putParcelable("selected_contacts", Parcels.wrap(selectedGroup));

        resultIntent.putExtras(bundle);
        setResult(RESULT_OK, resultIntent);
        finish();
        overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
    }

    /**
     * Passes the current group draft (title, avatar file, initial edit flag) along with the
     * contacts. The result comes back in onActivityResult under request code 2112.
     */
    private void startGroupDetailActivityForOwner(ArrayList<Contact> selectedGroup, boolean hackActionMode) {
        Intent intent = new Intent(context, GroupDetailsViewActivity.class);
        intent.putExtra("selected_contacts", Parcels.wrap(selectedGroup));
        intent.putExtra("arg_group_title", groupTitle);
        intent.putExtra("arg_group_screen_type", GroupDetailsViewActivity.ScreenState.OWNER);
        intent.putExtra("arg_avatar_bitmap", avatarLocalDiskBitmapfilename);
        intent.putExtra("arg_group_type_initial_edit", groupInInitialEdit);
        intent.putExtra("arg_hack_action_mode", hackActionMode);

        startActivityForResult(intent, 2112);
        overridePendingTransition(R.anim.slideforward_in, R.anim.slideforward_out);
    }

    /**
     * The ids are read from the adapter by position only when the user confirms, so the positions
     * must still match the rows at that moment.
     */
    private void deleteSelectedContactsConfirmationDialog(final List<Integer>
                                                                  currentCheckedPositions,
                                                          final ActionMode mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.contacts_delete_dialog_title);
        builder.setMessage(R.string.contacts_delete_dialog_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                ArrayList<String> contactids = new ArrayList<>();

                ArrayList<String> profileidsForAnalytics = new ArrayList<>();

                // A profile id is added only when the contact id is present, so both lists stay
                // the same length and index-aligned; a profile id may be null.
                for (Integer i : currentCheckedPositions) {
                    String contactid = adapter.getItem(i).getContactid();
                    if (contactid != null) {
                        contactids.add(contactid);
                        profileidsForAnalytics.add(adapter.getItem(i).getProfilesId() != null
                                ? adapter.getItem(i).getProfilesId().getProfileid() : null);
                    }
                }

                // The ids are collected before this call, because finishing the mode in
                // own-contacts mode clears the selection through onDestroyActionMode.
                mode.finish();

                contactlist_spinner_wrapper.setVisibility(View.VISIBLE);
                ((ContactListPresenter) getPresenter()).deleteMyContacts(profileidsForAnalytics, contactids);

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }


    /**
     * Clears both selection stores and ends the action mode. The field is then set to null so
     * later checks treat the mode as closed.
     */
    private void clearActionMode() {
        if (actionMode != null) {
            multiSelector.clearSelections();
            adapter.clearAllSelections();
            actionMode.finish();
            actionMode = null;
        }
    }


    @Override
    public void onBackPressed() {
        // During the initial edit, back leaves the screen with the selection cleared. Otherwise
        // the action mode and selection are restored, and the group details screen is reopened
        // unless the flag asks to skip this once.
        if (groupInInitialEdit) {
			clearActionMode();
			super.onBackPressed();
			overridePendingTransition(R.anim.slidebackward_in, R.anim.slidebackward_out);
        } else {

            actionMode = startSupportActionMode(actionModeCallback);
            selectIfSelectedPositionAvailable();

            if (contactListActionModeWorkAround) {
                contactListActionModeWorkAround = false;
            } else {
                List<Integer> currentCheckedPositions = multiSelector.getSelectedPositions();
                ArrayList<Contact> selectedGroup = getSelectedContacts(currentCheckedPositions);
                startGroupDetailActivityForOwner(selectedGroup, contactListActionModeWorkAround);
            }
        }
    }

    /**
     * Own-contacts mode drops its selection before saving, while picker mode keeps it; the list,
     * screen type, positions and both flags are stored for onCreate.
     */
    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (screenType.equals(ScreenType.OWN_CONTACTS)) {
            clearOnlySelections();
        }

        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable(STATE_CONTACTS, Parcels.wrap(adapter.getValues()));
        }
        outState.putSerializable(STATE_SCREEN_TYPE, screenType);
        outState.putIntegerArrayList(STATE_SELECTED_POSITIONS, currentSelectedPositions);
        outState.putBoolean("arg_hack_action_mode", contactListActionModeWorkAround);
        outState.putBoolean("arg_group_type_initial_edit", groupInInitialEdit);
    }


}
