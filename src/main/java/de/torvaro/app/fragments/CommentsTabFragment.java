/*
 * Shows the comments of one hoom in a RecyclerView and lets the user post, vote on, copy, delete,
 * report and zoom comments. CommentsTabPresenter does the loading and posting and reports back
 * through the on...Success and on...Error methods. Paging runs in NORMAL or INVERSE mode, and
 * paginationHelper and CommentsTabAdapter are always switched together; posting a comment forces
 * INVERSE. Event pushes raise refreshListLevel, which updateListFromEventPush acts on and then
 * resets to 0. State written in onSaveInstanceState is read back in onViewCreated, and
 * onActivityCreated loads from the network only when there is no saved state.
 */
package de.torvaro.app.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.activity.ImagePickerActivity;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.adapters.AbstractMessageListAdapter;
import de.torvaro.app.adapters.CommentsTabAdapter;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.model.Bantime;
import de.torvaro.app.model.Comment;
import de.torvaro.app.model.CommentPost;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Message;
import de.torvaro.app.model.ToastMessages;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;
import de.torvaro.app.presenter.CommentsTabPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.tool.QueryDate;
import de.torvaro.app.widget.ScrollJumpView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

/**
 * Every ((CommentsTabPresenter)getPresenter()) cast in this class relies on this annotation
 * binding a CommentsTabPresenter to the fragment.
 */
@RequiresPresenter(CommentsTabPresenter.class)
public class CommentsTabFragment extends AbstractMessageListFragment {

    /**
     * Read from the hoom in onActivityCreated and passed to the adapter constructor; when true,
     * taps on a comment's vote image are ignored in onVoteImageClick.
     */
    boolean hideCommentVoting;
    /**
     * Index into the bantimes list of the lock-account dialog. The dialog's click listener updates
     * it and the positive button reads it, so it must stay a valid index into that same list.
     */
    int chosenRadioButtonId;
    ArrayList<Integer> timesInt = new ArrayList<Integer>();
    ArrayList<CharSequence> items = new ArrayList<CharSequence>();
    /**
     * Kept in a field so addViewElementListeners can remove the listener it added earlier before
     * adding a new one; otherwise repeated calls would stack listeners and each scroll would
     * trigger pagination several times.
     */
    private RecyclerView.OnScrollListener scrollListener;

    /**
     * Restores the state written by onSaveInstanceState and sets up the push receiver. Every key
     * read here must match the key written there, including the mismatched
     * "thankYouScreenAlreadyOpened" key that holds dialogScreenType.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A non-null bundle means the view is being recreated. The list is refilled from the
        // bundle instead of the network, and onActivityCreated skips its initial load in the same
        // case.
        if (savedInstanceState != null) {
            // Parcels.unwrap reverses the Parcels.wrap of adapter.getValues() in
            // onSaveInstanceState, so the comments come back without a request.
            ArrayList<Comment> adapterElements = Parcels.unwrap(savedInstanceState.getParcelable("adapterElements"));
            adapter.addData(adapterElements);

            long activeAudioNoteMessageId = savedInstanceState.getLong("activeAudioNoteMessageId");
            adapter.setActiveAudioNoteMessageId(activeAudioNoteMessageId);

            hoomid = savedInstanceState.getString("hoomid");
            dialogScreenType = (DialogScreenType) savedInstanceState.getSerializable("thankYouScreenAlreadyOpened");
            pageInitialized = savedInstanceState.getBoolean("pageInitialized");
            refreshListLevel = savedInstanceState.getInt("refreshListLevel");
            // The helper's mode must be restored before the adapter is told the mode on the next
            // line; otherwise the adapter would be given the helper's default mode.
            paginationHelper.restoreStateBundle(savedInstanceState.getBundle("paginationBundle"));

            // keep the adapter's pagination mode in sync with the restored pagination helper
            ((CommentsTabAdapter)adapter).setPaginationMode(paginationHelper.getMode());

            audioRecordingExists = savedInstanceState.getBoolean("audioPreviewExists");
            editorState = (EditorState) savedInstanceState.getSerializable("editor_state");

            isGiphyBeingLoaded = savedInstanceState.getBoolean("isGiphyBeingLoaded");
        }

        // Filter for an ordered broadcast. Priority 2 sets this receiver's place in the delivery
        // order among receivers of the same action, which matters because the receiver can abort
        // delivery.
        intentFilter = new IntentFilter("de.torvaro.app.GOT_VISIBLE_PUSH");
        intentFilter.setPriority(2);
        // Consumes pushes about the hoom on screen. For a push whose "hoomid" equals the shown
        // hoomid, abortBroadcast stops later, lower-priority receivers from getting it; a push for
        // another hoom, or one without the key, passes through untouched.
        gcmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                Bundle push_payload = intent.getExtras();
                String push_hoomid = push_payload.getString("hoomid");

                if (!push_payload.isEmpty() && push_payload.containsKey("hoomid")) {
                    // Both ids must be non-null and equal. Before onActivityCreated has set
                    // hoomid, nothing is ever aborted.
                    if (hoomid != null && push_hoomid != null && push_hoomid.equals(hoomid)) {
                        // push belongs to the hoom shown here, stop it from going further
                        abortBroadcast();
                    }
                }

            }
        };
    }

    /**
     * Brings back the recorded-audio preview when a recording survived a pause or recreation;
     * audioRecordingExists is restored from "audioPreviewExists" in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (audioRecordingExists) {
            showAudioPreview();
        }
    }

    /**
     * Writes the keys that onViewCreated reads back. The adapter's comments and active audio-note
     * id are written only when the adapter and its values exist, so a restore can find no
     * "adapterElements" entry.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable("adapterElements", Parcels.wrap(adapter.getValues()));
            outState.putLong("activeAudioNoteMessageId", adapter.getActiveAudioNoteMessageId());
        }

        outState.putString("hoomid", hoomid);
        outState.putSerializable("thankYouScreenAlreadyOpened", dialogScreenType);
        outState.putBoolean("pageInitialized", pageInitialized);
        outState.putInt("refreshListLevel", refreshListLevel);
        // The pagination helper keeps its own bundle, which includes its mode, so a restored list
        // continues paging in the same direction.
        outState.putBundle("paginationBundle", paginationHelper.getStateBundle());

        outState.putBoolean("audioPreviewExists", audioRecordingExists);
        outState.putSerializable("editor_state", editorState);
        outState.putBoolean("isGiphyBeingLoaded", isGiphyBeingLoaded);
    }

    /**
     * Runs after the view exists. It wires audio, sets the page size and reads the hoom from the
     * parent, locks the editor if comments are off, and on a fresh start triggers the first
     * INITIAL load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        torvaroAudioHelper.setAudioHelperElements(this, prefsManager, HoomDetailFragment.Type.COMMENTS_CHAT);
        // The page size comes from app settings and must be set before the first load, because the
        // pagination state computed from the first result depends on it.
        paginationHelper.setPageSize(prefsManager.getAppSettings().getMaxCommentDocs());

        // From here on hoomid identifies the hoom for every presenter call and for matching pushes
        // and events.
        hoomid = parentFragment.getHoomId();
        Hoom hoom = parentFragment.getHoom();
        refreshEditorButtons();

        // determine if allows post and voting
        hideCommentVoting = hoom.getHideCommentVoting();
        // When the hoom disallows comments, input and send are disabled and greyed, and the "not
        // allowed" wrapper is shown, with other text for the owner's own hoom.
        // onLoadCommentsSuccess later hides this wrapper if comments exist and uses its visibility
        // to suppress the "no comments yet" placeholder.
        if (!hoom.getAllowComments()) {
            message_text_input.setEnabled(false);
            message_text_input.setHint(R.string.no_comments_allowed_edittext);
            addMarginToEditTextMessage(context.getResources().getDimensionPixelSize(R.dimen.send_message_margins_left));
            sendMessage.setEnabled(false);
            sendMessage.setColorFilter(ContextCompat.getColor(context, R.color.colorGreyLight_2));

            comments_no_comments_allowed_wrapper.setVisibility(View.VISIBLE);
            if (hoom.getIsMyHoom()) {
                comments_no_comments_allowed_text.setText(getString(R.string.no_comments_allowed_own_hoom));
            }
        }

        // if view is recreated, do not load new messages
        if (savedInstanceState == null) {
            // The parent decides whether this tab loads now. pageInitialized records that a load
            // was started, and it survives recreation through the bundle.
            if (parentFragment.shouldUpdateChildFragment(this)) {
                getMessages(false);
                pageInitialized = true;
            }
        }
    }

    /**
     * Direct chat creation is handled by the parent fragment; this only forwards the ids.
     */
    public void onPostOneToOneChatSuccess(String hoomid, String chatid) {
        parentFragment.onPostOneToOneChatSuccess(hoomid, chatid);
    }


