/*
 * Shows one chat of a hoom as a scrolling message list, either the group chat or a one-to-one
 * chat, and lets the user send text, image, GIF and audio messages into it. All server work goes
 * through ChatTabPresenter, which reports back through the public onXxxSuccess and onXxxError
 * methods, and those methods fill the adapter and update the views. Loading has three modes: an
 * INITIAL full load, a WITH_TIMESTAMP fetch of messages newer than the latest one, and a
 * PAGINATION fetch of older messages started by scrolling. Sending takes two passes through
 * addMessage: a pending attachment is uploaded first, and attachmentUploadedSuccessfully calls
 * addMessage again with the attachment id so the message itself is posted. chatid,
 * refreshListLevel and the editor state are shared by all of these paths, and onSaveInstanceState
 * and onViewCreated carry them across recreation.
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
import de.torvaro.app.adapters.ChatTabAdapter;
import de.torvaro.app.crop.BitmapHelper;
import de.torvaro.app.model.Bantime;
import de.torvaro.app.model.ChatMessage;
import de.torvaro.app.model.ChatMessagePost;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.model.Message;
import de.torvaro.app.model.TrackAudioUploaded;
import de.torvaro.app.mvpframework.factory.RequiresPresenter;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.presenter.AbstractReportPresenter;
import de.torvaro.app.presenter.ChatTabPresenter;
import de.torvaro.app.tool.HPLinearLayoutManager;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.OnSingleClickListener;
import de.torvaro.app.tool.QueryDate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.parceler.Parcels;

/**
 * The annotation names ChatTabPresenter, which is the type every getPresenter() call in this class
 * is cast to.
 */
@RequiresPresenter(ChatTabPresenter.class)
public class ChatTabFragment extends AbstractMessageListFragment {

    /**
     * Null while a one-to-one chat has no messages yet. In that state getMessages only shows the
     * "no message yet" view, addMessage posts with PostMessageType.INITIAL, and
     * onPostMessageSuccess takes the id from the first returned message.
     */
    private String chatid;

    /**
     * Index into the bantimes list of the lock dialog. adminLockAccount resets it to 0 each time
     * it builds the dialog, each radio tap overwrites it, and the OK button reads it.
     */
    int chosenRadioButtonId;
    /**
     * Kept so that addViewElementListeners can remove the listener it added earlier before adding
     * a new one; otherwise repeated calls would stack listeners and start several pagination loads
     * per scroll.
     */
    private RecyclerView.OnScrollListener scrollListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores what onSaveInstanceState wrote. The keys must match that method exactly,
        // including the odd pairs "thankYouScreenAlreadyOpened" for dialogScreenType and
        // "audioPreviewExists" for audioRecordingExists.
        if (savedInstanceState != null) {

            // The saved message list is appended to the adapter, and the playing audio note id is
            // restored alongside it so that the row keeps its player state.
            ArrayList<ChatMessage> adapterElements = Parcels.unwrap(savedInstanceState.getParcelable("adapterElements"));
            adapter.addData(adapterElements);
            long activeAudioNoteMessageId = savedInstanceState.getLong("activeAudioNoteMessageId");
            adapter.setActiveAudioNoteMessageId(activeAudioNoteMessageId);
            hoomid = savedInstanceState.getString("hoomid");
            chatid = savedInstanceState.getString("chatid");
            dialogScreenType = (DialogScreenType) savedInstanceState.getSerializable("thankYouScreenAlreadyOpened");
            pageInitialized = savedInstanceState.getBoolean("pageInitialized");
            refreshListLevel = savedInstanceState.getInt("refreshListLevel");
            paginationHelper.restoreStateBundle(savedInstanceState.getBundle("paginationBundle"));
            audioRecordingExists = savedInstanceState.getBoolean("audioPreviewExists");
            editorState = (EditorState) savedInstanceState.getSerializable("editor_state");
            isGiphyBeingLoaded = savedInstanceState.getBoolean("isGiphyBeingLoaded");

        }

        // The filter for visible chat pushes has priority 2 in the ordered broadcast chain.
        intentFilter = new IntentFilter("de.torvaro.app.GOT_VISIBLE_PUSH");
        intentFilter.setPriority(2);

        // Handles the ordered visible-push broadcast. When the push is for exactly the hoom and
        // chat shown here, abortBroadcast stops it from reaching receivers of lower priority.
        gcmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Bundle push_payload = intent.getExtras();
                String push_hoomid = push_payload.getString("hoomid");
                String push_chatid = push_payload.getString("chatid");

