/*
 * Shared base for chat and comment message screens: it inflates the message layout, keeps the
 * message editor in one of several states, and records, previews and plays audio notes.
 * refreshEditorButtons reads the typed text, the recorder, any audio file and any picked image or
 * GIF to pick an EditorState, and updateEditorState sets the send button, attachment button, timer
 * and margins to match. A Handler loop started in onStart and stopped in onStop polls the audio
 * manager every 10 ms to refresh the playing row or the local preview player. Audio recording goes
 * through the presenter, whose callbacks here show a spinner, then a preview player. Subclasses
 * supply the layout setup, list setup, listeners, adapter refreshes and the actual sending of
 * messages.
 */
package de.torvaro.app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import at.grabner.circleprogress.CircleProgressView;
import at.grabner.circleprogress.Direction;
import at.grabner.circleprogress.TextMode;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import de.torvaro.app.R;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.adapters.AbstractMessageListAdapter;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.model.GiphyResponse;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Message;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroAudioHelper;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.TorvaroValidator;
import de.torvaro.app.widget.GiphyDialog;
import de.torvaro.app.widget.PreviewAudioPlayer;
import de.torvaro.app.widget.SayaStickerChooserDialog;
import de.torvaro.app.widget.ScrollJumpView;

import java.util.ArrayList;

/**
 * Subclasses must implement setUpView, setupRecyclerView, addViewElementListeners, addMessage and
 * the two adapter hooks; onCreateView calls the first two right after binding.
 */
public abstract class AbstractMessageListFragment extends AbstractAttachmentUploadFragment
{
    /*
    #############################################################################################################
    Bindings
    #############################################################################################################
     */
    @Bind(R.id.message_recyclerview) RecyclerView message_recyclerview;
    @Bind(R.id.message_text_input) EditText message_text_input;
    @Bind(R.id.message_send) AppCompatImageView sendMessage;
    @Bind(R.id.message_attachment_button) AppCompatImageView message_attachment_button;
    @Bind(R.id.message_attachment_imageview) ImageView message_attachment_imageview;
    @Bind(R.id.message_attachment_layout) RelativeLayout message_attachment_layout;
    @Bind(R.id.message_no_message_yet_wrapper) RelativeLayout message_no_message_yet_wrapper;
    @Bind(R.id.message_spinner_wrapper) LinearLayout message_spinner_wrapper;
    @Bind(R.id.message_info_view) TextView message_info_view;
    @Bind(R.id.comments_no_comments_allowed_wrapper) LinearLayout comments_no_comments_allowed_wrapper;
    @Bind(R.id.comments_no_comments_allowed_text) TextView comments_no_comments_allowed_text;
    @Bind(R.id.message_scroll_jump_view) ScrollJumpView message_scroll_jump_view;
    @Bind(R.id.no_message_textview) TextView no_message_textview;
    @Bind(R.id.circleView) CircleProgressView mCircleViewTimer;
    @Bind(R.id.audioPlayerPreview) PreviewAudioPlayer audioPlayerPreview;
    @Bind(R.id.remove_attachment) ImageButton remove_image_attachment;
    /*
    #############################################################################################################
    Member variables
    #############################################################################################################
     */
    HoomDetailFragment parentFragment;
    /**
     * Records which chooser dialog is open; onStart reopens that dialog, and onStop dismisses both
     * dialogs and resets this to None.
     */
    DialogScreenType dialogScreenType = DialogScreenType.None;
    /**
     * True from picking a Giphy item until onTempGifSaveSuccess; while set, refreshEditorButtons
     * does not show a GIF with empty text as IMAGE_ONLY.
     */
    boolean isGiphyBeingLoaded = false;
    protected AbstractMessageListAdapter adapter;
    HPLinearLayoutManager layoutManager;
    /*
    #############################################################################################################
    Basic
    #############################################################################################################
     */
    protected BroadcastReceiver gcmReceiver;
    protected String hoomid;
    protected boolean pageInitialized = false;
    /**
     * Stored under IS_REFRESH_LIST_LEVEL; no method here reads or changes it.
     */
    int refreshListLevel = 0;
    /**
     * Time base for letItClick's debounce; rightButtonClicked also sets it when recording starts,
     * so a stop tap within 1000 ms of the start is ignored.
     */
    protected long mLastAudioClickTime = 0;
    protected IntentFilter intentFilter;
    /*
     #############################################################################################################
     Basic Audioplayback
     #############################################################################################################
      */
    protected boolean isAudioProgressTrackedManually;
    /*
    #############################################################################################################
    Message Pagination
    #############################################################################################################
     */
    protected final TorvaroPaginationHelper paginationHelper = new TorvaroPaginationHelper(TorvaroPaginationHelper.Mode.INVERSE);
    /*
    #############################################################################################################
    Message Editor Audior Recorder
    #############################################################################################################
     */
    boolean isAudioRecordingEnabled = false;
    /**
     * Editor content as derived by refreshEditorButtons; updateEditorState maps each value to
     * button icons, visibility and margins.
     */
    public enum EditorState
    {
        EMPTY,
        RECORDING,
        TEXT_ONLY,
        IMAGE_ONLY,
        AUDIO_ONLY,
        TEXT_WITH_IMAGE,
        TEXT_WITH_AUDIO
    }

