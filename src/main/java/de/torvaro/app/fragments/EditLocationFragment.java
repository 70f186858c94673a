/*
 * Lets the user place a location on a map, choose a radius and save it, either as a new location
 * or over an existing one. onActivityCreated reads the arguments, wires the listeners and starts
 * loading the map; when the map is ready, the maps interface restores a saved marker, reverse
 * geocodes the argument position in edit mode, or prepares an empty search for a new location, and
 * then subscribes the stream that shows or hides the save button. Search text goes to the
 * presenter, whose results come back through the public on... callbacks. Saving asks for a short
 * name and posts or puts the request through the presenter; on success, all locations are reloaded
 * and stored before navigating away. Edit mode means a location id was passed in the arguments.
 */
package de.torvaro.app.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.MasterActivity;
import de.torvaro.app.interfaces.OnFragmentInteractionListener;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.LocationPostPut;
import de.torvaro.app.model.LocationPostPutResponse;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.EditLocationPresenter;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroGeocoder;
import de.torvaro.app.tool.TorvaroMapsHelper;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.tool.floatingactionbutton.FloatingActionButton;
import de.torvaro.app.widget.TorvaroSeekBar;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

/**
 * Every getPresenter() result in this class is cast to EditLocationPresenter.
 */
@RequiresPresenter(EditLocationPresenter.class)
public class EditLocationFragment extends AbstractBaseFragment {
    /**
     * When ARG_LOCATIONID is present the fragment is in edit mode. ARG_RANGE is read as a string
     * and parsed in getCurrentActiveRange.
     */
    public final static String ARG_LOCATIONID = "arg_locid";
    public final static String ARG_LONGITUDE = "arg_longitude";
    public final static String ARG_LATITUDE = "arg_latitude";
    public final static String ARG_SHORTNAME = "arg_shortname";
    public final static String ARG_RANGE = "arg_range";
    public final static String ARG_ONBACK_WHEN_FINISHED = "arg_onback_when_finished";
    /**
     * Keys for the instance state written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String IS_CURRENT_SEARCH_STRING = "currentSearchString";
    private static final String IS_SHORTNAME_TO_SAVE = "shortNameToSave";
    private static final String IS_CURRENT_MAP_LATLONG = "currentMapLatLong";
    private static final String IS_CURRENT_MAP_MARKER_TITLE = "currentMapMarkerTitle";
    /**
     * True while a post or put request is in flight, which keeps the save button hidden. It starts
     * as false so combineLatest can emit before any save.
     */
    private final BehaviorSubject<Boolean> savingLocationSubject = BehaviorSubject.create(false);
    /**
     * Seeded with a null value so combineLatest has a value from the start. Each successful marker
     * reverse geocode pushes again, which re-checks the save button after shortnameToSave changed
     * without any text change.
     */
    private final BehaviorSubject<Void> reverseGeoCodeEvent = BehaviorSubject.create((Void)null);
    /**
     * Receives the getMapAsync callback and holds the marker position that is later saved.
     */
    private final TorvaroMapsHelper mapsHelper = new TorvaroMapsHelper();
    /**
     * Cleaned search text, rewritten on every text change inside the combineLatest function. It is
     * set to null on geocoder errors and when a new location starts.
     */
    private String currentSearchString;
    private String shortnameToSave;
    private String extras_locationid;
    private String extras_range;
    private boolean onBackWhenFinished;
    private double extras_lon;
    private double extras_lat;
    @Bind(R.id.changelocation_search_button) FloatingActionButton changelocation_search_button;
    @Bind(R.id.changelocation_search_text) EditText changelocation_search_text;
    @Bind(R.id.changelocation_search_clear) Button changelocation_search_clear;
    @Bind(R.id.changelocation_radius_seekbar) TorvaroSeekBar changelocation_radius_seekbar;
    @Bind(R.id.back_button) Button back_button;
    @Bind(R.id.changelocation_save_button) FloatingActionButton changelocation_save_button;
    @Bind(R.id.changelocation_delete_button) FloatingActionButton changelocation_delete_button;
    /**
     * Only set from restored state; onMapReady uses it to put the marker back where it was.
     */
    private LatLng currentMapLatLong;
    private String currentMapMarkerTitle;
    private TorvaroMapsHelper.TorvaroMapsInterface mapsInterface;
    /**
     * Stays null until onMapReady has run for this view, which onStart and onDestroyView rely on.
     */
    private Subscription saveButtonSubscription;