                // The push must carry a hoomid, and all four ids (the two from the push and the
                // two from this fragment) must be non-null before they are compared.
                if (!push_payload.isEmpty() && push_payload.containsKey("hoomid") &&
                        hoomid != null && chatid != null && push_hoomid != null && push_chatid != null) {
                    if (push_chatid.equals(chatid) && push_hoomid.equals(hoomid)) {
                        this.abortBroadcast();

                    }
                }
            }
        };
    }

    @Override
    public boolean showStickers() {
        return true;
    }

    /**
     * A recording that survived recreation (audioRecordingExists is restored in onViewCreated)
     * gets its preview player shown again.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (audioRecordingExists) {
            showAudioPreview();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The list and the active audio note are saved only when the adapter exists and has
        // values. The plain fields below are always written.
        if (adapter != null && adapter.getValues() != null) {
            outState.putParcelable("adapterElements", Parcels.wrap(adapter.getValues()));
            outState.putLong("activeAudioNoteMessageId", adapter.getActiveAudioNoteMessageId());
        }

        outState.putString("hoomid", hoomid);
        outState.putString("chatid", chatid);
        outState.putSerializable("thankYouScreenAlreadyOpened", dialogScreenType);
        outState.putBoolean("pageInitialized", pageInitialized);
        outState.putInt("refreshListLevel", refreshListLevel);
        outState.putBundle("paginationBundle", paginationHelper.getStateBundle());
        outState.putBoolean("audioPreviewExists", audioRecordingExists);
        outState.putSerializable("editor_state", editorState);
        outState.putBoolean("isGiphyBeingLoaded", isGiphyBeingLoaded);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Only a GROUP_CHAT parent gives the audio helper GROUP_CHAT; every other screen type is
        // passed on as ONLY_CHAT.
        torvaroAudioHelper.setAudioHelperElements(this, prefsManager,
                parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)
                        ? HoomDetailFragment.Type.GROUP_CHAT
                        : HoomDetailFragment.Type.ONLY_CHAT);

        // The page size used for pagination comes from app settings, which is the number of chat
        // messages per request.
        paginationHelper.setPageSize(prefsManager.getAppSettings().getMaxChatMessagesDocs());

        // The ids are always taken from the parent here, overwriting any restored values. They are
        // set before refreshEditorButtons and getMessages because both of those depend on them.
        hoomid = parentFragment.getHoomId();
        chatid = parentFragment.getChatId();

        refreshEditorButtons();

        if (parentFragment.getHoom().getIsMyHoom()) {
            analyticsManager.screenView("Group Chat as admin");
        } else {
            analyticsManager.screenView("Group Chat");
        }

        // The first load runs only on a fresh creation, because after recreation the list comes
        // back from the bundle. It also runs only when the parent says this child should update.
        // pageInitialized records that the load was started.
        if (savedInstanceState == null) {
            if (parentFragment.shouldUpdateChildFragment(this)) {
                getMessages(false);
                pageInitialized = true;
            }
        }

        // Clears notifications that belong to this chat now that it is on screen.
        removeNoficationsIfNecessary(chatid);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 1111 returns the picked image as "finalUri" plus an "imageType". previousType is
        // kept so that a failed bitmap read falls back to the attachment state from before the
        // pick.
        if (requestCode == 1111 && resultCode == Activity.RESULT_OK) {

            Uri imageUri = data.getParcelableExtra("finalUri");
            ImagePickerActivity.ImageType previousType = imageUploadType;
            imageUploadType = (ImagePickerActivity.ImageType) data.getExtras().getSerializable("imageType");

            // Non-GIF images are decoded into bitmap, and their file is deleted after the decode
            // attempt, whether or not it succeeded. A GIF, or a missing type, keeps only the uri
            // in gifPath.
            if (imageUploadType != null && !imageUploadType.equals(ImagePickerActivity.ImageType.GIF)) {
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(this.getActivity().getContentResolver(), imageUri);
                } catch (IOException e) {
                    e.printStackTrace();
                    imageUploadType = previousType;
                }

                BitmapHelper.deleteFileFromUri(imageUri);
            } else {
                if (imageUri != null) {
                    gifPath = imageUri;
                }
            }

            // Redraws the editor buttons so they reflect the new attachment.
            refreshEditorButtons();
        }

        // Request 7777 matters only in the group chat. When the result names a direct chat, the
        // parent switches to that one-to-one chat.
        if (requestCode == 7777 && resultCode == Activity.RESULT_OK) {
            if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
                if (data.getExtras().containsKey("hoomIdForDirectChat") ) {

                    String hoomId = data.getStringExtra("hoomIdForDirectChat");
                    String chatId = data.getStringExtra("chatIdForDirectChat");

                    analyticsManager.chatsDirectChat();
                   parentFragment.onPostOneToOneChatSuccess(hoomId, chatId);

                }
            }
        }
    }

    /**
     * Called by the presenter with the loaded messages and the mode that was requested.
     */
    public void onLoadChatMessagesSuccess(ArrayList<ChatMessage> result, ChatTabPresenter.LoadMessagesType type) {
        message_info_view.setVisibility(View.GONE);

        int resultSize = result.size();

        switch (type){
            // INITIAL resets pagination to the size of the first page, replaces the whole list and
            // jumps to the bottom.
            case INITIAL:
                paginationHelper.resetPaginationState(resultSize);
                paginationHelper.updatePaginationState(resultSize);
                adapter.clearAllData();
                adapter.addData(result);
                scrollToListEnd();
                break;
            // WITH_TIMESTAMP brings only messages newer than the latest one shown, so they are
            // appended at the bottom and the list scrolls to them.
            case WITH_TIMESTAMP:
                adapter.addData(result);
                scrollToListEnd();
                break;
            // PAGINATION brings older messages, so they are put on top. No scrolling happens here,
            // which keeps the user's reading position.
            case PAGINATION:
                paginationHelper.updatePaginationState(resultSize);
                adapter.addDataToTop(result);
                break;
        }

        pushManager.triggerGetEventsProgrammatically();

        // Marks the tab for a reload when it comes back from the backstack, then hides the spinner
        // that getMessages showed.
        setForceReloadOnResumeFromBackstack(true);
        message_spinner_wrapper.setVisibility(View.GONE);
    }

    public void onLoadChatMessagesError(int errorCode, ChatTabPresenter.LoadMessagesType type) {

        switch (type){
            // On an INITIAL failure, a 404 only shows a toast. Other codes show an inline text
            // only when the list is empty: -101 shows the no-connection title and any other code
            // shows the generic error. Tapping the text hides it and retries the full load.
            case INITIAL:
                if (errorCode == 404) {
                    String message = res.getString(R.string.error_loading_messages);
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
                            @Override
                            public void onClick(View v) {
                                message_info_view.setVisibility(View.GONE);
                                getMessages(false);
                            }
                        });
                    }
                }
                break;
            // A paging failure shows the adapter's error cell. Tapping that cell comes back
            // through onLoadingErrorClicked into onLoadMore. WITH_TIMESTAMP failures have no case
            // here and only hide the spinner.
            case PAGINATION:
                adapter.showLoadingMoreError();
                break;
        }

        message_spinner_wrapper.setVisibility(View.GONE);
    }

    public void onPostMessageSuccess(ArrayList<ChatMessage> result) {

        pushManager.triggerGetEventsProgrammatically();

        // Group chats log separately for the hoom's admin and for other members. Any other screen
        // type logs a plain chat message.
        if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {

            Hoom hoom = parentFragment.getHoom();
            if (hoom != null && hoom.getIsMyHoom()) {
                analyticsManager.chatsGroupChatMessageSentAsAdmin(hoomid);
            } else {
                analyticsManager.chatsGroupChatMessageSent(hoomid);
            }

        } else {
            analyticsManager.chatsChatMessageSent(hoomid);
        }

        // The first message of a new one-to-one chat creates the chat. Its id is adopted here so
        // that later loads and posts use the NORMAL path.
        if (this.chatid == null && result.size()>0) {
            this.chatid = result.get(0).getChatId();
            setForceReloadOnResumeFromBackstack(true);

        }

        // The returned messages are appended, the attachment preview is cleared, and the empty
        // state and loading cell are removed.
        adapter.addData(result);
        scrollToListEnd();

        deleteAttachment();

        message_no_message_yet_wrapper.setVisibility(View.GONE);
        adapter.hideLoadingCell();

    }

    public void onPostMessageError(int errorCode) {

        // Only error code 0 gets a toast. Every failure replaces the loading cell with the error
        // cell.
        if (errorCode==0) {
            uiManager.showToastShortError(getString(R.string.error_posting_message));
        }

        adapter.hideLoadingCell();
        adapter.showLoadingMoreError();
    }

    public void onBlockUserSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_blocked));
    }
    /**
     * After a deletion the whole list is reloaded from scratch rather than one row being removed.
     */
    public void onDeleteChatMessageSuccess(boolean ismine) {
        analyticsManager.chatsDeleteMessage(ismine);
        getMessages(false);
    }

    public void onAdminLockAccountSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_locked));
    }
    public void onAdminUnlockAccountSuccess() {
        uiManager.showToastShortSuccess(getString(R.string.toast_unlocked));
    }

    public void onPostOneToOneChatSuccess(String hoomid, String chatid) {
        // Switching to a one-to-one chat is forwarded to the parent only from the group chat.
        if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
            parentFragment.onPostOneToOneChatSuccess(hoomid, chatid);
        }

    }

    /**
     * parentFragment is set here, and every later read of screenType depends on it. Audio
     * recording is enabled per screen type from app settings; other types leave
     * isAudioRecordingEnabled unchanged.
     */
    protected void setUpView() {

        // retrieve parent
        parentFragment = (HoomDetailFragment) getParentFragment();

        sendMessage.setEnabled(true);
        message_scroll_jump_view.setVisibility(View.GONE);
        comments_no_comments_allowed_wrapper.setVisibility(View.GONE);

        if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
            message_text_input.setHint(getString(R.string.newmessage_hint));
        }

        if (parentFragment.screenType.equals(HoomDetailFragment.Type.ONLY_CHAT)) {
            isAudioRecordingEnabled = prefsManager.getAppSettings().isShowaudiomicrophoneforchats();
        } else if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
            isAudioRecordingEnabled = prefsManager.getAppSettings().isShowaudiomicrophoneforgroupchats();
        }

    }

    protected void adapterNotifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Left empty; the spinner is shown by getMessages and hidden by the load callbacks instead.
     */
    @Override
    public void updateSpinner(boolean showSpinner) {

    }

    /**
     * Applies what handleEventPushMessages collected. Level 1 fetches only messages newer than the
     * latest one, and level 2 clears the list and reloads it fully. The level goes back to 0 so
     * the same event is not applied twice.
     */
    private void updateListFromEventPush() {

        if (refreshListLevel == 1) {
            getMessages(true);
        } else if (refreshListLevel == 2) {
            adapter.clearAllData();
            getMessages(false);
        }
        refreshListLevel = 0;
    }

    @Override
    protected void apdapterSetColorForOwnMessages() {
        adapter.colorForOwnMessages = profileLightColor;
    }

    @Override
    protected void addViewElementListeners() {

        // the callbacks for the attachment preview layout
        remove_image_attachment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showCancelImageConfirmDialog();
            }
        });

        // Cancelling a recording asks for confirmation, and only when letItClick(500) lets the tap
        // through.
        audioPlayerPreview.cancel_recording.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (letItClick(500)) {
                    showCancelAudioConfirmDialog();
                }
            }
        });

        audioPlayerPreview.audio_play_pause.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        playPauseLocal();
                    }
                });

        adapter.setCallback(new AbstractMessageListAdapter.MessagesAdapterCallback() {

                    @Override
                    public boolean onImageClicked(View v, ImageView attachment_thumbnail, Message message) {
                        // Scrolls the tapped row into place before acting on it. Position 0 is not
                        // scrolled.
                        int position = layoutManager.getPosition(v);
                        if (position > 0) {
                            message_recyclerview.scrollToPosition(position);
                        }

                        // GIFs play in place, one at a time. Tapping the playing GIF stops it;
                        // tapping another one first stops all GIFs and then starts the tapped one.
                        // The full refresh redraws every affected row.
                        if (message.isImageGif()) {
                            if (message.isGifPlaying()) {
                                message.setIsGifPlaying(false);
                            } else {
                                adapter.setAllGifsToNotPlaying();
                                message.setIsGifPlaying(true);
                            }
                            adapter.notifyDataSetChanged();
                            return true;
                        } else {
                            // Other images open the zoom screen. The callback returns the inverse
                            // of what startImageZoomActivityOnLongTap reports, and it returns
                            // false when letItClick(500) blocks the tap.
                            if (letItClick(500)) {
                                PictureZoomViewActivity.ZoomImageType zit = PictureZoomViewActivity.ZoomImageType.PLAIN_URL;

                                // Start ImageZoomActivity with the thumbnail
                                return !startImageZoomActivityOnLongTap(attachment_thumbnail, message, zit);
                            } else {
                                return false;
                            }
                        }
                    }

                    @Override
                    public boolean onPlayPauseClicked(View v, Message message) {
                        playPause(message);
                        return false;
                    }

                    @Override
                    public boolean onItemLongClick(View v, Message message, final int adapterPosition) {
                        final ChatMessage chatMessage = (ChatMessage) message;

                        final Context context = getActivity();
                        final String message_id = chatMessage.getMessageId();
                        final String message_text = chatMessage.getMessage();

                        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

                        // Own messages use the resource array and dispatch by position: 0 copies,
                        // 1 deletes and 2 zooms.
                        if (chatMessage.getIsMyMessage()) {
                            String[] menuEntries = context.getResources().getStringArray(R.array.dialog_ownmessage_actions_list);
                            builder.setTitle(R.string.hoom_longtap_mymessage_dialog_title);

                            // For non-GIF messages the last entry is dropped. A three-entry array
                            // then becomes two entries, and position 2 can no longer be chosen.
                            if (!chatMessage.isImageGif()) {
                                // remove last menu entry "zoom image"
                                List<String> finalEntries = new ArrayList<String>();
                                finalEntries.addAll(Arrays.asList(menuEntries).subList(0, menuEntries.length - 1));
                                menuEntries = finalEntries.toArray(new String[finalEntries.size()]);
                            }

                            builder.setItems(menuEntries, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    switch (position) {
                                        case 0:
                                            // Copy Text
                                            uiManager.copyTextToClipboardWithToast(message_text, context);
                                            break;
                                        case 1:
                                            // Delete message from list
                                            deleteMessage(message_id, chatMessage.getIsMyMessage(), adapterPosition);
                                            break;
                                        case 2:
                                            // Zoom image
                                            openZoomImage(message, adapterPosition, v);
                                            break;
                                    }
                                }
                            });
                        } else {
                            boolean superAdmin = prefsManager.superAdmin();

                            // For other users the menu length varies, so the list stores string
                            // ids and the click handler dispatches by id, not by position. Copy
                            // and report are always present, chat is absent in ONLY_CHAT, block is
                            // absent in GROUP_CHAT, zoom appears only for GIFs and three entries
                            // appear only for superadmins. For example, a group chat, a non-GIF
                            // and no superadmin give copy, chat and report, so position 2 maps to
                            // report.
                            final ArrayList<Integer> entryList = new ArrayList<>();
                            entryList.add(R.string.dialog_otherusers_actions_list_copy_message);
                            if (!parentFragment.screenType.equals(HoomDetailFragment.Type.ONLY_CHAT))
                                entryList.add(R.string.dialog_otherusers_actions_list_chat);
                            if (!parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT))
                                entryList.add(R.string.dialog_otherusers_actions_list_block_user);
                            entryList.add(R.string.dialog_otherusers_actions_list_report);

                            if (chatMessage.isImageGif()) {
                                entryList.add(R.string.dialog_ownmessage_actions_list_open_zoom);
                            }
                            if (superAdmin) {
                                entryList.add(R.string.dialog_otherusers_actions_list_superadmin_show_timeline);
                                entryList.add(R.string.dialog_otherusers_actions_list_superadmin_lock_account);
                                entryList.add(R.string.dialog_otherusers_actions_list_superadmin_unlock_account);
                            }

                            String[] menuEntries = new String[entryList.size()];
                            for (int i=0; i<entryList.size(); i++){
                                menuEntries[i] = getString(entryList.get(i));
                            }

                            // The title is the author's name, "anonymous" when the message has no
                            // profile, and the generic title when the name itself is null.
                            String title;
                            if (message.getProfilesId() != null) {
                                title = message.getProfilesId().getName();
                            } else {
                                title = getString(R.string.anonymous);
                            }

                            if (title != null) {
                                builder.setTitle(title);
                            } else {
                                builder.setTitle(R.string.hoom_longtap_message_dialog_title);
                            }

                            builder.setItems(menuEntries, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int position) {
                                    int idForPosition = entryList.get(position);

                                    switch (idForPosition) {
                                        case R.string.dialog_otherusers_actions_list_copy_message:
                                            analyticsManager.chatsCopyMessage(chatMessage.getIsMyMessage());
                                            uiManager.copyTextToClipboardWithToast(message_text, context);
                                            break;
                                        case R.string.dialog_otherusers_actions_list_chat:
                                            analyticsManager.chatsDirectChat();
                                            // The direct chat is requested only when the message
                                            // has an author profile and the user has a profile of
                                            // their own.
                                            if (chatMessage.getProfilesId() != null && prefsManager.hasProfile()) {
                                                ((ChatTabPresenter) getPresenter()).getProfileDirectChat(chatMessage.getProfilesId().getProfileid());
                                            }
                                            break;
                                        case R.string.dialog_otherusers_actions_list_block_user:
                                            analyticsManager.chatsBlockUser();
                                            // Blocking is sent with the current chatid, not with
                                            // the author's id.
                                            reportUser("block", chatid);
                                            break;
                                        case R.string.dialog_otherusers_actions_list_report:

                                            analyticsManager.chatsReportMessage();
                                            String areaid = AbstractReportPresenter.AREAIDS.chatmsg.toString();
                                            ((AbstractBaseActivity) getActivity()).openReportDialog(null, null, chatMessage.getMessageId(), null, areaid);
                                            break;
                                        case R.string.dialog_ownmessage_actions_list_open_zoom:
                                            openZoomImage(message, adapterPosition, v);
                                            break;
                                        case R.string.dialog_otherusers_actions_list_superadmin_show_timeline:
                                            uiManager.adminShowTimeline(getActivity(), null, null, message_id, null, null);
                                            break;
                                        case R.string.dialog_otherusers_actions_list_superadmin_lock_account:
                                            // Both admin account actions are given the hoomid of
                                            // this fragment.
                                            adminLockAccount(hoomid);
                                            break;
                                        case R.string.dialog_otherusers_actions_list_superadmin_unlock_account:
                                            adminUnlockAccount(hoomid);
                                            break;
                                    }
                                }
                            });
                        }

                        uiManager.showCancelableDialogFromBuilder(builder);
                        return true;
                    }

                    @Override
                    public void onAvatarImageClick(View v, Message message) {

                        // Recording and playback are stopped before leaving for the profile
                        // screen. The view's transition name is passed along for the shared
                        // element transition.
                        stopRecordingAndPlaybackWithOutCallBack();

                        String transitionName = ViewCompat.getTransitionName(v);
                        analyticsManager.chatsShowProfile(message.getIsMyMessage());
                        ChatMessage chatMessage = (ChatMessage) message;
                        ((AbstractBaseActivity) getActivity()).showProfile(chatMessage, v, null, "chatMessage", "from group chat", transitionName);
                    }

                    @Override
                    public void onVoteImageClick(View v, Message message, final int adapterPosition) {
                        // no voting icon in chat tab
                    }

                    //We need a callback, because the loading error is in the adapter and the adapter doesn't know anything
                    @Override
                    public void onLoadingErrorClicked() {
                        onLoadMore();
                    }

                    @Override
                    public SeekBar.OnSeekBarChangeListener seekBarChangeListenerForAudioNotes() {
                        return getSeekBarChangeListener();
                    }
                }

        );

        // Removes the listener from an earlier call before adding the new one, and keeps a
        // reference to the new one for next time.
        message_recyclerview.removeOnScrollListener(scrollListener);
        message_recyclerview.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // paginationHelper decides from the message count and the layout position whether
                // older messages must be fetched.
                if (paginationHelper.needsToLoadMore(adapter.getMessagesCount(), layoutManager)) {
                    onLoadMore();
                }
            }
        });

        sendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rightButtonClicked();
            }
        });

        message_text_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // Each text change refreshes the editor buttons, since which buttons show depends on
            // the input.
            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public void afterTextChanged(Editable editable) {

                refreshEditorButtons();
            }
        });

        message_attachment_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gallery and camera are both allowed by default. Only ONLY_CHAT and GROUP_CHAT
                // read their own settings to narrow this.
                boolean isGalleryAllowed = true;
                boolean isCameraAllowed = true;

                if (parentFragment.screenType.equals(HoomDetailFragment.Type.ONLY_CHAT)) {
                    isGalleryAllowed = prefsManager.getAppSettings().getImageGalleryForChats();
                    isCameraAllowed = prefsManager.getAppSettings().isShowcameraforchats();

                } else if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
                    isGalleryAllowed = prefsManager.getAppSettings().isShowimagegalleryforgroupchats();
                    isCameraAllowed = prefsManager.getAppSettings().isShowcameraforgroupchats();
                }

                prefsManager.getAppSettings().getImageGalleryForChats();
                showCameraGalleryPicker(isGalleryAllowed, isCameraAllowed);
            }
        });

    }

    /**
     * Scrolls to the last index, count - 1. For 25 items that is position 24; an empty adapter is
     * skipped.
     */
    private void scrollToListEnd() {
        if (adapter != null && message_recyclerview != null) {
            int count = adapter.getItemCount();
            if (count != 0) {
                int selectPosition = count - 1;
                message_recyclerview.smoothScrollToPosition(selectPosition);
            }
        }
    }

    /**
     * Uses the oldest shown message's timestamp as the paging cursor. With no timestamp, for
     * example an empty list, nothing is loaded and no indicator is shown.
     */
    private void onLoadMore() {
        Date timestamp = adapter.getFirstMessageTimestamp();
        if (timestamp != null) {
            adapter.showLoadingMoreIndicator();
            getMessagesWithPagination(timestamp);
        }
    }

    protected void setupRecyclerView() {
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            sendMessage.setElevation(20.0f);
        }

        layoutManager = new HPLinearLayoutManager(context);
        // Stacking from the end anchors the list at the bottom, where the newest messages are.
        layoutManager.setStackFromEnd(true);
        message_recyclerview.setLayoutManager(layoutManager);
        final String baseUrl = prefsManager.getAppSettings().getBaseUrlAttachmentDownload();
        profileLightColor = prefsManager.getProfileLightColor();

        // The adapter is created only for the two chat screen types.
        if (parentFragment.screenType.equals(HoomDetailFragment.Type.GROUP_CHAT)) {
            adapter = new ChatTabAdapter(baseUrl, profileLightColor, ChatTabAdapter.ScreenType.GROUP_CHAT, audioNoteManager);
        } else if (parentFragment.screenType.equals(HoomDetailFragment.Type.ONLY_CHAT)) {
            adapter = new ChatTabAdapter(baseUrl, profileLightColor, ChatTabAdapter.ScreenType.SINGLE_CHAT, audioNoteManager);
        }
        // Change animations are turned off so that rows refreshed in place, such as GIF toggles,
        // are redrawn without the item animator's cross-fade.
        message_recyclerview.getItemAnimator().setChangeDuration(1);
        ((SimpleItemAnimator) message_recyclerview.getItemAnimator()).setSupportsChangeAnimations(false);
        message_recyclerview.setAdapter(adapter);
    }

    /**
     * Builds a single-choice dialog from the ban times in app settings. OK sends the duration of
     * the chosen entry: picking the second label sends bantimes.get(1).getDuration().
     */
    private void adminLockAccount(final String hoomid) {
        final ArrayList<Bantime> bantimes = prefsManager.getAppSettings().getBantimes();

        ArrayList<CharSequence> items = new ArrayList<>();
        for (Bantime bantime: bantimes){
            items.add(bantime.getLabel());
        }
        CharSequence[] itemsArray = items.toArray(new CharSequence[items.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);

        // the dialog starts with the first entry checked
        chosenRadioButtonId = 0;
        builder.setSingleChoiceItems(itemsArray, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                chosenRadioButtonId = which;
            }
        });

        builder.setTitle(R.string.dialog_admin_lock_user_confirmation_title);
        builder.setPositiveButton(R.string.dialog_admin_lock_user_confirmation_but_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                ((ChatTabPresenter) getPresenter()).adminLockAccount(hoomid, bantimes.get(chosenRadioButtonId).getDuration());
            }
        });

        builder.setNegativeButton(R.string.dialog_admin_lock_user_confirmation_but_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Do Nothing
            }
        });

        uiManager.showCancelableDialogFromBuilder(builder);
    }

    private void adminUnlockAccount(String hoomid) {
        ((ChatTabPresenter) getPresenter()).adminUnlockAccount(hoomid);
    }

    private void deleteMessage(String message_id, boolean ismine, int adapterPosition) {
        // Nothing is sent without a chat, without a non-empty message id, or when the adapter is
        // empty.
        if (chatid == null || message_id == null || message_id.equals("") || adapter.getItemCount() == 0) {
            return;
        }

        // When the row being deleted holds the playing audio note, all playback is stopped first.
        if (adapter.getItemId(adapterPosition) == adapter.getActiveAudioNoteMessageId()) {
            audioNoteManager.stopAll();
        }

        ((ChatTabPresenter) getPresenter()).deleteChatMessage(hoomid, chatid, message_id, ismine);
    }

    private void getMessages(boolean fromTimestamp) {
        // With no chat yet there is nothing to fetch. It only triggers an event poll and shows the
        // "no message yet" view when that view exists.
        if (chatid == null) {
            pushManager.triggerGetEventsProgrammatically();
            if (message_no_message_yet_wrapper != null) {
                message_no_message_yet_wrapper.setVisibility(View.VISIBLE);
            }
        } else {
            // A full load shows the spinner and sends no dates. A timestamp load asks for messages
            // after the latest shown one; with an empty list the timestamp stays null.
            if (!fromTimestamp) {
                message_spinner_wrapper.setVisibility(View.VISIBLE);
                ((ChatTabPresenter) getPresenter()).loadChatMessages(hoomid, chatid, null, null, ChatTabPresenter.LoadMessagesType.INITIAL);
            } else {
                QueryDate ts = null;
                Date timestamp_date = adapter.getLatestMessageTimestamp();

                if (timestamp_date != null) {
                    ts = new QueryDate(timestamp_date);
                }
                ((ChatTabPresenter) getPresenter()).loadChatMessages(hoomid, chatid, null, ts, ChatTabPresenter.LoadMessagesType.WITH_TIMESTAMP);
            }
        }
    }

    /**
     * The cursor goes into the pagination argument, and the newer-than argument stays null.
     * Without a chat it does nothing.
     */
    private void getMessagesWithPagination(Date paginationTimestamp) {
        if (chatid == null) {
            return;
        }

        QueryDate timestamp = new QueryDate(paginationTimestamp);
        ((ChatTabPresenter) getPresenter()).loadChatMessages(hoomid, chatid, timestamp, null, ChatTabPresenter.LoadMessagesType.PAGINATION);
    }

    /**
     * Runs twice when there is an attachment. The first pass, with attachmentid null, validates
     * the text and starts the upload. attachmentUploadedSuccessfully then calls it again with the
     * uploaded id, and that pass posts the message.
     */
    @Override
    protected void addMessage(String attachmentid, String messagetext, AbstractAttachmentUploadPresenter.AttachmentCcat attachmentCcat) {

        // A send without an uploaded attachment stops any audio playback first.
        if (attachmentid==null) {
            audioNoteManager.stopAll();
        }

        // validation
        // get text length
        int length = TorvaroConverter.getUnicodeLength(messagetext);

        int minChatTextLength = prefsManager.getAppSettings().getMinChatTextLength();
        int maxChatTextLength = prefsManager.getAppSettings().getMaxChatTextLength();

        boolean showError = false;
        String message = "";

        // First make sure that there is no image or audio attachment, than allow empty text!
        if (imageUploadType.equals(ImagePickerActivity.ImageType.NONE) && attachmentid == null && !audioRecordingExists) {

            if (messagetext != null && messagetext.equals("")) {
                message = res.getString(R.string.please_enter_a_message);
                uiManager.showToastShortError(message);
                return;
            }

            if (length < minChatTextLength) {
                showError = true;
                message = res.getString(R.string.validerr_chattext_too_short);
                message += " (" + length + " / " + minChatTextLength + ")";
            }
        }

        // The maximum always applies, and its message replaces a too-short message when both would
        // apply.
        if (length > maxChatTextLength) {
            showError = true;
            message = res.getString(R.string.validerr_chattext_too_long);
            message += " (" + length + " / " + maxChatTextLength + ")";
        }

        if (showError) {

            uiManager.showToastShortError(message);
        } else {
            // length is legal

            // clear the input
            if (messagetext != null) {
                // The input is cleared before the upload starts, and messagetext keeps the text
                // for the second pass.
                message_text_input.setText("");
            }

            // The image branch is checked before the audio branch, so a pending image is uploaded
            // first when both exist. Each branch hides its preview, shows the loading cell and
            // returns.
            if (attachmentid == null) {
                if (!imageUploadType.equals(ImagePickerActivity.ImageType.NONE)) {
                    hideImageAttachmentLayout();

                    // upload the attachment first, the message is posted once the upload succeeded
                    adapter.showLoadingMoreIndicator();
                    postNewAttachment(hoomid, messagetext, 0, attachmentCcat);
                    return;
                } else if (audioRecordingExists) {
                    audioNoteManager.stopAll();

                    message_attachment_layout.setVisibility(View.GONE);
                    audioPlayerPreview.hidePreivewPlayer();

                    // upload the attachment first, the message is posted once the upload succeeded
                    adapter.showLoadingMoreIndicator();
                    postNewAttachment(hoomid, messagetext, 0, attachmentCcat);
                    return;
                }
            }

            ChatMessagePost.Builder chatMessageBuilder = new ChatMessagePost.Builder().message(messagetext);

            if (attachmentid != null) {
                chatMessageBuilder.attachmentid(attachmentid);
            }

            // The latest shown message's timestamp is sent with the post, or null when there is
            // none.
            QueryDate ts = null;

            Date ts_date;
            if (adapter != null) {
                ts_date = adapter.getLatestMessageTimestamp();
            } else {
                ts_date = null;
            }
            if (ts_date != null) {
                ts = new QueryDate(ts_date);
            }

            adapter.showLoadingMoreIndicator();

            // With no chat yet, the INITIAL post sends neither a chat id nor a timestamp, and
            // onPostMessageSuccess then adopts the new chat id.
            if (this.chatid != null) {
                ((ChatTabPresenter) getPresenter()).postChatMessage(chatMessageBuilder.build(), hoomid, this.chatid, ts, ChatTabPresenter.PostMessageType.NORMAL);
            } else {
                // first contact for 1-to-1 chat
                ((ChatTabPresenter) getPresenter()).postChatMessage(chatMessageBuilder.build(), hoomid, null, null, ChatTabPresenter.PostMessageType.INITIAL);
            }
        }
    }

    @Override
    public void attachmentUploadedSuccessfully(String attachmentid, String hoomid, String messagetext, AbstractAttachmentUploadFragment.AttachmentType attachmentType, AbstractAttachmentUploadPresenter.AttachmentCcat attachmentCcat) {
        // Audio uploads are tracked in both the app analytics and the backend analytics. PNG and
        // JPG uploads are tracked only in the app analytics, and other types are not tracked. Then
        // the second addMessage pass posts the message with the new attachment id.
        adapter.hideLoadingCell();

        if (attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.AUDIO)) {
            analyticsManager.audioUploaded(parentFragment.screenType);
            apiManager.getBackendAnalyticsApi().trackAudioUploaded(new TrackAudioUploaded.Builder().build());
        } else if (attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.IMAGEPNG) ||
                attachmentType.equals(AbstractAttachmentUploadFragment.AttachmentType.IMAGEJPG)) {
            analyticsManager.imageUploaded(parentFragment.screenType, attachmentCcat);
        }

        addMessage(attachmentid, messagetext, attachmentCcat);
    }

    @Override
    public void attachmentUploadFailure(String hoomid) {
        adapter.hideLoadingCell();
        uiManager.showToastShortError(getString(R.string.error_attachment_upload));
    }

    /**
     * Only the "block" type is acted on, and it blocks through the given chat id.
     */
    private void reportUser(String reportType, String chatid) {
        if (reportType.equals("block")) {
            ((ChatTabPresenter) getPresenter()).blockUser(chatid);
        }
    }

    @Override
    public int getChatCounterReceiverPriority() {
        return 4;
    }

    @Override
    public boolean goBackWhenFinished(){return false;}

    /**
     * Takes the pushed events keyed by type. In each entry, index 1 is a chat id, and only entries
     * for this chat count.
     */
    @Override
    public boolean handleEventPushMessages(HashMap<String, ArrayList<String[]>> events) {

        String evTypesOfInterest[] = {"ce", "cd"};

        for (String evtype : evTypesOfInterest) {
            ArrayList<String[]> eventsEV = events.get(evtype);
            if (eventsEV != null) {

                // "ce" raises the refresh level to at least 1 and "cd" raises it to 2, and a level
                // never drops within one call. So a new message and a deletion in the same batch
                // lead to a full reload.
                if (evtype.equals("ce")) {
                    // ce = chat event (new message --> refresh current list if chatid is matching)
                    for (String[] event : eventsEV) {
                        String chatId = event[1];
                        if (refreshListLevel < 1 && chatId.equals(chatid)) {
                            refreshListLevel = 1;
                        }
                    }
                } else if (evtype.equals("cd")) {
                    // cd = chat deleted message --> refresh current list
                    for (String[] event : eventsEV) {
                        String chatId = event[1];
                        if (refreshListLevel < 2 && chatId.equals(chatid)) {
                            refreshListLevel = 2;
                        }
                    }
                }

            }
        }

        // The list is updated only when the parent allows it. Otherwise the level stays set until
        // updateListFromEventPush runs. The method always returns false.
        if (parentFragment.shouldUpdateChildFragment(this)) {
            updateListFromEventPush();
        }

        return false;
    }
}