    /**
     * Applies a loaded batch according to how it was requested. INITIAL resets pagination with the
     * batch size, replaces the list and scrolls to the end in INVERSE mode or to the top in NORMAL
     * mode. WITH_TIMESTAMP appends and scrolls to the end only if something came. PAGINATION
     * prepends in INVERSE mode, appends in NORMAL mode and updates the pagination state.
     */
    public void onLoadCommentsSuccess(ArrayList<Comment> result, CommentsTabPresenter.LoadMessagesType type) {
        message_info_view.setVisibility(View.GONE);
        int resultSize = result.size();

        switch (type) {
            case INITIAL: {
                // Reset and then update with the same size starts a fresh paging sequence in which
                // the first batch already counts as one page.
                paginationHelper.resetPaginationState(resultSize);
                paginationHelper.updatePaginationState(resultSize);
                adapter.clearAllData();
                adapter.addData(result);
                if (usingInvertedPagination()) {
                    scrollToListEnd();
                } else {
                    scrollToListTop();
                }
                message_scroll_jump_view.setNewEvents(false);
                break;
            }

            case WITH_TIMESTAMP:
                adapter.addData(result);
                if (result.size() > 0) {
                    scrollToListEnd();
                }
                message_scroll_jump_view.setNewEvents(false);
                break;

            case PAGINATION: {
                // The returned flag says whether paging has no further pages. Only in NORMAL mode
                // does that clear the jump view's new-events marker; in INVERSE mode the marker is
                // cleared by INITIAL and WITH_TIMESTAMP loads.
                boolean paginationFinished = paginationHelper.updatePaginationState(resultSize);
                if (paginationFinished && !usingInvertedPagination()) {
                    message_scroll_jump_view.setNewEvents(false);
                }
                if (usingInvertedPagination()) {
                    adapter.addDataToTop(result);
                } else {
                    adapter.addData(result);
                }
                break;
            }

            default:
                break;

        }

        // Placeholder rules, for example: with 0 comments and the "not allowed" wrapper hidden,
        // the "no comments yet" view shows; with 0 comments and comments disallowed, only the
        // wrapper shows; with any comments, both are hidden.
        int itemCount = adapter.getMessagesCount();
        if (itemCount == 0 && comments_no_comments_allowed_wrapper.getVisibility() != View.VISIBLE) {
            message_no_message_yet_wrapper.setVisibility(View.VISIBLE);
        } else {
            message_no_message_yet_wrapper.setVisibility(View.GONE);
        }
        if (itemCount > 0) {
            comments_no_comments_allowed_wrapper.setVisibility(View.GONE);
        }

        // After each successful load the event fetch is triggered and a reload is requested for
        // when the fragment comes back from the back stack, so the list is refreshed after
        // navigating away.
        pushManager.triggerGetEventsProgrammatically();
        setForceReloadOnResumeFromBackstack(true);
        message_spinner_wrapper.setVisibility(View.GONE);
    }

