/*
 * Shows the words of the user's filter list from the stored settings and lets the user delete one
 * word or all of them after a confirmation dialog. onCreate binds the views, reads the settings id
 * from the intent extras, builds the RecyclerView with its adapter and sets up the toolbar.
 * onResume reloads the list from preferences. Each confirmed delete changes the adapter first.
 * saveListAndRefresh then writes the adapter's values back to preferences, reloads the list and
 * queues a PUT of the settings to the server. The screen closes itself with a toast once the list
 * is empty.
 */
package de.torvaro.app.activity.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.adapters.SearchTermListAdapter;
import de.torvaro.app.model.Settings;

import java.util.ArrayList;

public class SearchTermsListActivity extends AbstractBaseActivity {

    /**
     * Intent extra key whose string value is passed as the settings id in the PUT request.
     */
    public static final String ARG_SETTINGS_ID = "settings_id";

    private SearchTermListAdapter adapter;
    LinearLayoutManager layoutManager;
    @Bind(R.id.filterlist_recyclerview)
    RecyclerView filterlist_recyclerview;
    @Bind(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Stays null when the intent has no ARG_SETTINGS_ID extra, and is then sent as null to
     * putSettings.
     */
    private String settings_id = null;

    //================================================================================
    // Default Lifecycle Methods
    //================================================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView so the bound ids exist in the inflated
        // layout. setupRecyclerView and initToolbar then use the bound fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_term_list);
        ButterKnife.bind(this);

        handleExtras();
        setupRecyclerView();
        initToolbar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The delete callback is attached on start and detached in onStop, so row delete clicks
        // only open a dialog while the activity is visible.
        adapter.setCallback(new SearchTermListAdapter.SearchTermsAdapterCallback() {

            @Override
            public boolean onDeleteClicked(View v, int position) {
                deleteDialog(position);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list matched to preferences. It also runs right
        // after onCreate, when the adapter already exists.
        refreshList();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (adapter != null) {
            adapter.setCallback(null);
        }
    }

    //================================================================================
    // SetUp
    //================================================================================
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(context);
        filterlist_recyclerview.setLayoutManager(layoutManager);
        adapter = new SearchTermListAdapter();
        filterlist_recyclerview.setAdapter(adapter);
    }

    public void handleExtras() {
        // use this method to handle any provided arguments / extras
        Bundle args = null;
        Intent intent = getIntent();
        if (intent != null) {
            args = intent.getExtras();
        }
        // A missing intent, missing extras or missing key all leave settings_id unchanged as null.
        if (args != null && args.containsKey(ARG_SETTINGS_ID)) {
            settings_id = args.getString(ARG_SETTINGS_ID);
        }
    }

    //================================================================================
    // Helper Methods
    //================================================================================
    public void refreshList() {
        // read filter list and refresh list
        Settings mSettings = prefsManager.getUserSettings();
        ArrayList<String> words = mSettings.getInHoomFilterList();
        // Clearing before adding keeps the adapter from holding the old words twice after a
        // reload.
        adapter.clearAllData();
        adapter.addElements(words);
        // Both a null list and an empty list end here. For example, after confirming deletion of
        // the last word the stored list is empty, so this toast shows and the activity finishes.
        if (!(words != null && words.size() > 0)) {
            uiManager.showToastShortError(res.getString(R.string.settings_toast_no_more_words_to_edit));
            finish();
        }
    }

    public void saveListAndRefresh() {
        Settings mSettings = prefsManager.getUserSettings();
        // The adapter is taken as the source of truth: its values, already changed by the dialog
        // action, overwrite the stored filter list.
        mSettings.setInHoomFilterList(adapter.getValues());
        prefsManager.storeUserSettings(mSettings);

        // This may call finish() when the list became empty. The server request below is still
        // queued afterward.
        refreshList();

        // also send settings to server
        mSettings.setSettingId(null);  // don't send settingId with this request
        httpHelper.enqueueCall(apiManager.getSettingsApi().putSettings(mSettings, settings_id));

    }

    private void deleteDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.dialog_delete_hoom_filter_single_confirmation_title);
        builder.setMessage(R.string.dialog_delete_hoom_filter_single_confirmation_text);
        builder.setPositiveButton(R.string.dialog_delete_hoom_filter_single_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // position is the adapter index captured when the row's delete was clicked. It is
                // only removed if the user confirms.
                adapter.removePositionAt(position);
                saveListAndRefresh();
            }
        });
        // The cancel button has an empty listener. Pressing it just closes the dialog and changes
        // nothing.
        builder.setNegativeButton(R.string.dialog_delete_hoom_filter_single_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }


    //================================================================================
    // Toolbar Menu Methods
    //================================================================================
    protected void initToolbar() {
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.inflateMenu(R.menu.toolbar_menu_search_terms);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                boolean resultValue;
                // Only the delete-all item is consumed. Any other item returns false, so it is
                // left to other handlers.
                switch (item.getItemId()) {
                    case R.id.menu_delete_all:
                        deleteAllDialog();
                        resultValue = true;
                        break;
                    default:
                        resultValue = false;
                        break;
                }
                return resultValue;
            }
        });
        toolbar.setTitle(R.string.actionbar_header_filterlist);
    }

    private void deleteAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setTitle(R.string.dialog_delete_hoom_filter_all_confirmation_title);
        builder.setMessage(R.string.dialog_delete_hoom_filter_all_confirmation_text);
        builder.setPositiveButton(R.string.dialog_delete_hoom_filter_all_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Empties the whole adapter. The save that follows stores an empty list, and the
                // refresh then closes the screen.
                adapter.clearAllData();
                saveListAndRefresh();
            }
        });
        builder.setNegativeButton(R.string.dialog_delete_hoom_filter_all_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }
}
