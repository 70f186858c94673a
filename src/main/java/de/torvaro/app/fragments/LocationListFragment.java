/*
 * Lists saved locations in a RecyclerView through LocationListAdapter.
 * LocationListPresenter.loadLocations delivers the list back through onLoadLocationsSuccess or
 * onLoadLocationsError. Choosing a location stores it in preferences, asks the server to activate
 * it (row 0 excepted), marks it in the adapter and reloads the master activity's hooms list. A
 * long press opens a contextual action mode whose MultiSelector the adapter shares. While it is
 * open, taps toggle selection, and delete passes the selected ids to the presenter. The presenter
 * answers through onDeleteLocationsSuccess, which reloads the list.
 */
package de.torvaro.app.fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.android.multiselector.ModalMultiSelectorCallback;
import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.adapters.LocationListAdapter;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.ActivateLocationRequest;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.LocationListPresenter;
import de.torvaro.app.tool.TorvaroAnalyticsManager;
import de.torvaro.app.tool.TorvaroPreferencesManager;

import java.util.ArrayList;

/**
 * The saved locations. Row 0 is the current (GPS) location; a tap chooses a location, the edit
 * icon opens EditLocationFragment, a long press selects locations for deletion.
 */
@RequiresPresenter(LocationListPresenter.class)
public class LocationListFragment extends AbstractBaseFragment {