    /**
     * Handles a failed load by type. For INITIAL, 404 gives a toast; any other code only shows the
     * info view when the list is empty, with no-connection text for -101 and generic text
     * otherwise, and tapping it retries the INITIAL load. For PAGINATION, the adapter shows an
     * error row whose tap reaches onLoadMore through onLoadingErrorClicked. WITH_TIMESTAMP
     * failures only hide the spinner.
     */
    public void onLoadCommentsError(int errorCode, CommentsTabPresenter.LoadMessagesType type) {
        switch (type) {
            case INITIAL:
                if (errorCode == 404) {
                    String message = res.getString(R.string.error_loading_comments);
                    uiManager.showToastShortError(message);
                } else {
                    if (adapter.getMessagesCount() == 0) {
                        if (errorCode == -101) {
                            message_info_view.setText(getString(R.string.error_no_internet_connection_dialog_title));
                        } else {
                            message_info_view.setText(getString(R.string.retrieving_streams_error));
                        }
                        message_info_view.setVisibility(View.VISIBLE);
                        message_info_view.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                message_info_view.setVisibility(View.GONE);
                                getMessages(false);
                            }
                        });
                    }
                }
                break;

            case PAGINATION:
                adapter.showLoadingMoreError();
                break;

            default:
                break;
        }
        message_spinner_wrapper.setVisibility(View.GONE);
    }


    /**
     * Appends the comments returned by postComment, scrolls to them and clears the pending
     * attachment, so the next send starts with an empty editor state.
     */
    public void onPostCommentSuccess(ArrayList<Comment> result) {
        pushManager.triggerGetEventsProgrammatically();
        adapter.addData(result);
        scrollToListEnd();
        deleteAttachment();

        message_no_message_yet_wrapper.setVisibility(View.GONE);
        message_spinner_wrapper.setVisibility(View.GONE);
        adapter.hideLoadingCell();
    }

    /**
     * Only error code 0 gives a toast here; every failure removes the loading cell and shows the
     * adapter's error row, whose tap runs onLoadMore.
     */
    public void onPostCommentError(int errorCode) {
        if (errorCode == 0) {
            uiManager.showToastShortError(getString(R.string.error_posting_message));
        }

        adapter.hideLoadingCell();
        adapter.showLoadingMoreError();
    }


    /**
     * Writes the server's vote state and count into the comment object and redraws the whole list
     * rather than a single row; adapterPosition is not read.
     */
    public void onPutVoteCommentSuccess(Comment comment, boolean myVote, int count, int adapterPosition) {
        comment.setIsMyVote(myVote);
        comment.setCount(count);
        adapter.notifyDataSetChanged();
    }


    /**
     * Instead of removing the row locally, the list is reloaded with an INITIAL load after a
     * delete.
     */
    public void onDeleteMessageSuccess(boolean ismine) {
        analyticsManager.commentDeleteMessage(ismine);
        getMessages(false);
    }

    public void onBlockUserSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_blocked));
    }

    public void onAdminLockAccountSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_locked));
    }


    /**
     * paginationHelper holds the mode that decides paging direction, scroll targets and
     * jump-button behaviour; every place that sets the mode also sets it on the adapter.
     */
    private boolean usingInvertedPagination() {
        return paginationHelper.getMode() == TorvaroPaginationHelper.Mode.INVERSE;
    }


    /**
     * Validates and sends a comment in up to two passes. When a picked image or recorded audio is
     * pending and attachmentid is null, it uploads the attachment and returns.
     * attachmentUploadedSuccessfully then calls this again with the attachment id, and the comment
     * is posted with that id.
     */
    @Override
    protected void addMessage(String attachmentid, String messagetext, AbstractAttachmentUploadPresenter.AttachmentCcat attachmentCcat) {
        // If the user doesn't include an audio file or an image, the message should have at least a text
        int chatTextLength;
        // Only the first pass stops audio playback; the second pass, which carries an attachment
        // id, leaves it running.
        if (attachmentid == null) {
            audioNoteManager.stopAll();
        }

        // Length is measured with TorvaroConverter.getUnicodeLength, not String.length(), and both
        // limits come from app settings.
        chatTextLength = TorvaroConverter.getUnicodeLength(messagetext);
        int minChatTextLength = prefsManager.getAppSettings().getMinChatTextLength();
        int maxChatTextLength = prefsManager.getAppSettings().getMaxChatTextLength();
        // The empty and minimum-length checks apply only to text-only comments, so a comment with
        // an image, audio or attachment id may have short or empty text. Example: minimum 3 and
        // text "hi" gives the too-short toast with "(2 / 3)" and nothing is sent.
        if (imageUploadType.equals(ImagePickerActivity.ImageType.NONE) && attachmentid == null && !audioRecordingExists) {
            if (messagetext != null && messagetext.equals("")) {
                String toastMessage = res.getString(R.string.please_enter_a_message);
                uiManager.showToastShortError(toastMessage);
                return;
            } else if (chatTextLength < minChatTextLength) {
                String toastMessage = res.getString(R.string.validerr_chattext_too_short);
                toastMessage += " (" + chatTextLength + " / " + minChatTextLength + ")";
                uiManager.showToastShortError(toastMessage);
                return;
            }
        }

        // The maximum applies to every comment, attachments included. Example: maximum 500 and 612
        // characters gives the too-long toast with "(612 / 500)".
        if (chatTextLength > maxChatTextLength) {
            String toastMessage = res.getString(R.string.validerr_chattext_too_long);
            toastMessage += " (" + chatTextLength + " / " + maxChatTextLength + ")";
            uiManager.showToastShortError(toastMessage);
            return;
        }

        // clear the input field
        if(messagetext != null) {
            // The input is cleared before the upload or post starts, so the text lives on only in
            // messagetext and is passed along to the second pass.
            message_text_input.setText("");
        }

        // First pass with a pending attachment: the text travels with the upload and returns
        // through attachmentUploadedSuccessfully. An image takes precedence over a recorded audio
        // note when both exist.
        if (attachmentid == null) {
            if (!imageUploadType.equals(ImagePickerActivity.ImageType.NONE)) {
                hideImageAttachmentLayout();
                adapter.showLoadingMoreIndicator();
                postNewAttachment(hoomid, messagetext, 0, attachmentCcat);
                return;
            } else if (audioRecordingExists) {
                audioNoteManager.stopAll();
                message_attachment_layout.setVisibility(View.GONE);
                audioPlayerPreview.hidePreivewPlayer();
                adapter.showLoadingMoreIndicator();
                postNewAttachment(hoomid, messagetext, 0, attachmentCcat);
                return;
            }
        }

        // Reached for plain text and on the second pass; the builder gets the attachment id only
        // in the second case.
        CommentPost.Builder commentBuilder = new CommentPost.Builder().message(messagetext);
        if (attachmentid != null) {
            commentBuilder.attachmentid(attachmentid);
        }

        // ts is the time of the latest comment shown and goes to postComment with the new comment;
        // it stays null when the list is empty.
        QueryDate ts = null;
        Date latestMessageTimestamp = null;
        if (adapter != null) {
            latestMessageTimestamp = adapter.getLatestMessageTimestamp();
        }
        if (latestMessageTimestamp != null) {
            ts = new QueryDate(latestMessageTimestamp);
        }


        analyticsManager.commentsCommentSent(hoomid);
        adapter.showLoadingMoreIndicator();

        // Posting from NORMAL mode switches both the helper and the adapter to INVERSE and clears
        // the list. ts is dropped because no shown comment is left to continue from, and the
        // spinner covers the empty list until onPostCommentSuccess fills it.
        if (!usingInvertedPagination()) {
            ts = null;
            message_spinner_wrapper.setVisibility(View.VISIBLE);
            paginationHelper.setMode(TorvaroPaginationHelper.Mode.INVERSE);
            ((CommentsTabAdapter)adapter).setPaginationMode(TorvaroPaginationHelper.Mode.INVERSE);
            adapter.clearAllData();
        }
        ((CommentsTabPresenter)getPresenter()).postComment(commentBuilder.build(), hoomid, ts);
    }


    /**
     * false starts an INITIAL load in the current mode with the spinner shown. true loads only
     * comments after the latest shown timestamp as WITH_TIMESTAMP, with a null timestamp when the
     * list is empty, and without the spinner.
     */
    private void getMessages(boolean fromTimestamp) {
        if (!fromTimestamp) {
            message_spinner_wrapper.setVisibility(View.VISIBLE);
            ((CommentsTabPresenter)getPresenter()).loadComments(hoomid, null, null, CommentsTabPresenter.LoadMessagesType.INITIAL, paginationHelper.getMode());
        } else {
            QueryDate ts = null;
            Date timestamp_date = adapter.getLatestMessageTimestamp();
            if (timestamp_date != null) {
                ts = new QueryDate(timestamp_date);
            }
            ((CommentsTabPresenter)getPresenter()).loadComments(hoomid, null, ts, CommentsTabPresenter.LoadMessagesType.WITH_TIMESTAMP, paginationHelper.getMode());
        }
    }

    /**
     * Sets parentFragment, which onActivityCreated, handleEventPushMessages and the direct-chat
     * paths all use, plus tab-specific texts and the audio recording switch from settings.
     */
    @Override
    protected void setUpView() {
        parentFragment = (HoomDetailFragment) getParentFragment();
        no_message_textview.setText(getString(R.string.no_comments_yet));
        message_scroll_jump_view.setVisibility(View.VISIBLE);
        message_text_input.setHint(getString(R.string.comment_newmessage_hint));
        sendMessage.setEnabled(true);
        isAudioRecordingEnabled = prefsManager.getAppSettings().isShowaudiomicrophoneforcomments();
    }

    /**
     * Wires every user input in the tab: attachment previews, scrolling, sending, typing, the jump
     * buttons, the adapter's row callbacks and the attachment picker.
     */
    protected void addViewElementListeners() {
        // image preview layout
        remove_image_attachment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCancelImageConfirmDialog();
            }
        });
        // audio preview layout
        audioPlayerPreview.cancel_recording.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // On top of the single-click listener, letItClick(500) has to allow the click
                // before the cancel dialog opens.
                if(letItClick(500)) {
                    showCancelAudioConfirmDialog();
                }
            }
        });
        // local audio preview click listener
        audioPlayerPreview.audio_play_pause.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
               playPauseLocal();
            }
        });

        // pagination and scroll jump button
        message_recyclerview.removeOnScrollListener(scrollListener);
        message_recyclerview.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {

            // A change of scroll state resets the jump view's offset.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (message_scroll_jump_view != null) {
                    message_scroll_jump_view.resetOffset();
                }
            }

            // Runs on every scroll. It asks paginationHelper whether the current count and layout
            // need another page, then updates the jump view. In INVERSE mode with new events
            // pending, reaching the bottom fetches newer comments. Example: 40 comments, the last
            // completely visible position is 39, so getMessages(true) runs.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int commentsCount = adapter.getMessagesCount();
                if (paginationHelper.needsToLoadMore(commentsCount, layoutManager)) {
                    onLoadMore();
                }

                if (message_scroll_jump_view != null) {
                    message_scroll_jump_view.onScrolled(commentsCount, layoutManager, dy, paginationHelper.getIsLoadingMore());
                    if (message_scroll_jump_view.getNewEvents() && usingInvertedPagination()) {
                        if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getMessagesCount() - 1) {
                            getMessages(true);
                        }
                    }
                }
            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rightButtonClicked();
            }
        });

        // Only afterTextChanged is used, to enable or disable the editor buttons as the text
        // changes.
        message_text_input.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void afterTextChanged(Editable editable) {
                refreshEditorButtons();
            }
        });

        // Each mode keeps only one end of the thread loaded: INVERSE starts at the end, NORMAL at
        // the top. A jump to the end that is already loaded just scrolls, and a jump to the other
        // end reloads the list in the mode that starts there.
        message_scroll_jump_view.setOnScrollJumpButtonClickedListener(new ScrollJumpView.OnScrollJumpButtonClickedListener() {
            @Override
            public void onScrollToTopClicked() {
                if (usingInvertedPagination()) {
                    reloadDataAndSetInverted(false);
                } else {
                    scrollToListTop();
                }
            }

            @Override
            public void onScrollToBottomClicked() {
                if (usingInvertedPagination()) {
                    scrollToListEnd();
                } else {
                    reloadDataAndSetInverted(true);
                }
            }
        });

        // Row actions coming from the adapter; message is cast to Comment, since this adapter only
        // holds comments.
        adapter.setCallback(new AbstractMessageListAdapter.MessagesAdapterCallback() {
            // Stops recording and playback before leaving for the profile screen; the avatar's
            // transition name is passed on for the shared-element animation.
            @Override
            public void onAvatarImageClick(View v, Message message) {
                stopRecordingAndPlaybackWithOutCallBack();
                String transitionName = ViewCompat.getTransitionName(v);
                analyticsManager.commentShowProfile(message.getIsMyMessage());
                Comment comment =  (Comment) message;
                ((AbstractBaseActivity) getActivity()).showProfile(comment, v, hoomid, "comment", "from comment", transitionName);
            }

            // Builds the long-press menu. Own comments use a string array handled by position.
            // Other people's comments use a list of string resource ids handled by id, because
            // their entries vary. Returning true consumes the long press.
            @Override
            public boolean onItemLongClick(View v, Message message, final int adapterPosition) {

                // open context menu
                String title;
                String[] menuEntries;
                final Comment comment = (Comment) message;
                final Context context = getActivity();
                AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
                final String transitionName = ViewCompat.getTransitionName(v);
                boolean extraEntries;

                // long tap on my comment
                if (comment.getIsMyMessage()) {
                    // The switch below reads the array positionally as profile, copy, delete,
                    // zoom. For a comment that is not a GIF the last entry is dropped, so zoom is
                    // offered only for GIFs.
                    menuEntries = context.getResources().getStringArray(R.array.dialog_comment_own_actions_list);
                    if (!comment.isImageGif()) {
                        List<String> finalEntries = new ArrayList<String>();
                        finalEntries.addAll(Arrays.asList(menuEntries).subList(0, menuEntries.length - 1));
                        menuEntries = finalEntries.toArray(new String[finalEntries.size()]);
                    }
                    builder.setTitle(R.string.hoom_longtap_mymessage_dialog_title);
                    builder.setItems(menuEntries, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            switch (position) {
                                case 0:
                                    ((AbstractBaseActivity) getActivity()).showProfile(comment, v, hoomid, "comment", "from comment", transitionName);
                                    break;
                                case 1:
                                    uiManager.copyTextToClipboardWithToast(comment.getMessage(), context);
                                    break;
                                case 2:
                                    deleteMessage(comment, adapterPosition);
                                    break;
                                case 3:
                                    openZoomImage(comment, adapterPosition, v);
                                    break;
                            }
                        }
                    });

                // long tap on someone elses comment
                } else {
                    // Delete and block are added for the hoom owner or a super admin; timeline and
                    // account lock are added for a super admin only. Counts: 5 entries at minimum,
                    // 6 for a GIF, 7 for the owner, 9 for a super admin, and 10 for a super admin
                    // on a GIF.
                    boolean superAdmin = prefsManager.superAdmin();
                    if (comment.getIsMyHoom() || superAdmin)
                        extraEntries = true;
                    else
                        extraEntries = false;

                    final ArrayList<Integer> entryList = new ArrayList<Integer>();

                    entryList.add(R.string.dialog_comment_actions_show_profile);
                    entryList.add(R.string.dialog_comment_actions_direct_chat);
                    entryList.add(R.string.dialog_comment_actions_report_comment);
                    // The label follows the comment's current vote. Both labels lead to the same
                    // handler, which passes the current vote as the override.
                    entryList.add(comment.getVotesMyVote() ? R.string.dialog_comment_others_actions_unvote : R.string.dialog_comment_others_actions_vote);
                    entryList.add(R.string.dialog_comment_others_actions_copy);
                    if (comment.isImageGif()) {
                        entryList.add(R.string.dialog_ownmessage_actions_list_open_zoom);
                    }
                    if (extraEntries) {
                        entryList.add(R.string.dialog_comment_others_actions_delete);
                        entryList.add(R.string.dialog_comment_others_actions_block_user);
                        if (superAdmin) {
                            entryList.add(R.string.dialog_comment_others_actions_show_timeline);
                            entryList.add(R.string.dialog_comment_others_actions_lock_account);
                        }
                    }

                    // set title
                    if (message.getProfilesId() != null) {
                        // The profile name is the title; a comment without a profile gets the
                        // anonymous text, and a profile with a null name falls back to the generic
                        // long-tap title.
                        title = message.getProfilesId().getName();
                    } else {
                        title = getString(R.string.anonymous);
                    }
                    if (title != null) {
                        builder.setTitle(title);
                    } else {
                        builder.setTitle(R.string.hoom_longtap_message_dialog_title);
                    }

                    menuEntries = new String[entryList.size()];
                    for(int i = 0; i < entryList.size(); i++) {
                        menuEntries[i] = getString(entryList.get(i));
                    }

                    builder.setItems(menuEntries, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int position) {
                            // Maps the tapped position back to the resource id in entryList, so
                            // the cases hold whatever order and subset of entries was built above.
                            int id = entryList.get(position);
                            switch (id) {
                                case R.string.dialog_comment_actions_show_profile:
                                    analyticsManager.commentShowProfile(comment.getIsMyMessage());
                                    ((AbstractBaseActivity) getActivity()).showProfile(comment, v,  hoomid, "comment", "from comment", transitionName);
                                    break;
                                case R.string.dialog_comment_actions_direct_chat:
                                    analyticsManager.commentDirectChat();
                                    // A profile chat is opened only if the commenter has a profile
                                    // and the current user has one too. Otherwise a comment by the
                                    // hoom owner opens the anonymous owner chat, and any other
                                    // comment starts a one-to-one chat tied to the comment's
                                    // message id.
                                    if (comment.getProfilesId() != null && prefsManager.hasProfile()) {
                                        String profileId = comment.getProfilesId().getProfileid();
                                        ((CommentsTabPresenter)getPresenter()).getProfileDirectChat(profileId);
                                    } else {
                                        if (comment.getIsHoomOwner()) {
                                            ((CommentsTabPresenter)getPresenter()).getAnonymousOwnerDirectChat(hoomid);
                                        } else {
                                            ((CommentsTabPresenter)getPresenter()).postOneToOneChat(null, hoomid, comment.getMessageId());
                                        }
                                    }
                                    break;
                                case R.string.dialog_comment_actions_report_comment:
                                    analyticsManager.commentReportMessage();
                                    String areaid;
                                    areaid = AbstractReportPresenter.AREAIDS.comment.toString();
                                    ((AbstractBaseActivity) getActivity()).openReportDialog(comment.getMessageId(), null, null, null, areaid);
                                    break;
                                case R.string.dialog_comment_others_actions_unvote:
                                case R.string.dialog_comment_others_actions_vote:
                                    // Passing the current vote as the override lets voteComment
                                    // choose unvote or vote; the position -1 marks that the
                                    // request did not come from a row tap.
                                    voteComment(comment, comment.getVotesMyVote(), -1);
                                    break;
                                case R.string.dialog_comment_others_actions_copy:
                                    analyticsManager.commentCopyMessage(comment.getIsMyMessage());
                                    uiManager.copyTextToClipboardWithToast(comment.getMessage(), context);
                                    break;
                                case R.string.dialog_comment_others_actions_delete:
                                    deleteMessage(comment, adapterPosition);
                                    break;
                                case R.string.dialog_comment_others_actions_block_user:
                                    analyticsManager.commentBlockUser();
                                    // Blocking goes through reportUser, which only acts on the
                                    // "block" type, keyed by the comment's message id.
                                    reportUser("block", comment.getMessageId());
                                    break;
                                case R.string.dialog_comment_others_actions_show_timeline:
                                    uiManager.adminShowTimeline(getActivity(), null, comment.getMessageId(), null, null, null);
                                    break;
                                case R.string.dialog_comment_others_actions_lock_account:
                                    adminLockAccount(comment.getMessageId());
                                    break;
                                case R.string.dialog_ownmessage_actions_list_open_zoom:
                                    openZoomImage(comment, adapterPosition, v);
                                    break;
                            }
                        }
                    });
                }
                // Both menus end here; the dialog can be cancelled without choosing.
                uiManager.showCancelableDialogFromBuilder(builder);
                return true;
            }

            // Vote-image taps honour hideCommentVoting; null as the override makes voteComment use
            // the comment's stored vote.
            @Override
            public void onVoteImageClick(View v, Message message, int adapterPosition) {
                Comment comment = (Comment) message;
                if (!hideCommentVoting) {
                    voteComment(comment, null, adapterPosition);
                }
            }

            // Scrolls the tapped row into view when it is not the first. A GIF toggles playback,
            // with at most one GIF playing, since all others are stopped first. Any other image
            // opens the zoom screen if it has a download URL and letItClick(500) allows it.
            // Returns whether the tap was handled.
            @Override
            public boolean onImageClicked(View v, ImageView attachment_thumbnail, Message message) {
                boolean handled = false;
                int position = layoutManager.getPosition(v);
                if (position > 0) {
                    message_recyclerview.scrollToPosition(position);
                }
                if (message.isImageGif()) {
                    if(message.isGifPlaying()) {
                        message.setIsGifPlaying(false);
                    } else {
                        adapter.setAllGifsToNotPlaying();
                        message.setIsGifPlaying(true);
                    }
                    adapter.notifyDataSetChanged();
                    handled = true;
                } else {
                    if(letItClick(500)) {
                        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
                        String imageUrl = message.getAttachmentFileUrl(baseUrl, false);
                        if (imageUrl != null) {
                            PictureZoomViewActivity.ZoomImageType zoomImageType = PictureZoomViewActivity.ZoomImageType.PLAIN_URL;
                            boolean isSticker = message.isStickerAttachment();
                            uiManager.startImageZoomActivity(attachment_thumbnail, imageUrl, getActivity(), HoomDetailFragment.Type.COMMENTS_CHAT, isSticker, zoomImageType);
                            handled = true;
                        }
                    }
                }
                return handled;
            }

            // Playback is delegated to playPause, and the tap is reported as not handled.
            @Override
            public boolean onPlayPauseClicked(View v, Message message) {
                playPause(message);
                return false;
            }

            @Override
            public SeekBar.OnSeekBarChangeListener seekBarChangeListenerForAudioNotes() {
                return CommentsTabFragment.this.getSeekBarChangeListener();
            }

            @Override
            public void onLoadingErrorClicked() {
                CommentsTabFragment.this.onLoadMore();
            }



        });

        // The picker offers gallery and camera only as far as app settings allow each for
        // comments.
        message_attachment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isGalleryAllowed = prefsManager.getAppSettings().isShowimagegalleryforcomments();
                boolean isCameraAllowed = prefsManager.getAppSettings().isShowcameraforcomments();
                showCameraGalleryPicker(isGalleryAllowed, isCameraAllowed);
            }
        });
    }


    /**
     * stackFromEnd keeps a short list at the bottom of the screen. The adapter gets the voting
     * flag, URLs, colour and the shared audio-note manager. Change animations are turned off and
     * their duration set to 1 so the frequent notifyDataSetChanged calls for votes and GIFs don't
     * flash rows.
     */
    protected void setupRecyclerView() {

        // setElevation exists only from Lollipop on, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sendMessage.setElevation(20);
        }

        layoutManager = new HPLinearLayoutManager(context);
        layoutManager.setStackFromEnd(true);
        message_recyclerview.setLayoutManager(layoutManager);

        String avatarsUrl = prefsManager.getAppSettings().getAvatarsUrl();
        String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        profileLightColor = prefsManager.getProfileLightColor();
        adapter = new CommentsTabAdapter(hideCommentVoting, avatarsUrl, baseUrl, profileLightColor, audioNoteManager);
        message_recyclerview.getItemAnimator().setChangeDuration(1);
        ((SimpleItemAnimator) message_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        message_recyclerview.setAdapter(adapter);
    }

    @Override
    protected void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void apdapterSetColorForOwnMessages() {
        adapter.colorForOwnMessages = profileLightColor;
    }

    @Override
    public void updateSpinner(boolean showSpinner) {
        // nothing to update in this tab
    }

    /**
     * Targets the position of the last comment as counted by getMessagesCount.
     */
    private void scrollToListEnd() {
        message_recyclerview.scrollToPosition(adapter.getMessagesCount() - 1);
    }

    public void scrollToListTop() {
        message_recyclerview.scrollToPosition(0);
    }

    /**
     * Second step of an attachment post: removes the loading cell and logs the upload type, where
     * GIFs count as neither audio nor image. It then re-enters addMessage with the new attachment
     * id so the comment itself is posted.
     */
    @Override
    public void attachmentUploadedSuccessfully(String attachmentid, String hoomid, String messagetext, AbstractAttachmentUploadFragment.AttachmentType attachmentType, AbstractAttachmentUploadPresenter.AttachmentCcat attachmentCcat) {
        adapter.hideLoadingCell();

        if (attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.AUDIO)) {
            analyticsManager.audioUploaded(parentFragment.screenType);
        } else if (attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.IMAGEPNG) || attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.IMAGEJPG)) { // dont trigger for gifs
            analyticsManager.imageUploaded(parentFragment.screenType, attachmentCcat);
        }

        addMessage(attachmentid, messagetext, attachmentCcat);
    }

    /**
     * The loading cell added before the upload is removed and a toast is shown; no comment is
     * posted.
     */
    @Override
    public void attachmentUploadFailure(String hoomid) {

        adapter.hideLoadingCell();
        uiManager.showToastShortError(getString(R.string.error_attachment_upload));
    }

    /**
     * Handles two request codes. 7777 returns a direct-chat choice: either open the anonymous
     * owner chat through the presenter, or open the chat whose ids came back. 1111 returns a
     * picked image: for a type other than GIF it decodes a bitmap and deletes the source file,
     * while a GIF keeps its URI in gifPath.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7777 && resultCode == Activity.RESULT_OK) {
            analyticsManager.commentDirectChat();
            if (data.getBooleanExtra("hoomOwnerForDirectChat", false)) {
                hideSoftInputFromWindow();
                ((CommentsTabPresenter)getPresenter()).getAnonymousOwnerDirectChat(hoomid);
            } else {
                String hoomId = data.getStringExtra("hoomIdForDirectChat");
                String chatId = data.getStringExtra("chatIdForDirectChat");
                parentFragment.onPostOneToOneChatSuccess(hoomId, chatId);
            }
        }

        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {
            // get uri from bitmap path or image gallery
            Uri imageUri = data.getParcelableExtra("finalUri");
            // If decoding fails, the previous type is restored so a failed pick does not leave a
            // new type without a bitmap; the file is deleted after either outcome.
            ImagePickerActivity.ImageType previousType = imageUploadType;
            imageUploadType = (ImagePickerActivity.ImageType) data.getExtras().getSerializable("imageType");
            if (imageUploadType != null && !imageUploadType.equals(ImagePickerActivity.ImageType.GIF)) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    imageUploadType = previousType;
                }
                BitmapHelper.deleteFileFromUri(imageUri);
            } else if(imageUri != null) {
                gifPath = imageUri;
            }
            // Updates the editor buttons after an image pick, whether or not decoding succeeded.
            refreshEditorButtons();
        }

    }

    /**
     * The analytics value is 2 for an own comment, 0 for an unvote and 1 for a vote. An own
     * comment only gets a toast, using the server's text when settings carry ToastMessages and a
     * local string otherwise. Any other comment sends "unvote" if currently voted, else "vote";
     * for example, a comment already voted by the user sends "unvote" with value 0.
     */
    public void voteComment(Comment comment, Boolean isMyVoteOverride, int adapterPosition) {

        boolean isMyMessage = comment.getIsMyMessage();
        boolean isMyVote = isMyVoteOverride != null ? isMyVoteOverride : comment.getVotesMyVote();
        int value = isMyMessage ? 2 : (isMyVote ? 0 : 1);
        analyticsManager.commentClickOnVote(comment.getMessageId(), value);

        if (isMyMessage) {
            ToastMessages toastMessages = prefsManager.getAppSettings().getToastMessages();
            String message;
            if (toastMessages != null) {
                message = toastMessages.getVoteOwnComment();
            } else {
                message = getString(R.string.vote_own_comment_toast);
            }
            uiManager.showToastShortError(message);
        } else {
            String voteType = (isMyVote ? "unvote" : "vote");
            ((CommentsTabPresenter)getPresenter()).putVoteComment(comment, voteType, adapterPosition);
        }
    }


    /**
     * Scans the "ch" and "cr" event lists for entries whose first field equals this hoomid. A
     * match in "ch" raises refreshListLevel to at least 1 and one in "cr" to 2; the level only
     * rises, so both together give 2, a full reload. The list is updated only when the parent
     * allows it, and false is always returned.
     */
    @Override
    public boolean handleEventPushMessages(HashMap<String, ArrayList<String[]>> events) {

        // this will setup what to do with the event push
        String[] evTypesOfInterest = {"ch", "cr"};
        // "ch" is checked before "cr", and neither check can lower the level, so the result does
        // not depend on which list holds the match.
        for (String evtype : evTypesOfInterest) {
            ArrayList<String[]> eventsEV = events.get(evtype);

            if (eventsEV != null) {
                if (evtype.equals("ch")) {
                    // event for this hoom: refresh level 1
                    for (String[] event : eventsEV) {
                        String hoomId = event[0];
                        // Each loop stops at the first entry for this hoom; with the level already
                        // at 1 or more, later "ch" entries change nothing.
                        if (refreshListLevel < 1 && hoomId.equals(hoomid)) {
                            refreshListLevel = 1;
                            break;
                        }
                    }
                } else if (evtype.equals("cr")) {
                    // event for this hoom: full reload
                    for (String[] event : eventsEV) {
                        // Same matching as above, for the full-reload level.
                        String hoomId = event[0];
                        if (refreshListLevel < 2 && hoomId.equals(hoomid)) {
                            refreshListLevel = 2;
                            break;
                        }
                    }
                }
            }
        }
        if (parentFragment.shouldUpdateChildFragment(this)) {
            updateListFromEventPush();
        }

        return false;
    }


    @Override
    public int getChatCounterReceiverPriority() {
        return 3;
    }


    private void getMessagesWithPagination(Date paginationTimestamp) {
        // The timestamp goes in the pagination slot of loadComments, and the since-timestamp slot
        // stays null; the presenter also gets the current mode so it knows the paging direction.
        QueryDate timestamp = new QueryDate(paginationTimestamp);

        ((CommentsTabPresenter)getPresenter()).loadComments(hoomid, timestamp, null, CommentsTabPresenter.LoadMessagesType.PAGINATION, paginationHelper.getMode());
    }

    /**
     * Needs a non-empty message id and a non-empty adapter. If the row's item id equals the active
     * audio-note id, playback is stopped first so the deleted row does not leave audio playing.
     * onDeleteMessageSuccess then reloads the list.
     */
    private void deleteMessage(Comment message, int adapterPosition) {

        String messageid = message.getMessageId();
        boolean ismine;
        if (messageid != null && !messageid.equals("")) {
            ismine = message.getIsMyMessage();
            if (adapter.getItemCount() != 0) {
                if(adapter.getItemId(adapterPosition) == adapter.getActiveAudioNoteMessageId()) {
                    audioNoteManager.stopAll();
                }
                ((CommentsTabPresenter)getPresenter()).deleteComment(messageid, ismine);
            }
        }
    }

    private void reportUser(String reportType, String messageid) {
        // Only the "block" type triggers a presenter call; any other type does nothing.
        if (reportType.equals("block")) {
            ((CommentsTabPresenter)getPresenter()).blockUser(messageid);
        }
    }

    /**
     * Shows the ban durations from app settings as single-choice items. The label list and
     * bantimes share one order, so the chosen index maps to the duration that is sent. Cancel only
     * closes the dialog.
     */
    private void adminLockAccount(final String messageid) {

        // open a radio button dialog
        final ArrayList<Bantime> bantimes = prefsManager.getAppSettings().getBantimes();
        // This local list shadows the field of the same name; only the local one feeds the dialog.
        ArrayList<CharSequence> items = new ArrayList<CharSequence>();
        for (Bantime bantime : bantimes) {
            items.add(bantime.getLabel());
        }
        CharSequence[] itemsArray = items.toArray(new CharSequence[items.size()]);

        // the dialog starts with the first entry checked
        chosenRadioButtonId = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setSingleChoiceItems(itemsArray, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                chosenRadioButtonId = which;
            }
        });
        builder.setTitle(R.string.dialog_admin_lock_user_confirmation_title);
        builder.setPositiveButton(R.string.dialog_admin_lock_user_confirmation_but_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((CommentsTabPresenter)getPresenter()).adminLockAccount(messageid, bantimes.get(chosenRadioButtonId).getDuration());
            }
        });
        builder.setNegativeButton(R.string.dialog_admin_lock_user_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        uiManager.showCancelableDialogFromBuilder(builder);
    }


    //----------------------------------------------------------------------------------------------
    // private - helper
    //----------------------------------------------------------------------------------------------
    private void onLoadMore() {
        // Loads the next page from the loaded end: before the first comment's timestamp in INVERSE
        // mode, and after the latest one in NORMAL mode. With an empty list the timestamp is null,
        // and nothing is requested or shown.
        Date timestamp;
        if (usingInvertedPagination()) {
            timestamp = adapter.getFirstMessageTimestamp();
        } else {
            timestamp = adapter.getLatestMessageTimestamp();
        }

        if (timestamp != null) {
            adapter.showLoadingMoreIndicator();
            getMessagesWithPagination(timestamp);
        }
    }


    /**
     * Acts on refreshListLevel and always resets it to 0. At level 1, if the last comment is fully
     * visible the update loads at once: newer comments in INVERSE mode, or a reload into INVERSE
     * from NORMAL. Otherwise the jump view shows new events and pagination is allowed again, so
     * scrolling can fetch them. At level 2 the list is cleared and reloaded.
     */
    private void updateListFromEventPush() {
        if (refreshListLevel == 1) {
            boolean loadDirectly = true;

            if (layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getMessagesCount() - 1) {
                loadDirectly = true;
            } else {
                loadDirectly = false;
            }


            if (!loadDirectly) {
                message_scroll_jump_view.setNewEvents(true);
                paginationHelper.allowPaginationAgain();
            } else {
                if (usingInvertedPagination()) {
                    getMessages(true);
                } else {
                    reloadDataAndSetInverted(true);
                }
            }

        } else if (refreshListLevel == 2) {
            // total reload
            adapter.clearAllData();
            // Clearing before the reload keeps stale rows from showing while the INITIAL load
            // runs.
            getMessages(false);
        }
        refreshListLevel = 0;
    }

    /**
     * Switches the helper and the adapter to the same mode, clears the list and starts an INITIAL
     * load in that mode. onLoadCommentsSuccess then scrolls to the end for INVERSE and to the top
     * for NORMAL.
     */
    public void reloadDataAndSetInverted(boolean inverted) {
        TorvaroPaginationHelper.Mode mode;
        if (inverted) {
            mode = TorvaroPaginationHelper.Mode.INVERSE;
        } else {
            mode = TorvaroPaginationHelper.Mode.NORMAL;
        }
        message_spinner_wrapper.setVisibility(View.VISIBLE);
        paginationHelper.setMode(mode);
        ((CommentsTabAdapter)adapter).setPaginationMode(mode);
        adapter.clearAllData();
        ((CommentsTabPresenter)getPresenter()).loadComments(hoomid, null, null, CommentsTabPresenter.LoadMessagesType.INITIAL, mode);
    }

    /**
     * Always false for this tab.
     */
    @Override
    public boolean goBackWhenFinished() {
        return false;
    }
}