    public EditLocationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_location, container, false);
        // Fields must be bound here, because onActivityCreated uses them right after.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Restores state before onActivityCreated, so that handleExtras sees a non-null
        // shortnameToSave and keeps the name the user may have changed.
        if (savedInstanceState != null) {
            currentSearchString = savedInstanceState.getString(IS_CURRENT_SEARCH_STRING);
            shortnameToSave = savedInstanceState.getString(IS_SHORTNAME_TO_SAVE);
            currentMapLatLong = savedInstanceState.getParcelable(IS_CURRENT_MAP_LATLONG);
            currentMapMarkerTitle = savedInstanceState.getString(IS_CURRENT_MAP_MARKER_TITLE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(IS_CURRENT_SEARCH_STRING, currentSearchString);
        outState.putString(IS_SHORTNAME_TO_SAVE, shortnameToSave);
        // Stores the helper's live position rather than currentMapLatLong, so a marker placed
        // since the last restore is kept.
        outState.putParcelable(IS_CURRENT_MAP_LATLONG, mapsHelper.getCurrentPosition());
        outState.putString(IS_CURRENT_MAP_MARKER_TITLE, currentMapMarkerTitle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must run before configureToolbar and getCurrentActiveRange, because both read fields
        // that handleExtras sets.
        handleExtras();
        configureToolbar();
        // asynchronous call
        ((SupportMapFragment)getChildFragmentManager().
                findFragmentById(R.id.changelocation_search_map)).getMapAsync(mapsHelper);
        addViewElementListeners();
        // The slider limits must be set before the range is written to the slider, so the range is
        // placed on the right scale.
        initRangeSlider();
        // Either the parsed argument range or the default radius from the app settings.
        int range = getCurrentActiveRange();
        changelocation_radius_seekbar.setCorrectedRangeToSlider(range);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (isOnTopOfBackstack()) {
            analyticsManager.screenView("EditLocation");
        }
        // Map callbacks reach the fragment again once it is started. A map that became ready
        // while stopped missed onMapReady, so it is run now.
        mapsHelper.setInterface(mapsInterface);
        // A null subscription means onMapReady has not yet run for this view, so it is not run a
        // second time.
        if (mapsHelper.isReady() && saveButtonSubscription == null) {
            mapsInterface.onMapReady();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaching the interface stops map callbacks from reaching a stopped fragment; onStart
        // attaches it again.
        mapsHelper.setInterface(null);
    }

    @Override
    public void onDestroyView() {
        // Null if the map never became ready, so there is nothing to unsubscribe.
        if (saveButtonSubscription != null) {
            saveButtonSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void handleExtras() {
        Bundle extras = getArguments();
        if (extras != null) {
            extras_locationid = extras.getString(ARG_LOCATIONID);
            // A missing coordinate reads as 0.0.
            extras_lon = extras.getDouble(ARG_LONGITUDE);
            extras_lat = extras.getDouble(ARG_LATITUDE);
            // onViewCreated runs before this, so a non-null value can only come from restored
            // state.
            if (shortnameToSave == null) {
                // No app restore -> set saved shortname. After restore, shortname might already be
                // changed.
                shortnameToSave = extras.getString(ARG_SHORTNAME);
            }
            extras_range = extras.getString(ARG_RANGE);
            // False when absent, which sends the fragment to the hooms list after saving.
            onBackWhenFinished = extras.getBoolean(ARG_ONBACK_WHEN_FINISHED);
        }
    }

    private void addViewElementListeners() {
        changelocation_delete_button.setOnClickListener(new FloatingActionButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete button is only visible in edit mode, so the id passed here is the
                // argument location id.
                showDeleteConfirmDialog(extras_locationid);
            }
        });
        changelocation_save_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The save button shows only while the search text is empty. A blank preset is
                // ignored by setLocationShortnameToSave, so the existing name usually stays.
                String presetText = TorvaroValidator.getCleanString(currentSearchString);
                setLocationShortnameToSave(presetText);
                showShortnameInputAlert();
            }
        });
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFragmentBackPress();
            }
        });
        changelocation_search_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runSearch();
                // Hides the keyboard after the search starts.
                uiManager.hideSoftInputWithViewToken(v);
            }
        });
        changelocation_search_text.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                runSearch();
                // Returning true consumes every editor action, whatever its action id.
                return true;
            }
        });
        changelocation_radius_seekbar.setOnRadiusChangedListener(new TorvaroSeekBar.OnRadiusChangedListener() {
            @Override
            public void onStartTrackingTouch() {
                // The circle is drawn empty while the user drags and filled again in
                // onStopTrackingTouch.
                mapsHelper.setCircleEmpty();
            }

            @Override
            public void onRadiusChanged(int newRadius, int newRoundedRadius) {
                // The raw radius sizes the circle, while the rounded radius is used to refresh the
                // map view.
                mapsHelper.setCircleRadius(newRadius);
                mapsHelper.refreshMapView(newRoundedRadius);
            }

            @Override
            public void onStopTrackingTouch(int newRoundedRadius) {
                mapsHelper.setCircleFilled();
            }
        });
        changelocation_search_clear.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires a text change, which hides the clear button and
                // re-checks the save button.
                changelocation_search_text.getText().clear();
            }
        });
        mapsInterface = new TorvaroMapsHelper.TorvaroMapsInterface() {
            @Override
            public void reverseGeocode(LatLng latLong) {
                ((EditLocationPresenter)getPresenter()).reverseGeocodeForMarker(latLong);
            }

            // Picks one of three starts: a restored marker, a reverse geocode of the argument
            // position in edit mode, or an empty search for a new location.
            @Override
            public void onMapReady() {
                if (currentMapLatLong != null) {
                    LatLng pos = new LatLng(currentMapLatLong.latitude, currentMapLatLong.longitude);
                    setMapMarker(currentMapMarkerTitle, pos);
                } else {
                    if (isEditMode()) {
                        LatLng pos = new LatLng(extras_lat, extras_lon);
                        // The result arrives in onReverseGeocodeForMarkerSuccess, or on error
                        // enters the fallback chain through onReverseGeocodeForMarkerError.
                        reverseGeocode(pos);
                    } else {
                        ((AbstractDrawerActivity) context).startLocationCallbacksReceiver();
                        // Show keyboard
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                // The view may already be unbound when the delayed runnable runs
                                // 300 ms later, so it is checked for null.
                                if (changelocation_search_text != null) {
                                    changelocation_search_text.setFocusable(true);
                                    changelocation_search_text.setFocusableInTouchMode(true);
                                    changelocation_search_text.requestFocus();
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(changelocation_search_text,
                                            InputMethodManager.SHOW_IMPLICIT);
                                }
                            }
                        }, 300);
                        mapsHelper.recenterGermany();
                        // A new location starts with no search text and no name, so the save
                        // button stays hidden until a place is chosen.
                        currentSearchString = null;
                        shortnameToSave = null;
                    }
                }
                // The radius slider is shown only when the helper reports the map as ready.
                changelocation_radius_seekbar.setVisibility(mapsHelper.isReady() ?
                        View.VISIBLE : View.GONE);
                // combineLatest needs a value from each source before it emits. Both subjects are
                // seeded, and the RxBinding text events emit the current text on subscribe.
                configureSaveButtonStatusChanges();
            }
        };
        // This is the first attach; after it, onStop and onStart detach and attach the interface
        // again.
        mapsHelper.setInterface(mapsInterface);
    }

    /**
     * Callback from Presenter on successfully loading all locations, including the freshly created
     * one.
     * @param result obtained locations
     * @param locationIdToActivate id of the newly added location
     */
    public void onLoadLocationsSuccess(
            ArrayList<LocationModel> result, String locationIdToActivate) {
        // Share locations for other parts of the app use
        prefsManager.storeLocationsArray(result);
        // Select current location automatically
        if (locationIdToActivate != null) {
            // Stores the location whose id matches. If none matches, the chosen location stays
            // unchanged.
            for (LocationModel loc : result) {
                if (loc.getLocationId().equals(locationIdToActivate)) {
                    prefsManager.storeChosenLocation(loc);
                }
            }
        }
        // Decides where the user goes once the reload has finished.
        if (onBackWhenFinished) {
            // Return to calling fragment.
            getActivity().onBackPressed();
        } else {
            // Return to the hooms list
            ((MasterActivity)getActivity()).
                    reloadMasterActivityWithHoomsList(null, true, null);
        }
    }

    public void onLoadLocationsError() {
        // New location was saved but reloading did not work.
        String message = res.getString(R.string.error_loading_locations);
        // The location is already saved at this point, so only the toast is shown and the fragment
        // stays open.
        uiManager.showToastShortError(message);
    }

    public void onPostPutLocationSuccess(LocationPostPutResponse result) {
        String locationIdToActivate = result.getLocationId();
        // Resetting the flag lets the save button appear again once the other conditions hold.
        savingLocationSubject.onNext(false);
        uiManager.hideSoftInputWithViewToken(changelocation_search_text);
        uiManager.showToastShortSuccess(res.getString(R.string.changelocation_toast_success));
        // Next step: Update the app storage with all locations
        //  -> onLoadLocationsSuccess
        ((EditLocationPresenter)getPresenter()).loadLocations(locationIdToActivate);
    }

    public void onPostPutLocationError() {
        uiManager.showToastShortError(getString(
                R.string.error_no_internet_connection_dialog_text));
        // The flag is reset so the user can try saving again.
        savingLocationSubject.onNext(false);
    }

    public void onDeleteLocationSuccess() {
        //If location which was deleted is still chosen
        if (prefsManager.getChosenLocation() != null &&
                prefsManager.getChosenLocation().getLocationId().equals(extras_locationid)) {
            // Clears the chosen location only when it is the one that was deleted, so the app does
            // not keep a location that no longer exists.
            prefsManager.storeChosenLocation(null);
        }
        uiManager.showToastShortSuccess(res.getString(
                R.string.locations_delete_success_toast));
        loadFragment(OnFragmentInteractionListener.Section.LOCATIONS, null, null);
    }

    public void onReverseGeocodeSuccess(List<TorvaroGeocoder.TorvaroGeocoderResult> result) {
        // A single result is applied directly. Several results open a selection dialog, and a null
        // or empty list shows a toast.
        if (result != null && !result.isEmpty()) {
            if (result.size() == 1) {
                TorvaroGeocoder.TorvaroGeocoderResult selectedResult = result.get(0);
                setMapMarker(selectedResult.getAreaString(), selectedResult.getLatLng());
                // The typed search text becomes the name, not the area string. In edit mode
                // setShortNameAndClearSearch keeps the existing name.
                setShortNameAndClearSearch(currentSearchString);
            } else {
                // More than one result
                final CharSequence[] cs_listAddresses = new CharSequence[result.size()];
                // The street strings are kept in result order, so the index chosen in the dialog
                // maps to the same result.
                for (int i = 0; i < result.size(); i++) {
                    TorvaroGeocoder.TorvaroGeocoderResult element = result.get(i);
                    cs_listAddresses[i] = element.getStreetString();
                }
                showSearchResultDialog(cs_listAddresses, result);
            }
        } else {
            uiManager.showToastShortError(
                    res.getString(R.string.changelocation_no_result_found));
        }
    }

    public void onReverseGeocodeForMarkerError(LatLng position, int errorCode) {
        // This starts the fallback chain with a lookup through the Google web API.
        // onReverseGeocodeForMarkerErrorFirstFallback then tries the OSM lookup, and
        // onReverseGeocodeForMarkerErrorSecondFallback ends the chain with a toast.
        callFallbackOneReverseGeoCoding(position);
    }

    public void onReverseGeocodeForMarkerSuccess(
            TorvaroGeocoder.TorvaroGeocoderResult result) {
        String areaName = result.getAreaString();
        setMapMarker(areaName, result.getLatLng());
        // For a new location the area name becomes the short name.
        setShortNameAndClearSearch(areaName);
        // Pushing this event makes the save-button stream re-check now that the short name has
        // changed.
        reverseGeoCodeEvent.onNext((Void)null);
    }

    public void onReverseGeocodeForMarkerErrorSecondFallback(int errorCode) {
        uiManager.showToastShortError(
                getString(R.string.changelocation_toast_geocoder_error));
        currentSearchString = null;
    }

    public void onReverseGeocodeForMarkerErrorFirstFallback(
            double extras_lon, double extras_lat, int errorCode) {
        callFallbackTwoReveseGeoCodeData(extras_lon, extras_lat);
    }

    private void callFallbackOneReverseGeoCoding(LatLng position) {
        // A null position falls back to the coordinates from the arguments.
        if (position != null) {
            ((EditLocationPresenter) getPresenter()).reverseGeocodeForMarkerWithGoogleWebApi(
                    position.longitude, position.latitude);
        } else {
            // No position given: use the location from the arguments
            ((EditLocationPresenter) getPresenter()).reverseGeocodeForMarkerWithGoogleWebApi(
                    extras_lon, extras_lat);
        }
    }

    private void callFallbackTwoReveseGeoCodeData(double extras_lon, double extras_lat) {
        ((EditLocationPresenter) getPresenter()).reverseGeocodeForMarkerWithOsm(
                extras_lon, extras_lat);
    }

    private void setShortNameAndClearSearch(String newname) {
        // In edit mode the name the user already gave is kept.
        if (!isEditMode()) {
            // Only set the shortname automatically for new locations
            shortnameToSave = newname;
        }
        // Clearing the text emits an empty text change, which can make the save button appear.
        changelocation_search_text.getText().clear();
        changelocation_search_text.clearFocus();
    }

    /**
     * Shows a list of possible locations from the search result.
     * @param cs_listAddresses street names as possible entries
     * @param result geocoding results containing the detailed searchresults
     */
    public void showSearchResultDialog(CharSequence[] cs_listAddresses,
                                       final List<TorvaroGeocoder.TorvaroGeocoderResult> result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.AlertDialogCustom);
        builder.setTitle(R.string.changelocation_select_from_resultlist);
        builder.setNeutralButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //Cancel
                    }
                });
        builder.setItems(cs_listAddresses, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int position) {
                // The index of the tapped item is the index of the matching result.
                TorvaroGeocoder.TorvaroGeocoderResult selectedResult = result.get(position);
                setMapMarker(selectedResult.getAreaString(), selectedResult.getLatLng());
                setShortNameAndClearSearch(currentSearchString);
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private void setMapMarker(String title, LatLng latLong) {
        currentMapMarkerTitle = title;
        // The marker circle uses the slider's current corrected radius.
        int range = changelocation_radius_seekbar.getCorrectedRangeFromSlider();
        mapsHelper.setMapMarker(title, latLong, range);
        hideSoftInputFromWindow();
    }

    private void runSearch() {
        int minSearchLength = 3;
        // At least three Unicode characters are needed. For example, "ab" shows the toast, while
        // "abc" reaches the presenter.
        if (TorvaroConverter.getUnicodeLength(currentSearchString) < minSearchLength) {
            // The placeholder in the string resource is filled with "3".
            String toasttext = String.format(
                    res.getString(R.string.changelocation_toast_min_search_length),
                    String.valueOf(minSearchLength));
            uiManager.showToastShortError(toasttext);
        } else {
            ((EditLocationPresenter) getPresenter()).geocode(currentSearchString);
        }
    }

    public void onReverseGeocodeError() {
        uiManager.showToastShortError(res.getString(R.string.changelocation_toast_geocoder_error));
        currentSearchString = null;
    }

    /**
     * Set the default range of the editing location to what was provided by the location
     * activation distance. If this is not available, set it to the default range of a new location.
     * @return the range provided
     */
    public int getCurrentActiveRange() {
        // If no range is in extras, this is a new position.
        int defaultRange = prefsManager.getAppSettings().getAlwaysOnLocationDefaultRadius();
        int radius;
        // For example, "1500" gives 1500, a string that cannot be parsed falls back to the
        // default, and a missing argument also uses the default.
        if (extras_range != null)  {
            try {
                radius = Integer.parseInt(extras_range);
            } catch (Exception e) {
                radius = defaultRange;
            }
        } else {
            radius = defaultRange;
        }
        return radius;
    }

    private void saveLocation(
            String locationShortName, int locationRadius) {
        // Build request and store location via network task.
        LocationPostPut request =
                new LocationPostPut.Builder().
                        position(new double[] {mapsHelper.getCurrentPosition().longitude,
                                mapsHelper.getCurrentPosition().latitude}).
                        shortname(locationShortName).
                        radius(locationRadius).
                        build();
        // The save button is hidden before the request starts and shown again by the success or
        // error callback.
        savingLocationSubject.onNext(true);
        // Edit mode puts the request to the existing id; otherwise a new location is posted.
        if (isEditMode()) {
            //Put to existing location
            ((EditLocationPresenter)getPresenter())
                    .putLocation(request, extras_locationid);
        } else {
            //Add new location to database
            ((EditLocationPresenter)getPresenter()).postLocation(request);
        }
    }

    public void setLocationShortnameToSave(String s) {
        // Ignores null and empty strings, so an existing name is never wiped this way.
        if (s != null && !s.equals("")) {
            shortnameToSave = s;
        }
    }

    private void showShortnameInputAlert() {
        // The radius is captured when the dialog opens; moving the slider afterwards does not
        // change what is saved.
        final int radius = changelocation_radius_seekbar.getCorrectedRangeFromSlider();
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.dialog_edit_location_details, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.AlertDialogCustom);
        builder.setTitle(R.string.changelocation_dialog_shortname_title);
        builder.setView(view);
        final EditText changelocation_dialog_shortname = (EditText) view.
                findViewById(R.id.changelocation_dialog_shortname);
        Button changelocation_dialog_shortname_clear = (Button) view.
                findViewById(R.id.changelocation_dialog_shortname_clear);
        changelocation_dialog_shortname.setText(shortnameToSave);
        // Puts the cursor at the end of the name, or at 0 when there is no name.
        changelocation_dialog_shortname.setSelection(
                shortnameToSave != null ? shortnameToSave.length() : 0);
        changelocation_dialog_shortname_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changelocation_dialog_shortname.setText("");
            }
        });
        // A listener is set here so that the button exists; the real one replaces it after show,
        // so an invalid entry does not close the dialog.
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Positive button behavior is overridden after the dialog is shown
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {}
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
        // The button can be fetched only after show() has been called.
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String shortname = TorvaroValidator.
                        getCleanString(changelocation_dialog_shortname.getText().toString());
                // The dialog closes and the save starts only when the radius passes validation and
                // the name is non-empty. An empty name shows its own toast, and an invalid radius
                // leaves the dialog open.
                if (torvaroValidator.isValidWithToast("" + radius, "radius") &&
                            !shortname.equals("")) {
                    dialog.dismiss();
                    saveLocation(shortname, radius);
                } else if (shortname.equals("")) {
                    uiManager.showToastShortError(
                            getString(R.string.locations_please_name_location));
                }
            }
        });
    }

    public void initRangeSlider() {
        AppSettings appSettings = prefsManager.getAppSettings();
        // The slider steps and limits come from the stored app settings.
        int[] seekBarSteps = appSettings.getSliderStepsRadius();
        int minValue = appSettings.getMinLocationRadius();
        int maxValue = appSettings.getMaxLocationRadius();
        changelocation_radius_seekbar.setSeekBarLimits(minValue, maxValue, seekBarSteps);
    }

    private void configureSaveButtonStatusChanges() {
        Observable<TextViewTextChangeEvent> changeLocationTextObservable =
                RxTextView.textChangeEvents(changelocation_search_text);

        saveButtonSubscription = Observable.combineLatest(changeLocationTextObservable,
                savingLocationSubject, reverseGeoCodeEvent,
                new Func3<TextViewTextChangeEvent, Boolean, Void, Boolean>() {
                    @Override
                    public Boolean call(TextViewTextChangeEvent textViewChange, Boolean savingLocation, Void reverse) {
                        // Side effect: every text change also refreshes currentSearchString for
                        // runSearch and the save button.
                        currentSearchString = TorvaroValidator.getCleanString(
                                textViewChange.text().toString());
                        boolean locationAlreadyHasName = shortnameToSave != null &&
                                !shortnameToSave.isEmpty();
                        // For example, empty text, shortname "Home" and no save in flight give
                        // true, so the button shows; typing one letter hides it again.
                        return currentSearchString.isEmpty() &&
                                locationAlreadyHasName && !savingLocation;
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean enableSaveButton) {
                        if (enableSaveButton) {
                            changelocation_save_button.setVisibility(View.VISIBLE);
                        } else {
                            changelocation_save_button.setVisibility(View.GONE);
                        }
                        // The clear button shows whenever there is any search text.
                        changelocation_search_clear.setVisibility(
                                currentSearchString.length() > 0 ? View.VISIBLE : View.GONE);
                    }
                });
    }

    private void showDeleteConfirmDialog(final String delpos_id) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.AlertDialogCustom);
        builder.setTitle(R.string.locations_delete_dialog_title);
        builder.setMessage(R.string.locations_delete_dialog_message);
        builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                EditLocationPresenter locationsPresenter = (EditLocationPresenter) getPresenter();
                // Deletes the location with the id captured when the dialog was opened.
                locationsPresenter.deleteLocation(delpos_id);
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Cancel
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private Boolean isEditMode() {
        // Returns true exactly when a location id came in the arguments.
        return extras_locationid != null;
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        // Only an existing location can be deleted, so the delete button is hidden for new ones.
        if (isEditMode()) {
            changelocation_delete_button.setVisibility(View.VISIBLE);
        } else {
            changelocation_delete_button.setVisibility(View.GONE);
        }
    }
}