    /**
     * Shared by the adapter and the action-mode callback. Selections are keyed by adapter
     * position, with item id 0.
     */
    private final MultiSelector multiSelector = new MultiSelector();
    private LocationListAdapter adapter;
    /**
     * Non-null only while the contextual mode is showing. onItemClick checks it to decide between
     * choosing a location and toggling a selection.
     */
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location_list, container, false);
        toolbar = (android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.locations_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        // The app settings' maximum radius is the fallback when no LOCATION_ALWAYSONRANGE value is
        // stored.
        int maxRange = prefsManager.getAppSettings().getMaxLocationRadius();
        adapter = new LocationListAdapter(multiSelector, torvaroValidator, prefsManager.getChosenLocation(),
                getString(R.string.in_radius_location),
                prefsManager.getInt(TorvaroPreferencesManager.IntPref.LOCATION_ALWAYSONRANGE, maxRange));
        adapter.clearAllData();
        recyclerView.setAdapter(adapter);
        adapter.setCallback(new LocationListAdapter.LocationListFragmentCallback() {
            @Override
            public void onItemClick(View view, LocationModel location, int position) {
                if (actionMode != null) {
                    // Row 0 can never be selected, so taps on it do nothing while selecting.
                    if (position != 0) {
                        toggleSelection(position);
                    }
                    return;
                }
                // Row 0 is recorded as a null chosen location, and chooseLocation then sends no
                // activation request.
                LocationModel chosen = position == 0 ? null : location;
                analyticsManager.locationSelected(chosen);
                chooseLocation(chosen);
            }

            @Override
            public void onEditClicked(View view, LocationModel location) {
                editLocation(location);
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // the current location can't be deleted
                if (position == 0) {
                    return;
                }
                if (actionMode == null) {
                    // The mode is started only once; later long presses just toggle selection.
                    actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(actionModeCallback);
                }
                toggleSelection(position);
            }
        });
        view.findViewById(R.id.locations_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analyticsManager.locationNewLocationButtonClick();
                editLocation(null);
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so the adapter exists by the time results
        // reach onLoadLocationsSuccess.
        configureToolbar();
        ((LocationListPresenter) getPresenter()).loadLocations();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Logged only when this fragment is on top. A return from the back stack is logged in
        // onResumeFromBackstack instead.
        if (isOnTopOfBackstack()) {
            analyticsManager.screenView(TorvaroAnalyticsManager.SCREEN_LOCATIONS);
        }
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        super.onResumeFromBackstack(forceReload);
        analyticsManager.screenView(TorvaroAnalyticsManager.SCREEN_LOCATIONS);
        // back from the editor: the saved locations and the chosen one may have changed
        adapter.setActiveLocation(prefsManager.getChosenLocation());
        ((LocationListPresenter) getPresenter()).loadLocations();
    }

    public void onLoadLocationsSuccess(ArrayList<LocationModel> locations) {
        // The list is stored in preferences and then replaces the adapter's rows. clearAllData
        // runs first, so a reload does not add the rows a second time.
        prefsManager.storeLocationsArray(locations);
        adapter.clearAllData();
        adapter.addElements(locations);
    }

    /**
     * errorCode is not used; every failure shows the same toast.
     */
    public void onLoadLocationsError(int errorCode) {
        uiManager.showToastShortError(getString(R.string.error_loading_locations));
    }

    public void onDeleteLocationsSuccess() {
        // Reloads so that the list shows the deletion.
        uiManager.showToastShortSuccess(getString(R.string.locations_delete_success_toast));
        ((LocationListPresenter) getPresenter()).loadLocations();
    }

    private void chooseLocation(LocationModel location) {
        // Null is stored when the current (GPS) location is chosen.
        prefsManager.storeChosenLocation(location);
        if (location != null) {
            // Only a saved location is activated on the server. The call is enqueued, and its
            // answer is not handled here.
            httpHelper.enqueueCall(apiManager.getLocationApi().activateLocation(new ActivateLocationRequest(), location.getLocationId()));
        }
        adapter.setActiveLocation(location);
        ((MasterActivity) getActivity()).reloadMasterActivityWithHoomsList(null, true, null);
    }

    private void editLocation(LocationModel location) {
        Bundle args = new Bundle();
        // This argument is always true from this screen, whether editing or creating.
        args.putBoolean(EditLocationFragment.ARG_ONBACK_WHEN_FINISHED, true);
        if (location != null) {
            args.putString(EditLocationFragment.ARG_LOCATIONID, location.getLocationId());
            // getPosition holds longitude at index 0 and latitude at index 1.
            args.putDouble(EditLocationFragment.ARG_LONGITUDE, location.getPosition()[0]);
            args.putDouble(EditLocationFragment.ARG_LATITUDE, location.getPosition()[1]);
            args.putString(EditLocationFragment.ARG_SHORTNAME, location.getShortName());
            // The radius is passed as text; a radius of 500 becomes "500".
            args.putString(EditLocationFragment.ARG_RANGE, String.valueOf(location.getRadius()));
        }
        loadFragment(OnFragmentInteractionListener.Subsection.EDIT_LOCATION, args, null, false);
    }

    private void toggleSelection(int position) {
        // Flips the selection at position with item id 0. When the last selection goes, the mode
        // is finished, and onDestroyActionMode then clears actionMode.
        multiSelector.setSelected(position, 0, !multiSelector.isSelected(position, 0));
        if (multiSelector.getSelectedPositions().isEmpty() && actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * The super calls let ModalMultiSelectorCallback keep multiSelector's selection mode in step
     * with the action mode.
     */
    private final ActionMode.Callback actionModeCallback = new ModalMultiSelectorCallback(multiSelector) {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            super.onCreateActionMode(mode, menu);
            mode.getMenuInflater().inflate(R.menu.toolbar_menu_locations_contextual, menu);
            return true;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            if (item.getItemId() != R.id.action_delete_location) {
                // Any other menu item is left unhandled.
                return false;
            }
            ArrayList<String> locationIds = new ArrayList<>();
            // The ids are gathered before clearSelections, which drops the positions they depend
            // on.
            for (Integer position : multiSelector.getSelectedPositions()) {
                locationIds.add(adapter.getItem(position).getLocationId());
            }
            ((LocationListPresenter) getPresenter()).deleteLocations(locationIds);
            multiSelector.clearSelections();
            mode.finish();
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            super.onDestroyActionMode(mode);
            // Reset so that the next long press starts a new mode.
            actionMode = null;
        }
    };
}
