/*
 * Screen for writing a new hoom or editing an existing one: text, expiry date, stream category,
 * comment permission and one optional image, GIF or voice note, saved from the toolbar.
 * onActivityCreated reads the arguments and sets edit mode when a hoom was passed. On a fresh
 * start it then either fills the form from that hoom or reverse-geocodes the current location into
 * a place name. Saving builds a HoomPostPut request for EditHoomPresenter; the success callbacks
 * continue with the attachment, and the upload callbacks reload the hooms or conversation list.
 * The save button's enabled state is derived each time from the location search flag, the double
 * post block, the place name and the recording state.
 */
package de.torvaro.app.fragments;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;
import at.grabner.circleprogress.TextMode;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.maps.model.LatLng;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.AbstractDrawerActivity;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.HoomPostPut;
import de.torvaro.app.model.LocationModel;
import de.torvaro.app.model.SelectableStream;
import de.torvaro.app.model.Stream;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.presenter.EditHoomPresenter;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroGeocoder;
import de.torvaro.app.tool.TorvaroPreferencesManager;
import de.torvaro.app.tool.TorvaroValidator;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.parceler.Parcels;

/**
 * Implementing OnDateSetListener lets the DatePickerDialog opened by showDatePickerDialog report
 * straight back to onDateSet. The presenter named in the annotation is cast to EditHoomPresenter
 * wherever the fragment calls it.
 */