    /**
     * Which chooser dialog, if any, was open, so onStart can reopen it.
     */
    enum DialogScreenType
    {
        None,
        Stickers,
        Giphys
    }

    /**
     * Cached own-message color; onResume compares it with the stored preference to tell whether
     * list colors need redrawing.
     */
    protected @ColorInt int profileLightColor;
    public EditorState editorState = EditorState.EMPTY;
    /**
     * Keys under which subclasses save and restore this fragment's state in a Bundle.
     */
    protected static final String ARG_EDITOR_STATE = "editor_state";
    protected static final String ARG_IS_GIPHY_SAVING = "isGiphyBeingLoaded";
    protected static final String IS_PAGE_INITIALIZED = "pageInitialized";
    protected static final String IS_HOOM_ID = "hoomid";
    protected static final String IS_CHAT_ID = "chatid";
    protected static final String IS_PAGINATION_BUNDLE= "paginationBundle";
    protected static final String IS_ADAPTER_ELEMENTS = "adapterElements";
    protected static final String IS_REFRESH_LIST_LEVEL = "refreshListLevel";
    protected static final String IS_ADAPTER_ACTIVE_AUDIONOTE_MESSAGEID = "activeAudioNoteMessageId";
    protected static final String IS_STICKER_SCREEN_ALREADY_OPENED = "thankYouScreenAlreadyOpened";
    static final String REPORT_BLOCK = "block";
    static final String REPORT_SPAM = "spam";

    /**
     * Each stays assigned after dismissal; onStop calls dismissDialog on whichever is non-null.
     */
    GiphyDialog giphyDialog = null;
    SayaStickerChooserDialog tycDialog = null;