@RequiresPresenter(EditHoomPresenter.class)
public class EditHoomFragment extends AbstractAttachmentUploadFragment implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Argument keys read by handleExtras and goBackToTopActivity; code that builds this fragment
     * must put its values under these keys.
     */
    public static final String ARG_CURRENT_LONGLAT = "currentLongLat";
    public static final String ARG_CURRENT_TORVARO_LOCATION = "currentTorvaroLocation";
    public static final String ARG_HOOM = "hoom";
    /**
     * This is not an argument key. It is the name of the private file to which
     * createLocalImageFromBitmap writes the PNG before the zoom activity is started.
     */
    public static final String ARGUMENT_SAVE_IMAGE_FOR_ZOOM = "myEditHoomImage";
    public static final String ARG_STREAMLIST = "streamlist";
    public static final String ARG_HOOMS_LIST_STATE_BUNDLE = "hoomsListStateBundle";
    public static final String ARG_LAYOUT_TYPE = "layoutType";
    public static final String ARG_IS_FROM_CONVERSATION_LIST = "isFromConversationList";

    /**
     * Keys for the saved instance state, written in onSaveInstanceState and read in onViewCreated.
     * IS_CURRENT_LONG_LAT has the same string as ARG_CURRENT_LONGLAT, but the two are used in
     * different bundles.
     */
    private static final String IS_CURRENT_LONG_LAT = "currentLongLat";
    private static final String IS_EXPIRATION_DATE = "expirationDate";
    private static final String IS_LOCATION_SEARCH_MODE = "locationSearchMode";
    private static final String IS_SELECTABLE_STREAM_LIST = "selectableStreamList";
    private static final String IS_REVERSE_GEOCODING_NAME = "reverseGeocodingName";
    private static final String IS_ONLINE_RECORDING_EXISTS = "onlineRecording";
    /**
     * Device position. It is preferred over currentTorvaroLocation for geocoding, but when a new
     * hoom is posted a chosen torvaro location takes precedence and only its id is sent.
     */
    private Location currentLongLat;
    private LocationModel currentTorvaroLocation;
    /**
     * The hoom being edited, or null when a new one is created; editMode is derived from it in
     * onActivityCreated.
     */
    private Hoom hoom;
    private boolean editMode = false;
    /**
     * True when the edited hoom was already used or has private chat responses. The text field is
     * then disabled and the character counter hidden.
     */
    private boolean _hoomHasChats = false;
    /**
     * Set when a post or put request is sent and cleared on error or when the spinner is hidden.
     * While it is set, the save button is disabled, so a second tap cannot send the request again.
     */
    private boolean doublePostBlockEnabled = false;
    /**
     * setDate always sets the time to 23:59:59 local time of the chosen day; the value is
     * persisted as epoch milliseconds.
     */
    private Date expirationDate;
    /**
     * While true, the save button stays disabled, and onStart asks the activity for location
     * updates when the fragment is on top.
     */
    private boolean locationSearchMode = false;
    /**
     * Streams offered in the category spinner, in spinner order. The spinner has one extra
     * placeholder entry after them, so the placeholder's position equals size().
     */
    private ArrayList<SelectableStream> selectableStreamList;
    @Bind(R.id.createhoom_charsleft)
    TextView createhoom_charsleft;
    @Bind(R.id.createhoom_expirationdate)
    TextView createhoom_expirationdate;
    @Bind(R.id.createhoom_text)
    EditText createhoom_text;
    @Bind(R.id.createhoom_imageview_attachment)
    ImageView createhoom_imageview_attachment;
    @Bind(R.id.createhoom_imageview_attachment_wrapper)
    FrameLayout createhoom_imageview_attachment_wrapper;
    /**
     * Shown together with any attachment preview and hidden when the attachment is removed; the
     * keyboard listener scrolls to its bottom edge.
     */
    @Bind(R.id.createhoom_charsleft_dupicate)
    TextView createhoom_charsleft_dupicate;
    @Bind(R.id.createhoom_content_scrollview)
    ScrollView createhoom_content_scrollview;
    @Bind(R.id.createhoom_spinner_wrapper)
    LinearLayout createhoom_spinner_wrapper;
    @Bind(R.id.createhoom_spinner)
    ProgressBar createhoom_spinner;
    /**
     * Bound from the switch id; its checked state is sent as allowcomments.
     */
    @Bind(R.id.createhoom_allowcomments_switch)
    SwitchCompat createhoom_allowcomments_checkbox;
    @Bind(R.id.createhoom_spinner_category)
    Spinner createhoom_spinner_category;
    @Bind(R.id.createhoom_spin_category_loading)
    TextView createhoom_spin_category_loading;
    @Bind(R.id.createhoom_spin_location)
    TextView createhoom_spin_location;
    @Bind(R.id.select_recording)
    ImageButton select_recording;
    @Bind(R.id.circleView)
    CircleProgressView mCircleViewTimer;
    @Bind(R.id.cancel_recording)
    ImageButton cancel_recording;
    @Bind(R.id.audio_record_layout)
    RelativeLayout audio_record_layout;
    @Bind(R.id.createhoom_imageview_attachment_audio_wrapper)
    FrameLayout createhoom_imageview_attachment_audio_wrapper;
    @Bind(R.id.audio_time)
    TextView audio_time;
    @Bind(R.id.play_pause_edit_hoom)
    ImageView play_pause_edit_hoom;
    @Bind(R.id.mic_icon_edit_hoom)
    ImageView mic_icon_edit_hoom;

    /**
     * Set by deleteAttachment only when the edited hoom already has an attachment id.
     * onPutHoomSuccess then deletes that attachment through the presenter instead of uploading a
     * new one.
     */
    boolean removeAttachment = false;
    /**
     * Chooses which list goBackToTopActivity reloads: the conversation list or the hooms list.
     */
    boolean isFromConversationList = false;
    /**
     * True when the edited hoom's attachment is audio. Playback then uses the hoom's download URL
     * instead of a local recording, and the picker dialog hides the camera and gallery entries.
     */
    boolean audioOnlineExsists = false;

    /**
     * The attachment dialog offers a voice note only in LIST layout; GRID is the default when the
     * arguments carry no layout type.
     */
    HoomsListChildFragment.LayoutType layoutType = HoomsListChildFragment.LayoutType.GRID;

    // time of the last accepted audio click, for mis-click prevention
    protected long mLastAudioClickTime = 0;

    /**
     * Assigned in configureToolbar. updateToolbarSaveButton reads it, so that method must not run
     * before the toolbar menu has been inflated.
     */
    private Menu optionsMenu;
    /**
     * Place name of the hoom, sent as locationname. The save button stays disabled while it is
     * null.
     */
    private String reverseGeocodingName;
    /**
     * Created without a looper argument, so it posts to the looper of the thread that constructs
     * the fragment; runnableCode runs there.
     */
    Handler handler = new Handler();

    /**
     * Polling loop, posted in onStart and removed in onStop. While the audio preview is visible
     * and the audio note manager reports that an update is needed, it refreshes the preview: from
     * the hoom's download URL for online audio, or from the local recording otherwise.
     */
    private Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            if (createhoom_imageview_attachment_audio_wrapper.getVisibility() == View.VISIBLE) {
                if (audioOnlineExsists) {
                    if (audioNoteManager.checkIfNeedsUpdate()) {
                        audioNoteManager.updateFrameLayout(createhoom_imageview_attachment_audio_wrapper,
                                hoom.getAudioUrl(prefsManager.getAppSettings()
                                        .getBaseUrlAttachmentDownload()));
                    }
                } else {
                    if (audioNoteManager.checkIfNeedsUpdate()) {
                        audioNoteManager.updateFrameLayoutLocal(createhoom_imageview_attachment_audio_wrapper);
                    }
                }
            }
            // The runnable reposts itself every 10 ms, so the loop continues until onStop removes
            // it with removeCallbacks.
            handler.postDelayed(runnableCode, 10);
        }
    };

    /**
     * Set when a layout pass sees the keyboard open; the next layout pass uses it to trigger the
     * scroll.
     */
    private boolean isWatchingKeyboard = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_hoom, container, false);
        ButterKnife.bind(this, view);
        // Infers the keyboard from layout changes, using the gap between the root height and this
        // view's height. Example: root 1920 and view 1100 give 820, which is more than 200, so the
        // first such pass marks the keyboard as open. The next pass while the flag is set posts
        // the scroll and resets the flag, whatever the gap is then.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // a height difference of more than 200px is taken as an open keyboard
                int heightDiff = view.getRootView().getHeight() - view.getHeight();
                if (heightDiff > 200 && !isWatchingKeyboard) {
                    isWatchingKeyboard = true;
                } else if (isWatchingKeyboard && createhoom_content_scrollview != null) {
                    // Posted so that the scroll runs after the current layout pass. It scrolls
                    // only while an attachment is shown, bringing the bottom of the duplicate
                    // counter into view.
                    createhoom_content_scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            if (showRemoveAttachment() && createhoom_charsleft_dupicate!= null) {
                                createhoom_content_scrollview.smoothScrollTo(0, createhoom_charsleft_dupicate.getBottom());
                            }
                        }
                    });
                    isWatchingKeyboard = false;
                }
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated. There, handleExtras overwrites the restored
        // currentLongLat from the arguments but keeps a restored stream list, because it only
        // fills the list when it is null.
        if (savedInstanceState != null) {
            //Restore the fragment's state here
            currentLongLat = savedInstanceState.getParcelable(IS_CURRENT_LONG_LAT);
            // Only a positive stored time is turned into a Date; a missing key or 0 leaves
            // expirationDate unchanged.
            if (savedInstanceState.containsKey(IS_EXPIRATION_DATE)) {
                long t = savedInstanceState.getLong(IS_EXPIRATION_DATE);
                if (t > 0) {
                    expirationDate = new Date(t);
                }
            }
            locationSearchMode = savedInstanceState.getBoolean(IS_LOCATION_SEARCH_MODE);
            selectableStreamList = Parcels.unwrap(savedInstanceState.getParcelable(IS_SELECTABLE_STREAM_LIST));
            reverseGeocodingName = savedInstanceState.getString(IS_REVERSE_GEOCODING_NAME);
            // audioRecordingExists belongs to the superclass. Together with the online flag,
            // onResume uses it to decide whether to show the preview player.
            audioRecordingExists = savedInstanceState.getBoolean("audioPreviewExists");
            audioOnlineExsists = savedInstanceState.getBoolean(IS_ONLINE_RECORDING_EXISTS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        //Save the fragment's state here
        if (currentLongLat != null) {
            outState.putParcelable(IS_CURRENT_LONG_LAT, currentLongLat);
        }
        // Written only when a date is set, matching the containsKey check used when restoring.
        if (expirationDate != null) {
            outState.putLong(IS_EXPIRATION_DATE, expirationDate.getTime());
        }
        outState.putBoolean(IS_LOCATION_SEARCH_MODE, locationSearchMode);
        // Parcels.wrap turns the list of SelectableStream into a Parcelable so it can be stored in
        // the Bundle.
        outState.putParcelable(IS_SELECTABLE_STREAM_LIST, Parcels.wrap(selectableStreamList));
        outState.putString(IS_REVERSE_GEOCODING_NAME, reverseGeocodingName);
        outState.putBoolean("audioPreviewExists", audioRecordingExists);
        outState.putBoolean(IS_ONLINE_RECORDING_EXISTS, audioOnlineExsists);
    }

    /**
     * The order of the calls matters. handleExtras must fill hoom before editMode is derived from
     * it. configureToolbar sets optionsMenu before any later step calls updateToolbarSaveButton.
     * setDefaultExpiryDate runs before loadHoomInfo, so an edited hoom's own date replaces the
     * default.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        audioNoteManager.setScreenType(HoomDetailFragment.Type.EDIT_HOOM);
        torvaroAudioHelper.setAudioHelperElements(this, prefsManager, HoomDetailFragment.Type.EDIT_HOOM);
        handleExtras();
        editMode = hoom != null;
        loadInterAd();
        configureToolbar();
        adjustImageViewDimensions();
        uiManager.colorProgressBar(res, createhoom_spinner);
        addViewElementListeners();
        setDefaultExpiryDate();
        updateHoomTextCount();
        loadImage();
        if (reverseGeocodingName != null) {
            createhoom_spin_location.setText(reverseGeocodingName);
        }
        setupStreamListSpinner();
        // The first updateHoomTextCount call above ran while this flag was still false. In edit
        // mode, loadHoomInfo calls the counter again and applies the flag to the counter's
        // visibility.
        _hoomHasChats = (hoom != null && (hoom.getUsedHoom() || hoom.getPrvChatResponseCount() > 0));
        createhoom_text.setEnabled(_hoomHasChats ? false : true);
        // Only on a fresh start: after recreation, the restored name and flags are used instead of
        // reloading the hoom or geocoding again.
        if (savedInstanceState == null) {
            if (editMode) {
                loadHoomInfo();
                updateToolbarSaveButton();
            } else {
                loadGeocodingNameFromLocation();
            }
        }
    }

    private void loadInterAd() {
        addViewManager.loadInteristialAd();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen view and the location update request apply only when this fragment is on top
        // of the back stack. onStop always switches location updates off again.
        if (isOnTopOfBackstack()) {
            analyticsManager.screenView("EditHoom");
            if (locationSearchMode) {
                ((AbstractBaseActivity) context).setNeedsLocationUpdates(true);
            }
        }
        // Starts the preview polling loop on every start. A recording that is still running gets
        // its timer and recording panel shown again.
        handler.post(runnableCode);
        if (torvaroAudioHelper.isRecording()) {
            setUpCircularViewTimer();
            audio_record_layout.setVisibility(View.VISIBLE);
            updateToolbarSaveButton();
        }
        addViewManager.loadInteristialAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the preview player whenever an online or a local audio note exists, so the preview
        // reappears after every resume.
        if ((audioOnlineExsists || audioRecordingExists)) {
            showPreviewPlayer();
        }
        updateToolbarSaveButton();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AbstractBaseActivity) context).setNeedsLocationUpdates(false);
        // Stops the polling loop started in onStart; without this call it would keep reposting
        // itself.
        handler.removeCallbacks(runnableCode);
        addViewManager.destroyInteristialAd();
    }

    @Override
    public boolean goBackWhenFinished() {
        return true;
    }

    /**
     * Hiding the spinner also lifts the double post block, so the save button becomes usable again
     * once a request has finished.
     */
    @Override
    public void updateSpinner(boolean showSpinner) {
        if (!showSpinner) {
            doublePostBlockEnabled = false;
            updateToolbarSaveButton();
        }
        updateSpinner(showSpinner, createhoom_spinner_wrapper, createhoom_content_scrollview, null, null);
    }

    /**
     * Once the new hoom exists, the attachment step runs with its new id. postNewAttachment
     * belongs to the superclass; the upload callbacks further down return to the list.
     */
    public void onPostHoomSuccess(Hoom result) {
        analyticsManager.editHoomHoomCreated(result.getHoomId());
        postNewAttachment(result.getHoomId(), null, R.string.createhoom_success,
                AbstractAttachmentUploadPresenter.AttachmentCcat.NONE);
    }

    public void onPostHoomError() {
        updateSpinner(false);
        doublePostBlockEnabled = false;
        updateToolbarSaveButton();
    }

    /**
     * When the user removed an attachment that exists on the server, the edit ends by deleting it.
     * Otherwise any newly picked attachment goes through the same upload path as for a new hoom.
     */
    public void onPutHoomSuccess() {
        if (removeAttachment) {
            ((EditHoomPresenter) getPresenter()).deleteAttachment(hoom.getHoomId(), hoom.getAttachmentId());
        } else {
            postNewAttachment(hoom.getHoomId(), null, R.string.createhoom_success,
                    AbstractAttachmentUploadPresenter.AttachmentCcat.NONE);
        }
    }

    public void onPutHoomError() {
        updateSpinner(false);
        doublePostBlockEnabled = false;
        updateToolbarSaveButton();
    }

    /**
     * The area string becomes the location name, which can enable the save button.
     */
    public void onReverseGeocodeSuccess(TorvaroGeocoder.TorvaroGeocoderResult result) {
        reverseGeocodingName = result.getAreaString();
        createhoom_spin_location.setText(reverseGeocodingName);
        updateToolbarSaveButton();
    }

    /**
     * Reverse geocoding tries up to three steps. After the presenter's reverseGeocode, a first
     * fallback uses reverseGeocodeForMarkerWithGoogleWebApi and a second uses
     * reverseGeocodeForMarkerWithOsm. Only when the second fallback fails does the user see an
     * error toast.
     */
    public void onReverseGeocodeError(LatLng latLng, int errorCode) {
        callFallbackOneReverseGeoCoding(latLng);
    }

    /**
     * Replaces the stream list with the loaded streams and rebuilds the spinner, which also
     * reselects the edited hoom's stream.
     */
    public void onLoadStreamsSuccess(ArrayList<SelectableStream> streams) {
        selectableStreamList = streams;
        setupStreamListSpinner();
    }

    public void onReverseGeocodeForMarkerErrorSecondFallback(int errorCode) {
        uiManager.showToastLongError(getString(R.string.changelocation_toast_geocoder_error));
    }

    public void onReverseGeocodeForMarkerErrorFirstFallback(final LatLng pos, int errorCode) {
        callFallbackTwoReverseGeoCoding(pos);
    }

    /**
     * Save is enabled only when location search mode is off, no request is in flight, a location
     * name is known and no recording is running. optionsMenu must already have been set by
     * configureToolbar.
     */
    private void updateToolbarSaveButton() {
        MenuItem menu_post_hoom = optionsMenu.findItem(R.id.menu_post_hoom);
        menu_post_hoom.setEnabled((!locationSearchMode && !doublePostBlockEnabled && reverseGeocodingName!= null && !torvaroAudioHelper.isRecording()));
    }

    /**
     * Replaces the recording panel with the audio preview inside the attachment wrapper, and hides
     * the image view while the audio preview is shown.
     */
    private void showPreviewPlayer() {
        audio_record_layout.setVisibility(View.GONE);
        createhoom_imageview_attachment_wrapper.setVisibility(View.VISIBLE);
        createhoom_imageview_attachment_audio_wrapper.setVisibility(View.VISIBLE);
        createhoom_imageview_attachment.setVisibility(View.GONE);
        createhoom_charsleft_dupicate.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a spinner of stream labels followed by one placeholder entry. Example with streams A
     * and B: the entries are A, B and the placeholder, and position 2 is selected first.
     * getHoomPostPutRequestBuilder treats any position not below size(), here 2, as no stream
     * chosen.
     */
    public void setupStreamListSpinner() {
        if (selectableStreamList != null) {
            ArrayList<String> streamNamesWithPlaceHolder = new ArrayList<String>();
            for (SelectableStream stream : selectableStreamList) {
                streamNamesWithPlaceHolder.add(stream.getStreamidLabel());
            }
            streamNamesWithPlaceHolder.add(getString(R.string.createhoom_spin_category_placeholder));
            createhoom_spinner_category.setVisibility(View.VISIBLE);
            createhoom_spin_category_loading.setVisibility(View.GONE);
            createhoom_spinner_category.setEnabled(true);
            createhoom_spinner_category.setClickable(true);
            createhoom_spinner_category.setAdapter(new ArrayAdapter<String>
                    (context, R.layout.widget_spinner_dropdown, streamNamesWithPlaceHolder) {

                        @Override
                        @NonNull
                        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                            View v = super.getView(position, convertView, parent);
                            // When the placeholder is the selected item, the closed spinner shows
                            // it in the secondary colour as a hint.
                            if (position == getCount() - 1) {
                                TextView textView = (TextView) v.findViewById(android.R.id.text1);
                                if (textView != null) {
                                    textView.setTextColor(getResources().getColor(R.color.colorSecondaryOne));
                                }
                            }
                            return v;
                        }

                        @Override
                        public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                            View v;
                            // In the dropdown, the placeholder row is replaced by a gone TextView
                            // of zero height, so the user cannot pick it. The other rows pass null
                            // instead of convertView, so a recycled placeholder view is never
                            // reused as a normal row.
                            if (position == getCount() - 1) {
                                TextView tv = new TextView(getContext());
                                tv.setHeight(0);
                                tv.setVisibility(View.GONE);
                                v = tv;
                            } else {
                                v = super.getDropDownView(position, null, parent);
                            }
                            parent.setVerticalScrollBarEnabled(false);
                            return v;
                        }
                    }
            );
            // The placeholder is selected first. It is then replaced by the edited hoom's stream
            // if the list contains it, or by the only stream when there is exactly one.
            createhoom_spinner_category.setSelection(createhoom_spinner_category.getAdapter().getCount() - 1);
            if (hoom != null && hoom.getStream() != null) {
                for (SelectableStream stream : selectableStreamList) {
                    if (hoom.getStream().equals(stream.getStreamid())) {
                        // indexOf gives the spinner position because the adapter entries follow
                        // the list order.
                        createhoom_spinner_category.setSelection(selectableStreamList.indexOf(stream));
                        break;
                    }
                }
            } else if (selectableStreamList.size() == 1) {
                createhoom_spinner_category.setSelection(0);
            }
        }
    }

    private void callFallbackTwoReverseGeoCoding(LatLng pos) {
        ((EditHoomPresenter) getPresenter()).reverseGeocodeForMarkerWithOsm(pos.longitude, pos.latitude);
    }

    /**
     * Fills the form from the edited hoom and starts loading its streams. The position is stored
     * as [longitude, latitude], so its elements are passed swapped when the hoom has no stored
     * location name and has to be geocoded.
     */
    public void loadHoomInfo() {
        loadImage();
        // This local shadows the field; setDate then stores the normalized date in the field.
        Date expirationDate = hoom.getExpirationDate();
        if (expirationDate != null) {
            setDate(expirationDate);
        }
        createhoom_text.setText(hoom.getMessage());
        updateHoomTextCount();
        createhoom_allowcomments_checkbox.setChecked(hoom.getAllowComments());
        reverseGeocodingName = hoom.getLocationName();
        double[] position = hoom.getPosition();
        if (reverseGeocodingName != null) {
            createhoom_spin_location.setText(reverseGeocodingName);
        } else {
            reverseGeocodeCoordinateToName(position[1], position[0]);
        }
        ((EditHoomPresenter) getPresenter()).loadSelectableStreams(hoom.getStream());
    }

    private void playPauseOnline() {
        // Ignores taps that come within 500 ms of the last accepted tap, then plays or pauses the
        // hoom's audio from its download URL.
        if(letItClick(500)) {
            audioNoteManager.play(hoom.getAudioUrl(prefsManager.getAppSettings()
                    .getBaseUrlAttachmentDownload()));
        }
    }

    /**
     * Cancels a running recording: the helper stops it without the completion callback and removes
     * the recorded audio files. The save button is then re-evaluated.
     */
    @Override
    public void stopRecording() {
        torvaroAudioHelper.stopRecordingWithOutCallBack();
        torvaroAudioHelper.removeRecordedAudioFiles(true);
        audio_record_layout.setVisibility(View.GONE);
        updateToolbarSaveButton();
    }

    private void playPauseLocal() {
        if (letItClick(500)) {
            audioNoteManager.playLocal();
        }
    }

    /**
     * The keyboard is hidden before the recording panel appears. updateToolbarSaveButton runs
     * last, so the save button reflects the recording that has just started.
     */
    private void startRecording() {
        hideSoftInputFromWindow();
        audio_record_layout.setVisibility(View.VISIBLE);
        ((EditHoomPresenter) getPresenter()).startRecording();
        updateToolbarSaveButton();
    }

    /**
     * Called once a finished recording has been written. A null spinner wrapper means the views
     * are already unbound, so the recording is discarded. Otherwise EMPTY_BYTES shows the
     * permission error and AUDIO_CANCELED is only reset, both back to NONE; any other state shows
     * the preview when a file exists.
     */
    @Override
    public void onNewRecoderAudioFileWriteUpComplete(boolean exists) {
        if(createhoom_spinner_wrapper == null) {
            torvaroAudioHelper.removeRecordedAudioFiles(true);
        } else {
            createhoom_spinner_wrapper.setVisibility(View.GONE);
            audioRecordingExists = exists;
            if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.EMPTY_BYTES)) {
                uiManager.showToastLongError(getString(R.string.erorr_recording_due_to_permissions));
                torvaroAudioHelper.recordingState = TorvaroAudioHelper.AudioRecorderState.NONE;
            } else if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.AUDIO_CANCELED)) {
                torvaroAudioHelper.recordingState = TorvaroAudioHelper.AudioRecorderState.NONE;
            } else if (audioRecordingExists) {
                showPreviewPlayer();
            }
            updateToolbarSaveButton();
        }
    }

    @Override
    public void onOldRecorderAudioFileWriteUpComplete(boolean result) {
        // Only a successful write while the recorder state is NONE becomes a usable recording with
        // a preview. Every other outcome hides the panel and clears audioRecordingExists.
        if(result && torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.NONE)) {
            audio_record_layout.setVisibility(View.GONE);
            audioRecordingExists = true;
            updateToolbarSaveButton();
            showPreviewPlayer();
        } else {
            audio_record_layout.setVisibility(View.GONE);
            audioRecordingExists = false;
            updateToolbarSaveButton();
        }
    }

    /**
     * invalidate and requestLayout make the view redraw and re-measure for the new drawable, after
     * which the image and its wrapper are shown.
     */
    private void setDrawableInImageView(Drawable croppedDrawable) {
        createhoom_imageview_attachment.setImageDrawable(croppedDrawable);
        createhoom_imageview_attachment.invalidate();
        createhoom_imageview_attachment.requestLayout();
        createhoom_imageview_attachment.setVisibility(View.VISIBLE);
        createhoom_imageview_attachment_wrapper.setVisibility(View.VISIBLE);
        createhoom_charsleft_dupicate.setVisibility(View.VISIBLE);
    }

    private void setGifInImageView() {
        // Loads the picked GIF from gifPath at 500 by 500 without disk caching. The click listener
        // is cleared afterwards, so a GIF cannot open the bitmap zoom, which works from the bitmap
        // field.
        GlideApp.with(this)
                .asGif()
                .load(gifPath)
                .override(500, 500)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_image)
                .dontTransform()
                .into(createhoom_imageview_attachment);

        createhoom_imageview_attachment.setVisibility(View.VISIBLE);
        createhoom_imageview_attachment_wrapper.setVisibility(View.VISIBLE);
        createhoom_charsleft_dupicate.setVisibility(View.VISIBLE);
        createhoom_imageview_attachment.setOnClickListener(null);
    }

    /**
     * A freshly picked attachment takes priority: a GIF from gifPath, or a bitmap that has not
     * been recycled. Only when nothing was picked does an edited hoom show its server attachment,
     * either as the audio preview or as an image or GIF loaded from its URL.
     */
    private void loadImage() {
        if (imageUploadType != null && !imageUploadType.equals(ImagePickerActivity.ImageType.NONE)) {
            if (imageUploadType.equals(ImagePickerActivity.ImageType.GIF)) {
                if (gifPath != null) {
                    setGifInImageView();
                }
            } else {
                // The recycled check keeps a BitmapDrawable from being built over a bitmap that
                // onDeleteAttachmentSuccess has already released.
                if (bitmap != null && !bitmap.isRecycled()) {
                    setDrawableInImageView(new BitmapDrawable(res, bitmap));
                    createhoom_imageview_attachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openZoomedImageFromBitmap();
                        }
                    });
                }
            }
        } else if (hoom != null) {
            String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
            if (hoom.isAudioAttachment()) {
                // Marking online audio makes play use the server URL and makes the picker dialog
                // hide the camera and gallery entries.
                audioOnlineExsists = true;
                showPreviewPlayer();
            } else {
                String imageUrl = hoom.getImageUrl(false, baseUrl);
                if (imageUrl != null) {
                    if (hoom.isImageGif()) {
                        GlideApp.with(this)
                                .asGif()
                                .load(imageUrl)
                                .override(400, 400)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .placeholder(R.drawable.default_image)
                                .into(createhoom_imageview_attachment);
                    } else {
                        GlideApp.with(this)
                                .load(imageUrl)
                                .placeholder(R.color.colorWhite)
                                .into(createhoom_imageview_attachment);
                    }
                    createhoom_imageview_attachment.setVisibility(View.VISIBLE);
                    createhoom_imageview_attachment_wrapper.setVisibility(View.VISIBLE);
                    // An image attachment hides the audio preview, so only one kind of preview is
                    // shown.
                    createhoom_imageview_attachment_audio_wrapper.setVisibility(View.GONE);
                    createhoom_charsleft_dupicate.setVisibility(View.VISIBLE);
                    createhoom_imageview_attachment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openZoomedImageFromUrl();
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRecording(final int value) {
        Activity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mCircleViewTimer != null) {
                    mCircleViewTimer.setValue(value);
                }
            }
        });
    }

    @Override
    public void onStopRecordingSuccess(boolean success) {
        updateToolbarSaveButton();
        audio_record_layout.setVisibility(View.GONE);
        createhoom_spinner_wrapper.setVisibility(View.VISIBLE);
    }

    /**
     * Runs before saving. A recording that is still running is cancelled rather than attached, and
     * all playback is stopped.
     */
    protected void stopMediaPlayerAndRecorder() {
        if (torvaroAudioHelper.isRecording()) {
            stopRecording();
        }
        audioNoteManager.stopAll();
    }

    /**
     * Makes the image view as wide as the screen and shortens its height by the horizontal
     * paddings of the text field and the image wrapper. Example: a width of 1080 with text
     * paddings 32+32 and wrapper paddings 16+16 gives 1080 by 984.
     */
    private void adjustImageViewDimensions() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) createhoom_imageview_attachment.getLayoutParams();
        int width_screen = outMetrics.widthPixels;
        int bothPaddingsText = createhoom_text.getPaddingLeft() + createhoom_text.getPaddingRight();
        int bothPaddingsImage = createhoom_imageview_attachment_wrapper.getPaddingLeft() + createhoom_imageview_attachment_wrapper.getPaddingRight();
        int image_size_new = width_screen - bothPaddingsText - bothPaddingsImage;
        imageParams.width = width_screen;
        imageParams.height = image_size_new;
        createhoom_imageview_attachment.setLayoutParams(imageParams);
    }

    /**
     * The circle starts full, at the maximum hoom recording length from the app settings, and
     * turns counter-clockwise; onRecording then sets the current value.
     */
    private void setUpCircularViewTimer() {
        mCircleViewTimer.setTextMode(TextMode.VALUE);
        mCircleViewTimer.setUnitVisible(false);
        float maxvalue = prefsManager.getAppSettings().getAudiorecording()
                .getAndroid()
                .getMaxreclength()
                .getHoom();
        mCircleViewTimer.setMaxValue(maxvalue);
        mCircleViewTimer.setValue(maxvalue);
        mCircleViewTimer.spin();
        mCircleViewTimer.setDirection(Direction.CCW);
        mCircleViewTimer.setShowTextWhileSpinning(true);
        mCircleViewTimer.setAutoTextSize(true);
    }

    /**
     * The dialog is built from a list of string ids so that a tapped position maps back to its
     * action. Camera and gallery appear only when the settings allow them and no audio exists or
     * is recording. Remove replaces the voice note entry while any attachment is shown, and cancel
     * appears during a recording. Example: gallery allowed, camera not, no attachment, LIST
     * layout, idle: the entries are gallery and voice note.
     */
    public void showCameraGalleryPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        final ArrayList<Integer> entryList = new ArrayList<Integer>();
        boolean isGalleryAllowed = prefsManager.getAppSettings().getImageGalleryForHooms();
        boolean isCameraAllowed = prefsManager.getAppSettings().isShowcameraforhooms();
        if (isCameraAllowed && !audioRecordingExists && !audioOnlineExsists && !torvaroAudioHelper.isRecording()) {
            entryList.add(R.string.add_from_camera);
        }
        if (isGalleryAllowed && !audioRecordingExists && !audioOnlineExsists && !torvaroAudioHelper.isRecording()) {
            entryList.add(R.string.add_from_gallery);
        }
        if (showRemoveAttachment()) {
            entryList.add(R.string.remove_attachment);
        } else {
            if(!torvaroAudioHelper.isRecording() && layoutType.equals(HoomsListChildFragment.LayoutType.LIST)) {
                entryList.add(R.string.add_voice_note);
            }
        }
        if (torvaroAudioHelper.isRecording()) {
            entryList.add(R.string.cancel_recording);
        }
        String[] menuEntriex = new String[entryList.size()];
        for (int i = 0; i < entryList.size(); i++) {
            menuEntriex[i] = getString(entryList.get(i));
        }
        builder.setTitle(R.string.hoom_add_attachment_dialog_title);
        builder.setItems(menuEntriex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int position) {
                int idForPosition = entryList.get(position);
                Intent i;
                switch (idForPosition) {
                    case R.string.add_from_camera:
                        i = new Intent(getActivity(), ImagePickerActivity.class);
                        i.putExtra("screenState", ImagePickerActivity.State.CAMERA);
                        // onActivityResult only handles request code 1111.
                        startActivityForResult(i, 1111);
                        break;
                    case R.string.add_from_gallery:
                        i = new Intent(getActivity(), ImagePickerActivity.class);
                        i.putExtra("screenState", ImagePickerActivity.State.GALLERY);
                        startActivityForResult(i, 1111);
                        break;
                    case R.string.add_voice_note:
                        // The timer is set up before recording starts, so it is ready for the
                        // first onRecording value.
                        setUpCircularViewTimer();
                        startRecording();
                        break;
                    case R.string.cancel_recording:
                        stopRecording();
                        break;
                    case R.string.remove_attachment:
                        deleteAttachment();
                        break;
                }
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * The bitmap is written to the private file first; the zoom activity then opens in
     * LOCAL_BITMAP mode without a URL.
     */
    private void openZoomedImageFromBitmap() {
        final boolean isSticker = false;
        createLocalImageFromBitmap(bitmap);
        uiManager.startImageZoomActivity(createhoom_imageview_attachment,
                null, getActivity(), HoomDetailFragment.Type.EDIT_HOOM, isSticker, PictureZoomViewActivity.ZoomImageType.LOCAL_BITMAP);
    }

    private void openZoomedImageFromUrl() {
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        String imageUrl = hoom.getImageUrl(false, baseUrl);
        if (imageUrl != null) {
            final boolean isSticker = false;
            uiManager.startImageZoomActivity(createhoom_imageview_attachment,
                    imageUrl, getActivity(), HoomDetailFragment.Type.EDIT_HOOM, isSticker, PictureZoomViewActivity.ZoomImageType.PLAIN_URL);
        }
    }

    /**
     * Compresses the bitmap to PNG, which ignores the quality value of 100, and writes it to the
     * private file named by ARGUMENT_SAVE_IMAGE_FOR_ZOOM, replacing its earlier content. Returns
     * false for a null bitmap, and also when an exception occurs, which is only printed.
     */
    public boolean createLocalImageFromBitmap(Bitmap bitmap) {
        boolean saved = false;
        try {
            if (bitmap != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                FileOutputStream fo = getActivity().openFileOutput(ARGUMENT_SAVE_IMAGE_FOR_ZOOM, Context.MODE_PRIVATE);
                try {
                    fo.write(bytes.toByteArray());
                } finally {
                    // finally closes the stream even when the write throws.
                    fo.close();
                }
                saved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return saved;
    }

    @Override
    public void attachmentUploadedSuccessfully(String attachmentid, String hoomid, String messagetext, AttachmentType attachmentType, AbstractAttachmentUploadPresenter.AttachmentCcat attachmentCcat) {
        // Returns to the list first; an analytics event is logged only for audio uploads.
        goBackToTopActivity();
        if (attachmentType.equals(AttachmentType.AUDIO)) {
            analyticsManager.audioUploaded(HoomDetailFragment.Type.EDIT_HOOM);
        }
    }

    @Override
    public void attachmentUploadFailure(String hoomid) {
        uiManager.showToastShortError(getString(R.string.error_attachment_upload));
        goBackToTopActivity();
    }

    /**
     * Only an attachment that already exists on the server needs the later delete in
     * onPutHoomSuccess. Locally picked or recorded attachments are just cleared from the form now.
     */
    public void deleteAttachment() {
        if (hoom != null && hoom.getAttachmentId() != null) {
            removeAttachment = true;
        }
        onDeleteAttachmentSuccess();
    }

    /**
     * Resets all attachment state. It hides every preview, recycles the bitmap, clears the GIF
     * path, sets the type to NONE and stops playback. It also removes a local recording and clears
     * both audio flags, so showRemoveAttachment returns false afterwards.
     */
    public void onDeleteAttachmentSuccess() {
        createhoom_imageview_attachment.setImageDrawable(null);
        createhoom_imageview_attachment.setVisibility(View.GONE);
        createhoom_charsleft_dupicate.setVisibility(View.GONE);
        createhoom_imageview_attachment_wrapper.setVisibility(View.GONE);
        createhoom_imageview_attachment_audio_wrapper.setVisibility(View.GONE);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        bitmap = null;
        gifPath = null;
        imageUploadType = ImagePickerActivity.ImageType.NONE;
        audioNoteManager.stopAll();
        if (audioRecordingExists) {
            torvaroAudioHelper.removeRecordedAudioFiles(true);
        }
        audioRecordingExists = false;
        audioOnlineExsists = false;
    }

    /**
     * True when an image is visible or an online or local audio note exists. This decides whether
     * the dialog offers remove and whether the keyboard listener scrolls.
     */
    public boolean showRemoveAttachment() {
        return ((createhoom_imageview_attachment != null && createhoom_imageview_attachment.getVisibility() == View.VISIBLE) || audioOnlineExsists || audioRecordingExists);
    }

    private boolean isImageAttachmentPresent() {
        return createhoom_imageview_attachment != null && createhoom_imageview_attachment.getVisibility() == View.VISIBLE;
    }

    /**
     * Prefers the device location, then the chosen torvaro location, whose position is also
     * [longitude, latitude]. With neither, nothing is geocoded, the name stays null and the save
     * button stays disabled.
     */
    private void loadGeocodingNameFromLocation() {
        double latitude, longitude;
        if (currentLongLat != null) {
            latitude = currentLongLat.getLatitude();
            longitude = currentLongLat.getLongitude();
        } else if (currentTorvaroLocation != null) {
            latitude = currentTorvaroLocation.getPosition()[1];
            longitude = currentTorvaroLocation.getPosition()[0];
        } else {
            return;
        }
        reverseGeocodeCoordinateToName(latitude, longitude);
    }

    /**
     * Takes latitude first; the two fallback calls pass longitude first to the presenter.
     */
    private void reverseGeocodeCoordinateToName(double latitude, double longitude) {
        ((EditHoomPresenter) getPresenter()).reverseGeocode(latitude, longitude);
    }

    private void callFallbackOneReverseGeoCoding(LatLng latLng) {
        ((EditHoomPresenter) getPresenter()).reverseGeocodeForMarkerWithGoogleWebApi(latLng.longitude, latLng.latitude);
    }

    /**
     * Nothing is sent when the builder is null, for example when the text is invalid or no stream
     * is chosen. Otherwise the save button is blocked and the spinner and interstitial ad are
     * shown before the request goes to the presenter.
     */
    private void postHoom() {
        HoomPostPut.Builder builder = getHoomPostPutRequestBuilder();
        if (builder != null) {
            doublePostBlockEnabled = true;
            updateToolbarSaveButton();
            updateSpinner(true, createhoom_spinner_wrapper, createhoom_content_scrollview, null, null);
            addViewManager.showInteristialAd();
            ((EditHoomPresenter) getPresenter()).postHoom(builder.build());
        }
    }

    /**
     * Same steps as postHoom, but the presenter updates the hoom with the given id.
     */
    private void putHoom(String hoomid) {
        HoomPostPut.Builder builder = getHoomPostPutRequestBuilder();
        if (builder != null) {
            doublePostBlockEnabled = true;
            updateToolbarSaveButton();
            updateSpinner(true, createhoom_spinner_wrapper, createhoom_content_scrollview, null, null);
            addViewManager.showInteristialAd();
            ((EditHoomPresenter) getPresenter()).putHoom(builder.build(), hoomid);
        }
    }

    /**
     * The counter, the validation and the request all call this, so all three work on the same
     * cleaned text.
     */
    private String getCleanTorvaroText() {
        return TorvaroValidator.getCleanString(createhoom_text.getText().toString());
    }

    /**
     * Measures the cleaned text with TorvaroConverter.getUnicodeLength. While the text is too
     * short the count is shown against the minimum, otherwise against the maximum, in the warning
     * colour when out of range. Example: min 10 and max 500 give "7 / 10 (min)" in the secondary
     * colour for 7 characters, and "120 / 500 (max)" in light grey for 120.
     */
    public void updateHoomTextCount() {
        String hoomText = getCleanTorvaroText();
        int length = TorvaroConverter.getUnicodeLength(hoomText);
        AppSettings appSettings = prefsManager.getAppSettings();
        int minHoomLength = appSettings.getMinHoomTextLength();
        int maxHoomLength = appSettings.getMaxPersonalHoomTextLength();
        if (length < minHoomLength) {
            createhoom_charsleft.setText(length + " / " + minHoomLength + " (min)");
            createhoom_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else if (length > maxHoomLength) {
            createhoom_charsleft.setText(length + " / " + maxHoomLength + " (max)");
            createhoom_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorSecondaryOne));
        } else {
            createhoom_charsleft.setText(length + " / " + maxHoomLength + " (max)");
            createhoom_charsleft.setTextColor(ContextCompat.getColor(context, R.color.colorGreyLight_3));
        }
        if (_hoomHasChats) {
            createhoom_charsleft.setVisibility(View.GONE);
        } else {
            createhoom_charsleft.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null, and nothing is sent, when the text fails validation, when a new hoom has
     * neither a torvaro location nor a device location, or when no real stream is selected. In edit
     * mode no location is sent.
     */
    private HoomPostPut.Builder getHoomPostPutRequestBuilder() {
        HoomPostPut.Builder builder = null;
        if (allInputsValid()) {
            builder = new HoomPostPut.Builder();
            builder.message(getCleanTorvaroText());
            if (!editMode) {
                // For a new hoom, a chosen torvaro location is sent by id and takes precedence
                // over the device position, which is sent as [longitude, latitude].
                if (currentTorvaroLocation == null) {
                    if (currentLongLat == null) {
                        return null;
                    } else {
                        builder.position(new double[]{currentLongLat.getLongitude(), currentLongLat.getLatitude()});
                    }
                } else {
                    builder.locationid(currentTorvaroLocation.getLocationId());
                }
            }
            builder.expirationdate(expirationDate);
            builder.allowcomments(createhoom_allowcomments_checkbox.isChecked());
            int selectedCategoryPosition = createhoom_spinner_category.getSelectedItemPosition();
            // Example with two streams: positions 0 and 1 pick a stream. The placeholder at 2, or
            // -1 when nothing is selected, shows the toast and discards the builder. The location
            // name is only added together with a valid stream.
            if (selectedCategoryPosition > -1 && selectedCategoryPosition < selectableStreamList.size()) {
                builder.stream(selectableStreamList.get(selectedCategoryPosition).getStreamid());
                builder.locationname(reverseGeocodingName);
            } else {
                uiManager.showToastShortError(getString(R.string.createhoom_spin_category_toast));
                builder = null;
            }
        }
        return builder;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        setDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * Date's getYear counts from 1900 and getMonth is zero-based like Calendar.MONTH, so the
     * values can go straight into setDate.
     */
    private void setDate(Date date) {
        int year = date.getYear() + 1900;
        int monthOfYear = date.getMonth();
        int dayOfMonth = date.getDate();
        setDate(year, monthOfYear, dayOfMonth);
    }

    /**
     * The time is set to 23:59:59, so the hoom lasts through the chosen day. The Calendar is not
     * cleared first, so the milliseconds come from the current time.
     */
    private void setDate(int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        int hour = 23;
        int min = 59;
        int sec = 59;
        cal.set(year, monthOfYear, dayOfMonth, hour, min, sec);
        Date d = cal.getTime();
        expirationDate = d;
        setExpiryDateText(d);
    }

    private void setExpiryDateText(Date d) {
        String printableDate = TorvaroConverter.convertDateObjectToPrintableDateOnlyString(d, 2);
        // The printable string is parsed as HTML before it is displayed.
        createhoom_expirationdate.setText(Html.fromHtml(printableDate));
    }

    /**
     * Opens at the current expiry date, or at today when none is set; the chosen day comes back
     * through onDateSet.
     */
    public void showDatePickerDialog() {
        Calendar cal = Calendar.getInstance();
        if (expirationDate != null) {
            cal.setTime(expirationDate);
        }
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog newFragment = new DatePickerDialog(context, this, year, month, day);
        newFragment.show();
    }

    /**
     * Today plus the configured number of days, for example 7 days from today, at 23:59:59.
     * Calendar.add carries over month and year ends.
     */
    public void setDefaultExpiryDate() {
        Calendar cal = Calendar.getInstance();
        int expDays = prefsManager.getAppSettings().getDefaultExpirationDays();
        cal.add(Calendar.DATE, expDays);
        int year = cal.get(Calendar.YEAR);
        int monthOfYear = cal.get(Calendar.MONTH);
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        setDate(year, monthOfYear, dayOfMonth);
    }

    @Override
    public void onResumeFromBackstack(boolean forceReload) {
        super.onResumeFromBackstack(forceReload);
        analyticsManager.screenView("EditHoom");
    }

    /**
     * Whenever arguments exist, hoom and both locations are taken from them. The stream list is
     * built only when none was restored, and it keeps only the streams whose getUserPost is true,
     * as SelectableStream entries with id and label.
     */
    public void handleExtras() {
        Bundle args = getArguments();
        if (args != null) {
            hoom = Parcels.unwrap(args.getParcelable(ARG_HOOM));
            if (args.containsKey(ARG_LAYOUT_TYPE)) {
                layoutType = (HoomsListChildFragment.LayoutType) args.getSerializable(ARG_LAYOUT_TYPE);
            }
            if (args.containsKey(ARG_IS_FROM_CONVERSATION_LIST)) {
                isFromConversationList = args.getBoolean(ARG_IS_FROM_CONVERSATION_LIST);
            }
            currentLongLat = args.getParcelable(ARG_CURRENT_LONGLAT);
            currentTorvaroLocation = Parcels.unwrap(args.getParcelable(ARG_CURRENT_TORVARO_LOCATION));
            if (selectableStreamList == null) {
                ArrayList<Stream> streamList = Parcels.unwrap(args.getParcelable(ARG_STREAMLIST));
                if (streamList != null) {
                    ArrayList<SelectableStream> list = new ArrayList<SelectableStream>();
                    for (Stream s : streamList) {
                        if (s.getUserPost()) {
                            list.add(new SelectableStream(s.getStreamId(), s.getLabel()));
                        }
                    }
                    selectableStreamList = list;
                }
            }
        }
    }

    private void addViewElementListeners() {
        // Online audio takes precedence over a local recording when play is tapped.
        play_pause_edit_hoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioOnlineExsists) {
                    playPauseOnline();
                } else if (audioRecordingExists) {
                    playPauseLocal();
                }
            }
        });
        cancel_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopRecording();
            }
        });
        // Confirming a recording goes through the presenter's stopRecording, while
        // cancel_recording discards it locally.
        select_recording.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((EditHoomPresenter) getPresenter()).stopRecording();
            }
        });
        createhoom_expirationdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePickerDialog();
            }
        });
        // The counter is updated both from key events and from afterTextChanged. The key listener
        // returns false, so the EditText still handles the key as usual.
        createhoom_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                updateHoomTextCount();
                return false;
            }
        });
        createhoom_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateHoomTextCount();
            }
        });
    }

    // letItClick and mLastAudioClickTime are for mis-clicking prevention
    protected boolean letItClick(int time) {
        boolean allowed = true;
        if (SystemClock.elapsedRealtime() - mLastAudioClickTime < time) {
            allowed =  false;
        } else {
            mLastAudioClickTime = SystemClock.elapsedRealtime();
        }
        return allowed;
    }

    /**
     * Picks the validator type "hoomtext_business" when the stored LAST_AUTHENTICATEDAS value
     * equals "B", otherwise "hoomtext"; the check itself and any message are left to
     * torvaroValidator.
     */
    private boolean allInputsValid() {
        String hoomText = getCleanTorvaroText();
        String validatortype = "hoomtext";
        String lastAuthenticatedAs = prefsManager.getString(TorvaroPreferencesManager.StringPref.LAST_AUTHENTICATEDAS);
        if (lastAuthenticatedAs != null && lastAuthenticatedAs.equals("B")) {
            validatortype = "hoomtext_business";
        }
        return torvaroValidator.isValidWithToast(hoomText, validatortype);
    }

    /**
     * A non-GIF image is decoded into bitmap and its source file deleted, while a GIF keeps its
     * URI in gifPath. If decoding throws, the exception is logged, bitmap keeps its previous
     * value and the previous image type is restored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = data.getExtras().getParcelable("finalUri");
            // Kept so that a failed decode can restore the image type that was active before.
            ImagePickerActivity.ImageType previousType = imageUploadType;
            imageUploadType = (ImagePickerActivity.ImageType) data.getExtras().getSerializable("imageType");
            if (imageUploadType != null && !imageUploadType.equals(ImagePickerActivity.ImageType.GIF)) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    imageUploadType = previousType;
                }
                // The source file is deleted even when decoding failed.
                BitmapHelper.deleteFileFromUri(imageUri);
            } else if (imageUri != null) {
                gifPath = imageUri;
            }
            // loadImage shows whichever of bitmap or gifPath matches the new image type.
            loadImage();
        }
    }

    /**
     * The save item starts disabled and is then re-evaluated at once. In edit mode the title and
     * the item's label switch to editing and saving.
     */
    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        if (toolbar != null) {
            toolbar.inflateMenu(R.menu.toolbar_menu_edit_hoom);
            optionsMenu = toolbar.getMenu();
            final MenuItem postitem = optionsMenu.findItem(R.id.menu_post_hoom);
            postitem.setEnabled(false);
            updateToolbarSaveButton();
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    boolean handled = true;
                    switch (item.getItemId()) {
                        case R.id.menu_add_attachment:
                            showCameraGalleryPicker();
                            break;
                        case R.id.menu_post_hoom:
                            // Any running recording is cancelled and playback stopped before the
                            // request is built, so an unfinished recording is never attached.
                            stopMediaPlayerAndRecorder();
                            if (editMode) {
                                putHoom(hoom.getHoomId());
                            } else {
                                postHoom();
                            }
                            setForceReloadOnResumeFromBackstack(true);
                            break;
                        default:
                            handled = false;
                            break;
                    }
                    return handled;
                }
            });
            if (editMode) {
                toolbar.setTitle(R.string.actionbar_header_edithoom);
                postitem.setTitle(R.string.menu_save_hoom);
            } else {
                toolbar.setTitle(R.string.actionbar_header_createhoom);
            }
        }
    }

    /**
     * Hands the state bundle from the arguments back to the hooms list reload; the conversation
     * list reload gets no bundle.
     */
    @Override
    public void goBackToTopActivity() {
        Bundle stateBundle = null;
        Bundle args = getArguments();
        if (args != null) {
            stateBundle = args.getBundle(ARG_HOOMS_LIST_STATE_BUNDLE);
        }
        if (isFromConversationList) {
            ((AbstractDrawerActivity) context).reloadMasterActivityWithConversations(true, null);
        } else {
            ((AbstractDrawerActivity) context).reloadMasterActivityWithHoomsList(null, true, stateBundle);
        }
    }

    /**
     * The same type is given to the audio helper, the audio note manager and the zoom activity, so
     * they all treat this as the edit screen.
     */
    @Override
    public HoomDetailFragment.Type getScreenType() {
        return HoomDetailFragment.Type.EDIT_HOOM;
    }
}