    /*
    #############################################################################################################
    Fragment Sstatus
    #############################################################################################################
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates without attaching; the fragment manager adds the returned view to the
        // container.
        View v = inflater.inflate(R.layout.fragment_chat_tab, container, false);

        // Binding must come before setUpView and setupRecyclerView, which use the bound fields.
        ButterKnife.bind(this, v);

        setUpView();

        setupRecyclerView();

        return v;
    }

    @Override public void onPause()
    {
        super.onPause();

        // Pairs with registration in onResume, so the receiver is only registered while the
        // fragment is resumed.
        getActivity().unregisterReceiver(gcmReceiver);
    }

    @Override public void onStart()
    {
        super.onStart();
        // A null parent skips the link, but later code such as getScreenType and onStop reads
        // parentFragment without checking.
        if (parentFragment != null)
        {
            parentFragment.childFragment = this;
        }
        // Listeners and the audio manager interface are set on each start, after onStop cleared
        // the interface.
        addViewElementListeners();

        setTorvaroAudioNoteManagerInterface();

        // Starts the 10 ms polling loop; runnableCode reposts itself until onStop removes it.
        handler.post(runnableCode);

        refreshEditorButtons();
        /*
        * Reopen the sticker or Giphy dialog if one is marked as open
        * */
        openStickerDialogIfNeccessary();
    }

    @Override public void onResume()
    {
        super.onResume();

        // Registering with the app's internal broadcast permission means only senders holding that
        // permission can reach gcmReceiver.
        getActivity().registerReceiver(gcmReceiver, intentFilter, de.torvaro.app.Manifest.permission.INTERNAL_BROADCAST, null);

        // If the own-message color changed while the fragment was away, updateAdapter caches the
        // new value and the list is redrawn once.
        if (profileLightColor != prefsManager.getProfileLightColor())
        {
            updateAdapter();
            adapterNotifyDataSetChanged();
        }
    }

    /**
     * Recording progress may arrive off the main thread, so the timer update is posted to the UI
     * thread; the null checks cover a detached fragment and an unbound view.
     */
    @Override public void onRecording(final int value)
    {
        Activity activity = getActivity();
        if (activity != null)
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override public void run()
                {
                    if (mCircleViewTimer != null)
                    {
                        mCircleViewTimer.setValue(value);
                    }
                }
            });
        }
    }

    @Override public void onStop()
    {
        super.onStop();

        // Stops the polling loop started in onStart and detaches the audio manager callback, so
        // neither touches views after stop.
        handler.removeCallbacks(runnableCode);
        audioNoteManager.setInterface(null,parentFragment.screenType);

        if (tycDialog != null)
        {
            tycDialog.dismissDialog();
        }
        if (giphyDialog != null)
        {
            giphyDialog.dismissDialog();
        }

        // Reset after dismissal; the dialog's own handlers also set None after a selection.
        dialogScreenType = DialogScreenType.None;
    }

    @Override public void onDestroyView()
    {
        super.onDestroyView();

        // The view is gone, so the page is flagged to reload when it returns from the back stack.
        setForceReloadOnResumeFromBackstack(true);

        // Recylcer View
        if (message_recyclerview != null)
        {
            // Detaching the adapter lets the RecyclerView drop its view holders while the fragment
            // itself may live on.
            message_recyclerview.setAdapter(null);
        }
    }

    /**
     * Caches the current preference color first so onResume's comparison stays false until the
     * color changes again.
     */
    public void updateAdapter()
    {
        profileLightColor = prefsManager.getProfileLightColor();
        apdapterSetColorForOwnMessages();
    }

    /**
     * Rebuilds a fresh dialog of the remembered type; a dialog's previous contents are not
     * restored.
     */
    private void openStickerDialogIfNeccessary()
    {
        switch (dialogScreenType)
        {
            case Stickers:
                sendSayaSticker();
                break;
            case Giphys:
                sendGiphySicker();
                break;
            default:
                break;
        }
    }

    protected abstract void setUpView();

    /*
    #############################################################################################################
    Recyclerview stuff
    #############################################################################################################
     */
    protected abstract void setupRecyclerView();

    /*
    #############################################################################################################
    Audio playback Stuff
    #############################################################################################################
    */

    Handler handler = new Handler();

    /**
     * Polling step, run every 10 ms. If the row of the active audio note is on screen, it
     * refreshes that row when the manager reports a change; if not, it refreshes the local preview
     * player when that is visible. Nothing is refreshed while the user drags a seek bar.
     */
    private Runnable runnableCode = new Runnable()
    {
        @Override public void run()
        {
            if (!isAudioProgressTrackedManually)
            {
                // findViewHolderForItemId looks rows up by stable item id, so it depends on the
                // adapter using message ids as item ids.
                long activeAudioNoteMessageId = adapter.getActiveAudioNoteMessageId();

                RecyclerView.ViewHolder activeAudioNoteViewHolder = message_recyclerview.findViewHolderForItemId(activeAudioNoteMessageId);

                // only when vies is shown
                if (activeAudioNoteViewHolder != null)
                {
                    int position = activeAudioNoteViewHolder.getAdapterPosition();

                    // A holder can exist with NO_POSITION during layout changes; notifying that
                    // position would be invalid.
                    if (position != RecyclerView.NO_POSITION)
                    {
                        if (audioNoteManager.checkIfNeedsUpdate())
                        {
                            // view needs to be updated from the progress bar
                            adapter.notifyItemChanged(position);

                        }
                    }
                }
                else
                {
                    if (audioPlayerPreview.getVisibility() == View.VISIBLE)
                    {
                        if (audioNoteManager.checkIfNeedsUpdateLocal())
                        {
                            audioNoteManager.updateViewLocal(audioPlayerPreview);
                        }
                    }
                }

            }

            // Reposts itself; the loop only ends when onStop calls removeCallbacks.
            handler.postDelayed(this, 10);
        }
    };

    /**
     * Pauses automatic progress updates during a drag and, on release, seeks the audio manager to
     * the bar's final progress.
     */
    protected SeekBar.OnSeekBarChangeListener getSeekBarChangeListener()
    {
        return new SeekBar.OnSeekBarChangeListener()
        {
            @Override public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser)
            {

            }

            @Override public void onStartTrackingTouch(SeekBar seekBar)
            {
                isAudioProgressTrackedManually = true;
            }

            @Override public void onStopTrackingTouch(SeekBar seekBar)
            {
                isAudioProgressTrackedManually = false;

                int currentPosition = seekBar.getProgress();

                audioNoteManager.seekTo(currentPosition);
            }
        };
    }

    /**
     * Gives the local preview player the same drag handling as list rows.
     */
    private void setLocalPlayerListeners()
    {
        audioPlayerPreview.setOnSeekBarChangeListener(getSeekBarChangeListener());
    }

    /**
     * Stops playback and recording without triggering recorder callbacks, deletes recorded files
     * and stops the pulsing stop button.
     */
    protected void stopRecordingAndPlaybackWithOutCallBack()
    {
        stopAudioNoteManagerPlayback();
        torvaroAudioHelper.stopRecordingWithOutCallBack();
        torvaroAudioHelper.removeRecordedAudioFiles(true);

        if (sendMessage != null) sendMessage.clearAnimation();
    }
    /*
     #############################################################################################################
     Basic Utils
     #############################################################################################################
     */
    public void removeNoficationsIfNecessary(String chatid)
    {
        // Clears pushed notifications for this hoom and the given chat.
        pushManager.removeNotificationWithHoomIdAndChatId(hoomid,chatid);
    }

    @Override
    public boolean useChatCounterReceiver()
    {
        return true;
    }

    /**
     * Registers a callback that redraws all visible rows and the preview player.
     * isAudioProgressTrackedManually is checked again inside the posted runnable because a drag
     * can start between posting and running.
     */
    private void setTorvaroAudioNoteManagerInterface()
    {
        audioNoteManager.setInterface(new TorvaroAudioNoteManager.TorvaroAudioNoteManagerInterface()
        {
            @Override public void updateAllAudioNoteViews()
            {
                if (!isAudioProgressTrackedManually)
                {
                    getActivity().runOnUiThread( new Runnable()
                    {
                        @Override public void run()
                        {
                            if (!isAudioProgressTrackedManually)
                            {

                               if (layoutManager != null && adapter != null)
                               {
                                   // Example: first 3 and last 7 refresh 5 rows, from position 3.
                                   int first = layoutManager.findFirstVisibleItemPosition();
                                   int last = layoutManager.findLastVisibleItemPosition();

                                   adapter.notifyItemRangeChanged(first,(last - first) + 1);

                                   // refresh the local preview player if it is shown
                                   if (audioPlayerPreview.getVisibility() == View.VISIBLE)
                                   {
                                       audioNoteManager.updateViewLocal(audioPlayerPreview);
                                   }


                               }
                            }
                        }
                    });
                }
            }
        },getScreenType());
    }

    @Override
    public HoomDetailFragment.Type getScreenType()
    {
        // Reads parentFragment without a null check, so parentFragment must be set before this is
        // called.
        return parentFragment.screenType;
    }

    /*
    #############################################################################################################
    Message Editor
    #############################################################################################################
     */
    protected abstract void addViewElementListeners();

    /**
     * Chooses the editor state in a fixed priority order: recording, audio with or without text,
     * image or GIF with empty text, image or GIF with text, text, empty. Example: a GIF still
     * loading with empty text matches no image branch and ends as EMPTY.
     */
    protected void refreshEditorButtons()
    {
        if (message_text_input != null)
        {
            // The cleaned text decides emptiness, so input that the validator cleans to nothing
            // counts as an empty message.
            String messagetext = TorvaroValidator.getCleanStringAllowingNewLines(message_text_input.getText().toString());
            boolean emptyMessage = TorvaroValidator.isEmptyString(messagetext);

            if (torvaroAudioHelper.isRecording())
            {
                updateEditorState(EditorState.RECORDING);
            }
            else if ( audioRecordingExists && emptyMessage)
            {
                updateEditorState(EditorState.AUDIO_ONLY);
            }
            else if (audioRecordingExists && !emptyMessage)
            {
                updateEditorState(EditorState.TEXT_WITH_AUDIO);
            }
            else if (!imageUploadType.equals(ImagePickerActivity.ImageType.NONE) && emptyMessage && !isGiphyBeingLoaded)
            {
                if (imageUploadType.equals(ImagePickerActivity.ImageType.GIF))
                {
                    setGifInImageView();
                }
                else
                {
                    // Wraps the picked bitmap in a rounded drawable; this path expects bitmap to
                    // be non-null whenever the type is not NONE or GIF.
                    setDrawableInImageView(RoundedBitmapDrawableFactory.create(res, bitmap));
                }

                updateEditorState(EditorState.IMAGE_ONLY);
            }
            else if (!imageUploadType.equals(ImagePickerActivity.ImageType.NONE) && !emptyMessage)
            {
                if (imageUploadType.equals(ImagePickerActivity.ImageType.GIF))
                {
                    setGifInImageView();
                }
                else
                {
                    setDrawableInImageView(RoundedBitmapDrawableFactory.create(res, bitmap));
                }

                updateEditorState(EditorState.TEXT_WITH_IMAGE);
            }
            else if (!emptyMessage)
            {
                updateEditorState(EditorState.TEXT_ONLY);
            }
            else
            {
                updateEditorState(EditorState.EMPTY);
            }
        }
    }

    /**
     * Loads the saved GIF at 300 by 300 without disk caching, so a new file at the same path is
     * not served from cache, then shows the attachment area.
     */
    private void setGifInImageView()
    {
        GlideApp.with(this)
                .asGif()
                .load(gifPath)
                .override(300,300)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.default_image)
                .into(message_attachment_imageview);

        message_attachment_imageview.setVisibility(View.VISIBLE);
        message_attachment_layout.setVisibility(View.VISIBLE);
        remove_image_attachment.setVisibility(View.VISIBLE);
    }

    /**
     * Stores the state, then applies it to the views. AUDIO_ONLY and TEXT_WITH_AUDIO share one
     * branch, as do TEXT_ONLY, IMAGE_ONLY and TEXT_WITH_IMAGE.
     */
    public void updateEditorState(EditorState newState)
    {
        editorState = newState;

        switch (editorState)
        {
            case EMPTY:

                // With recording enabled, the empty editor's right button starts a recording,
                // which is why it shows the microphone.
                if (isAudioRecordingEnabled)
                {
                    sendMessage.setImageResource(R.drawable.ic_microphone_start);
                }
                else
                {
                    sendMessage.setImageResource(R.drawable.ic_send);
                }

                addMarginToEditTextMessage(0);

                message_attachment_button.setVisibility(View.VISIBLE);
                mCircleViewTimer.setVisibility(View.GONE);
                message_text_input.setVisibility(View.VISIBLE);
                message_text_input.setEnabled(true);
                break;
            case RECORDING:
                sendMessage.setImageResource(R.drawable.ic_microphone_stop);

                // RECORDING and audio states hide the attachment button and shift the text input
                // right by the left-margin dimension instead.
                addMarginToEditTextMessage(context.getResources().getDimensionPixelSize(R.dimen.send_message_margins_left));

                message_attachment_button.setVisibility(View.GONE);

                setUpCircularViewTimer();
                mCircleViewTimer.setVisibility(View.VISIBLE);

                // INVISIBLE rather than GONE keeps the input's space so the timer can appear in
                // its place without the row changing layout.
                message_text_input.setVisibility(View.INVISIBLE);

                startPulseAnimationForStopButton();

                message_text_input.setEnabled(false);
                break;
            case AUDIO_ONLY:
                // no break!
            case TEXT_WITH_AUDIO:
                addMarginToEditTextMessage(context.getResources().getDimensionPixelSize(R.dimen.send_message_margins_left));

                message_text_input.setEnabled(true);
                sendMessage.setImageResource(R.drawable.ic_send);

                message_attachment_button.setVisibility(View.GONE);
                mCircleViewTimer.setVisibility(View.GONE);
                message_text_input.setVisibility(View.VISIBLE);
                break;
            case TEXT_ONLY:
                // no break!
            case IMAGE_ONLY:
                // no break!
            case TEXT_WITH_IMAGE:
                addMarginToEditTextMessage(0);

                sendMessage.setImageResource(R.drawable.ic_send);
                message_attachment_button.setVisibility(View.VISIBLE);
                mCircleViewTimer.setVisibility(View.GONE);
                message_text_input.setVisibility(View.VISIBLE);
                message_text_input.setEnabled(true);
                break;
        }

        // In a hoom that is neither direct chat nor group chat and disallows comments, the
        // attachment button is greyed out and disabled after every state change.
        Hoom hoom = parentFragment.getHoom();
        if ( !hoom.isDirectchat() && !hoom.isGroupchat())
        {
            if ( !hoom.getAllowComments())
            {
                message_attachment_button.setEnabled(false);
                message_attachment_button.setColorFilter(ContextCompat.getColor(context,R.color.colorGreyLight_2));
            }
        }
    }

    /**
     * Builds fresh layout params each time, so every rule the input needs between the attachment
     * and send buttons is set here. dimen becomes the left margin; top and bottom use the shared
     * edit text margin.
     */
    protected void addMarginToEditTextMessage(int dimen)
    {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int dimens = context.getResources().getDimensionPixelSize(R.dimen.send_message_edit_text_margins);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.LEFT_OF, R.id.message_send);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.message_attachment_button);
        params.setMargins(dimen, dimens, 0, dimens);

        message_text_input.setLayoutParams(params);
    }

    /**
     * Resets the preview player and attaches its seek handling before showing it, so an earlier
     * recording's progress is not shown.
     */
    protected void showAudioPreview()
    {
        resetPlayLocalPlayer();
        setLocalPlayerListeners();
        message_attachment_layout.setVisibility(View.VISIBLE);
        audioPlayerPreview.showPreviewPlayer();
    }

    protected void resetPlayLocalPlayer()
    {
        audioPlayerPreview.reset();
    }

    private void setDrawableInImageView(RoundedBitmapDrawable croppedDrawable)
    {
        croppedDrawable.setCornerRadius(10);
        message_attachment_imageview.setImageDrawable(croppedDrawable);
        message_attachment_imageview.setVisibility(View.VISIBLE);
        message_attachment_layout.setVisibility(View.VISIBLE);
        remove_image_attachment.setVisibility(View.VISIBLE);
    }

    /**
     * The timer starts at the maximum and counts counterclockwise; onRecording then sets it to
     * each reported value.
     */
    private void setUpCircularViewTimer()
    {
        mCircleViewTimer.setTextMode(TextMode.VALUE);
        mCircleViewTimer.setUnitVisible(false);

        float maxvalue = getMaxValueForRecording();
        mCircleViewTimer.setMaxValue(maxvalue);// get from settings (none comment / comment)

        mCircleViewTimer.setValue(maxvalue);


        mCircleViewTimer.spin();
        mCircleViewTimer.setDirection(Direction.CCW);

        mCircleViewTimer.setShowTextWhileSpinning(true); // Show/hide text in spinning mode

        mCircleViewTimer.setAutoTextSize(true); // enable auto text size, previous values are overwritten
    }

    /**
     * Returns the timer maximum for the screen type. With server settings, GROUP_CHAT falls
     * through to the direct chat value when its own is 0, then to the comment value. Example:
     * group chat 0, direct chat 45 gives 45. All zeros give 30. Without settings: group 30, direct
     * 20, comments 10.
     */
    public float getMaxValueForRecording()
    {
        float maxValue = 30;

        if ( prefsManager.getAppSettings().getAudiorecording() != null
                && prefsManager.getAppSettings().getAudiorecording().getAndroid() != null
                && prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength() != null)
        {
            switch(parentFragment.screenType)
            {
                case GROUP_CHAT:

                    if (prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getGroupchat() != 0)
                    {
                        return prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getGroupchat();
                    }
                // no break
                case ONLY_CHAT:
                    if (prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getDirectchat() != 0)
                    {
                        return prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getDirectchat();
                    }
                // no break
                case COMMENTS_CHAT:
                    // Comment
                    if (prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getComment() != 0)
                    {
                        maxValue = prefsManager.getAppSettings().getAudiorecording().getAndroid().getMaxreclength().getComment();
                    }
                // Only the comment case reaches here; the other cases return early when their
                // value is non-zero.
                break;
            }
        }
        else
        {
            switch(parentFragment.screenType)
            {
                case GROUP_CHAT:
                    break;
                case ONLY_CHAT:

                    maxValue = 20;

                    break;
                case COMMENTS_CHAT:
                    maxValue = 10;
                    break;
            }
        }

        return maxValue;
    }

    /**
     * Clears the picked image or GIF, recycles the bitmap unless it is already recycled, and
     * resets the type to NONE so refreshEditorButtons no longer picks an image state.
     */
    public void deleteAttachment()
    {
        hideImageAttachmentLayout();

        if ( bitmap != null && !bitmap.isRecycled() )
        {
            bitmap.recycle();
        }

        bitmap = null;
        gifPath  = null;
        imageUploadType = ImagePickerActivity.ImageType.NONE;

        refreshEditorButtons();
    }

    protected void hideImageAttachmentLayout()
    {
        message_attachment_imageview.setImageDrawable(null);
        message_attachment_imageview.setVisibility(View.GONE);
        message_attachment_layout.setVisibility(View.GONE);
        remove_image_attachment.setVisibility(View.GONE);
    }

    /**
     * Only the Yes button acts; No just closes the dialog.
     */
    public void showCancelAudioConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        builder.setTitle(R.string.cancel_audio_title);
        builder.setMessage(R.string.cancel_audio_message);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                cancelAudioNote();
            }
        });

        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    public void showCancelImageConfirmDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        builder.setTitle(R.string.cancel_audio_title);
        builder.setMessage(R.string.cancel_image_message);
        builder.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
                deleteAttachment();
            }
        });

        builder.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int id)
            {
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    /**
     * Stops all playback, deletes the recorded files, hides the preview and clears the flag so the
     * editor leaves the audio states.
     */
    public void cancelAudioNote()
    {

        audioNoteManager.stopAll();

        torvaroAudioHelper.removeRecordedAudioFiles(true);

        message_attachment_layout.setVisibility(View.GONE);

        audioPlayerPreview.hidePreivewPlayer();

        audioRecordingExists = false;


        refreshEditorButtons();
    }

    /**
     * The list keeps string resource ids in display order, so a tapped position maps back to an id
     * and the switch works whatever optional entries were included. Example: no camera, gallery
     * and stickers on, no attachment gives gallery, sticker, Giphy; position 1 opens stickers. The
     * Giphy entry is always last.
     */
    public void showCameraGalleryPicker(boolean isGalleryAllowed,boolean isCameraAllowed)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        final ArrayList<Integer> entryList = new ArrayList<>();

        if (isCameraAllowed) entryList.add(R.string.add_from_camera);
        if (isGalleryAllowed) entryList.add(R.string.add_from_gallery);
        if (showStickers()) entryList.add(R.string.send_sticker);
        if (showRemoveAttachment()) entryList.add(R.string.remove_attachment);

        entryList.add(R.string.giphy_stickers_add);

        final String[] menuEntriex = new String[entryList.size()];

        for (int i = 0; i < entryList.size();i++)
        {
            menuEntriex[i] = getString(entryList.get(i));
        }

        builder.setTitle(R.string.hoom_add_attachment_dialog_title);
        builder.setItems(menuEntriex, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int position)
            {
                int idForPosition = entryList.get(position);
                switch (idForPosition)
                {
                    case R.string.add_from_camera:
                    {
                        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
                        i.putExtra("screenState", ImagePickerActivity.State.CAMERA);

                        if (getParentFragment() != null)
                        {
                            // Started from the parent fragment with request code 1111, so the
                            // picker result goes to the parent; with no parent, nothing starts.
                            getParentFragment().startActivityForResult(i, 1111);
                        }
                    }
                    break;
                    case R.string.add_from_gallery:
                    {
                        Intent i = new Intent(getActivity(), ImagePickerActivity.class);
                        i.putExtra("screenState", ImagePickerActivity.State.GALLERY);

                        if (getParentFragment() != null)
                        {
                            getParentFragment().startActivityForResult(i, 1111);
                        }

                    }
                    break;
                    case R.string.remove_attachment:
                        showCancelImageConfirmDialog();
                        break;
                    case R.string.send_sticker:
                    {
                        sendSayaSticker();
                    }
                    break;
                    case R.string.giphy_stickers_add:
                    {
                        sendGiphySicker();
                    }
                    break;
                }
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    public boolean showStickers()
    {
        return true;
    }

    public boolean showRemoveAttachment()
    {
        // The remove entry only appears while an attachment preview is visible.
        return (message_attachment_imageview != null && message_attachment_imageview.getVisibility() == View.VISIBLE);
    }

    /**
     * The right button starts a recording from an empty editor when recording is enabled, stops a
     * running recording after a 1000 ms debounce, and otherwise sends the cleaned text.
     */
    protected void rightButtonClicked()
    {
        // check the state
        if (isAudioRecordingEnabled && editorState.equals(EditorState.EMPTY))
        {
            // Stamping the click time here makes letItClick(1000) ignore a stop tap within one
            // second of starting.
            mLastAudioClickTime = SystemClock.elapsedRealtime();
            checkForAudioAndWritePermission();
        }
        else if (editorState.equals(EditorState.RECORDING))
        {
            // debounce
            if (letItClick(1000))
            {
                stopRecording();
            }
        }
        else
        {
            String messagetext = TorvaroValidator.getCleanStringAllowingNewLines(message_text_input.getText().toString());

            addMessage(null, messagetext, AbstractAttachmentUploadPresenter.AttachmentCcat.NONE);

            refreshEditorButtons();
        }
    }

    protected void checkForAudioAndWritePermission()
    {
        // Recording needs both permissions; when both are missing, only the audio permission
        // message is shown.
        int permissionAudio = PermissionChecker.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO);
        int permissionWrite = PermissionChecker.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionAudio == PermissionChecker.PERMISSION_GRANTED && permissionWrite == PermissionChecker.PERMISSION_GRANTED)
        {
            startRecording();
        }
        else if (permissionAudio != PermissionChecker.PERMISSION_GRANTED)
        {
            uiManager.showToastShortError(getString(R.string.permission_audio));
        }
        else
        {
            uiManager.showToastShortError(getString(R.string.permission_write));
        }
    }


    @Override
    public void stopRecording()
    {
        // A null button means the view is unbound, in which case the presenter is not told to
        // stop.
        if (sendMessage != null)
        {
            sendMessage.clearAnimation();

            ((AbstractAttachmentUploadPresenter)getPresenter()).stopRecording();
        }
    }

    protected abstract void addMessage(String assetsFileName,String message,AbstractAttachmentUploadPresenter.AttachmentCcat ccat);

    private void startRecording()
    {

        ((AbstractAttachmentUploadPresenter)getPresenter()).startRecording();

        // The recorder state is set before refreshEditorButtons so the editor can switch to
        // RECORDING; the keyboard is then hidden.
        torvaroAudioHelper.setRecorderState(TorvaroAudioHelper.AudioRecorderState.RECORDING);

        refreshEditorButtons();

        hideSoftInputFromWindow();
    }

    private void startPulseAnimationForStopButton()
    {
        // load the animation
        Animation expandIn = AnimationUtils.loadAnimation(getContext(), R.anim.pulse);
        sendMessage.startAnimation(expandIn);
    }

    /**
     * Opens the Giphy chooser. A tapped item with a downsampled image shows the list's loading
     * indicator, marks a GIF as loading and asks the presenter to save it; onTempGifSaveSuccess
     * finishes the send.
     */
    private void sendGiphySicker()
    {
        giphyDialog = new GiphyDialog(context, apiManager, uiManager, httpHelper);
        dialogScreenType = DialogScreenType.Giphys;

        giphyDialog.buildAndShowDialog(new GiphyDialog.GiphyAdapterCallback()
        {
            @Override public void onItemClick(View v, GiphyResponse.Data data, int position)
            {
                if (giphyDialog != null && data.getImages().getFixed_width_downsampled() != null)
                {
                    adapter.showLoadingMoreIndicator();
                    imageUploadType = ImagePickerActivity.ImageType.GIF;
                    isGiphyBeingLoaded = true;

                    ((AbstractAttachmentUploadPresenter)getPresenter()).saveGif(data.getImages().getFixed_width_downsampled().getUrl(),context);
                    giphyDialog.dismissDialog();

                    dialogScreenType = DialogScreenType.None;
                }
            }

            @Override public void onLoadingErrorClicked()
            {

            }
        });
    }

    /**
     * Clears the loading flag, then sends the saved GIF only if a temporary file path exists, and
     * deletes that temporary file afterwards.
     */
    public void onTempGifSaveSuccess()
    {
        isGiphyBeingLoaded = false;
        gifPath = BitmapHelper.getTempGifFileUri();
        if (gifPath != null)
        {
            addMessage(null,null, AbstractAttachmentUploadPresenter.AttachmentCcat.GIPHY);
            BitmapHelper.deleteTempGifFileUri();
        }
    }

    /**
     * Opens the sticker chooser. A tapped sticker with an attachment id is sent at once as a
     * STICKER message and counted for analytics.
     */
    protected void sendSayaSticker()
    {
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        tycDialog = new SayaStickerChooserDialog(context, apiManager, uiManager, httpHelper, baseUrl);
        dialogScreenType = DialogScreenType.Stickers;

        tycDialog.buildAndShowDialog(new AdapterView.OnItemClickListener()
        {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                if (tycDialog != null)
                {
                    String stickerAttachmentId = tycDialog.getSelectedAttachmentId(position);

                    if (stickerAttachmentId != null)
                    {
                        adapter.showLoadingMoreIndicator();
                        addMessage(stickerAttachmentId, null, AbstractAttachmentUploadPresenter.AttachmentCcat.STICKER);

                        tycDialog.dismissDialog();
                        dialogScreenType = DialogScreenType.None;

                        analyticsManager.imageUploaded(parentFragment.screenType, AbstractAttachmentUploadPresenter.AttachmentCcat.STICKER);
                    }
                }
            }
        });
    }

    /**
     * Clears the pulse animation and, when the recorder is back to NONE, shows the spinner until
     * the file write callback hides it.
     */
    @Override public void onStopRecordingSuccess(boolean success)
    {
        if (sendMessage != null)
        {
            sendMessage.clearAnimation();

            if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.NONE))
            {
                message_spinner_wrapper.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success with the view still bound and the recorder back to NONE, it marks the audio as
     * present, hides the spinner and shows the preview. With the view unbound, the recorded files
     * are deleted because no editor can use them.
     */
    @Override
    public void onOldRecorderAudioFileWriteUpComplete(boolean success)
    {
        if (success)
        {
            if (message_spinner_wrapper == null)
            {
                torvaroAudioHelper.removeRecordedAudioFiles(true);
                return;
            }
            else
            {
                if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.NONE))
                {
                    audioRecordingExists = true;

                    message_spinner_wrapper.setVisibility(View.GONE);

                    showAudioPreview();
                }
            }
        }

        if (sendMessage != null)
        {
            refreshEditorButtons();
            try {sendMessage.clearAnimation();}catch (Exception e) { e.printStackTrace(); }
        }
    }

    protected void openZoomImage(Message message,int adapterPosition, View v)
    {
        // Zoom type: non-GIF images use PLAIN_URL; GIFs use GIPHY_GIF when they came from Giphy
        // and GIF_URL otherwise.
        PictureZoomViewActivity.ZoomImageType zit = PictureZoomViewActivity.ZoomImageType.PLAIN_URL;
        if (message.isImageGif())
        {
            if (message.isGiphyAttachment())
            {
                zit = PictureZoomViewActivity.ZoomImageType.GIPHY_GIF;
            }
            else
            {
                zit = PictureZoomViewActivity.ZoomImageType.GIF_URL;
            }
        }

        // Stops the row's GIF and redraws that row before the zoom screen opens.
        message.setIsGifPlaying(false);
        adapter.notifyItemChanged(adapterPosition);
        startImageZoomActivityOnLongTap(v, message,zit);
    }

    /**
     * Handles the end of a recording write. EMPTY_BYTES shows a permission error, AUDIO_CANCELED
     * is quietly reset, and in both cases the recorder goes back to NONE; otherwise an existing
     * file opens the preview.
     */
    @Override
    public void onNewRecoderAudioFileWriteUpComplete(boolean exists)
    {
        if (message_spinner_wrapper == null)
        {
            torvaroAudioHelper.removeRecordedAudioFiles(true);
        }
        else
        {
            sendMessage.clearAnimation();
            message_spinner_wrapper.setVisibility(View.GONE);
            audioRecordingExists = exists ;

            if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.EMPTY_BYTES))
            {
                uiManager.showToastLongError(getString(R.string.erorr_recording_due_to_permissions));
                torvaroAudioHelper.recordingState = TorvaroAudioHelper.AudioRecorderState.NONE;
            }
            else if (torvaroAudioHelper.recordingState.equals(TorvaroAudioHelper.AudioRecorderState.AUDIO_CANCELED))
            {
                torvaroAudioHelper.recordingState = TorvaroAudioHelper.AudioRecorderState.NONE;
            }
            else if (audioRecordingExists)
            {
                showAudioPreview();
            }

            refreshEditorButtons();
        }
    }
    /*
    #############################################################################################################
    Adapter
    #############################################################################################################
    */

    protected void playPauseLocal()
    {
        if ( letItClick(500) )
        {
            // Clearing the adapter's active note id means the polling loop no longer looks up a
            // list row for this note and refreshes the preview player instead.
            adapter.setActiveAudioNoteMessageId(0L);
            audioPlayerPreview.setProgressBarEnabled(true);
            audioNoteManager.playLocal();
        }
    }

    protected void playPause(Message message)
    {
        // The download URL is the configured base URL followed by the suffix derived from the
        // attachment file name.
        String urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(message.getAttachmentFilename(),false,false);
        String url = prefsManager.getAppSettings().getBaseUrlAttachmentDownload() + urlSuffix;

        audioNoteManager.play(url);
    }

    /**
     * Debounce: returns false while fewer than time milliseconds have passed since the last
     * accepted click, otherwise stamps the time and returns true. Example: last 5000, now 5600,
     * time 1000 gives false; now 6100 gives true.
     */
    protected boolean letItClick(int time)
    {
        if (SystemClock.elapsedRealtime() - mLastAudioClickTime < time)
        {
            return false;
        }
        else
        {
            mLastAudioClickTime = SystemClock.elapsedRealtime();
        }
        return true;
    }

    protected abstract void adapterNotifyDataSetChanged();

    protected abstract void apdapterSetColorForOwnMessages();
    /*
    #############################################################################################################
    Misc
    #############################################################################################################
    */

    protected boolean startImageZoomActivityOnLongTap(View attachment_thumbnail,Message message,PictureZoomViewActivity.ZoomImageType zit)
    {
        // Builds the attachment URL from the configured base; the zoom activity is opened only
        // when the message yields a URL.
        boolean started;
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        String imageUrl = message.getAttachmentFileUrl(baseUrl,false);

        if (imageUrl == null)
        {
            started = true;
        }
        else
        {
            boolean isSticker = message.isStickerAttachment();
            uiManager.startImageZoomActivity(attachment_thumbnail, imageUrl, getActivity(), parentFragment.screenType, isSticker,zit);
            started = false;
        }

        return  started;
    }
}
