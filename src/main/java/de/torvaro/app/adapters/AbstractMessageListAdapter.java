/*
 * Base for RecyclerView adapters that show a list of a Message subtype, plus an optional loading
 * row whose position subclasses decide through isLoadingCell. getItemCount is the message count
 * plus one while loadingState is LOADING or ERROR. Subclasses supply addData, addDataToTop and
 * notifyLoadingViewChanged, and the shared helpers filter duplicate ids, report loading-row
 * changes through runNotifyItemChange and remove the row in hideLoadingCell. Row views are held in
 * MessageViewHolder, whose fields are bound by resource id when it is constructed, and
 * MessagesAdapterCallback declares the click, long-click and seek-bar hooks set through
 * setCallback.
 */
package de.torvaro.app.adapters;

import android.os.Handler;
import android.support.annotation.ColorInt;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.interfaces.ListAdapterCallback;
import de.torvaro.app.model.Message;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.widget.ListAudioPlayer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;

public abstract class AbstractMessageListAdapter<T extends Message> extends BaseListAdapter {

    AbstractMessageListAdapter(String baseUrl, @ColorInt int colorForOwnMessages, TorvaroAudioNoteManager audioNoteManager) {
        super();
        this.baseUrl = baseUrl;
        this.colorForOwnMessages = colorForOwnMessages;
        this.audioNoteManager = audioNoteManager;
        // With stable ids on, RecyclerView matches rows across updates by getItemId, so the id
        // reported for a message must not change while it is in the list.
        setHasStableIds(true);
    }

    protected final String baseUrl;
    String avatarsUrl;
    @ColorInt
    public int colorForOwnMessages;
    protected final Handler handler = new Handler();
    final int VIEW_COMMENT = 0;
    final int VIEW_LOADING = 1;
    protected final ArrayList<T> messages = new ArrayList<>();
    /**
     * Starts HIDDEN, so a new adapter counts only its messages.
     */
    LoadingState loadingState = LoadingState.HIDDEN;

    /**
     * Plain long, 0 until setActiveAudioNoteMessageId is called.
     */
    protected long activeAudioNoteMessageId;
    TorvaroAudioNoteManager audioNoteManager;

    /**
     * Interface definition for callbacks to be invoked by the adapter.
     */
    public interface MessagesAdapterCallback extends ListAdapterCallback {

        /**
         * Callback method to be invoked when the avatar image of a message has been clicked.
         */
        void onAvatarImageClick(View view, Message comment);

        void onVoteImageClick(View view, Message comment, int position);

        boolean onPlayPauseClicked(View view, Message comment);

        boolean onImageClicked(View view, ImageView sharedImageView, Message comment);

        boolean onItemLongClick(View view, Message comment, int position);

        SeekBar.OnSeekBarChangeListener seekBarChangeListenerForAudioNotes();
    }


    @Override
    public int getItemViewType(int position) {
        // Where the loading row sits is left to isLoadingCell, so this works whether it is placed
        // at the top or after the last message.
        return isLoadingCell(position) ? VIEW_LOADING : VIEW_COMMENT;
    }

    boolean showLoadingCell() {
        return (loadingState == LoadingState.LOADING || loadingState == LoadingState.ERROR);
    }


    @Override
    public int getItemCount() {
        return showLoadingCell() ? messages.size() + 1 : messages.size();

    }

    /**
     * Implementations decide where the loading row sits; hideLoadingCell asks about index 0 to
     * tell a top row from one at messages.size().
     */
    protected abstract boolean isLoadingCell(int position);

    public Message getItem(int position) {
        // Reads messages directly by index with no bounds check or adjustment for the loading row,
        // so passing messages.size() throws IndexOutOfBoundsException.
        return messages.get(position);
    }


    /**
     * Collects the ids of held messages in a set, then keeps from unfiltered, in order, each entry
     * whose id is non-null and not in that set; the held list itself is not changed.
     */
    ArrayList<T> getListWithNoDuplicates(ArrayList<T> unfiltered) {
        HashSet<String> set = new HashSet<>();
        ArrayList<T> filtered = new ArrayList<>();
        for (T message : messages) {
            set.add(message.getMessageId());
        }
        for (T message : unfiltered) {
            String messageId = message.getMessageId();
            if (messageId != null && !set.contains(messageId)) {
                filtered.add(message);
            }
        }
        return filtered;
    }


    public void clearAllData() {
        messages.clear();
        // loadingState is not reset, so a counted loading row remains after the messages are
        // cleared.
        notifyDataSetChanged();
    }

    /**
     * Creation date of the last element in the list, or null when the list is empty or that
     * element is null; getFirstMessageTimestamp does the same for index 0.
     */
    public Date getLatestMessageTimestamp() {
        Date datecreated = null;
        if (messages.size() > 0) { //prevent index out of bounds on an empty list
            Message lastMessage = messages.get(messages.size() - 1);
            if (lastMessage != null) {
                datecreated = lastMessage.getDateCreated();
            }
        }
        return datecreated;
    }

    public Date getFirstMessageTimestamp() {
        Date datecreated = null;
        if (messages.size() > 0) { //prevent index out of bounds on an empty list
            Message firstMessage = messages.get(0);
            if (firstMessage != null) {
                datecreated = firstMessage.getDateCreated();
            }
        }
        return datecreated;
    }


    public abstract void addData(ArrayList<T> _comments);

    public abstract void addDataToTop(ArrayList<T> _comments);

    public ArrayList<? extends Message> getValues() {
        return messages;
    }

    protected abstract void notifyLoadingViewChanged(final LoadingState notify);

    public void showLoadingMoreIndicator() {
        notifyLoadingViewChanged(LoadingState.LOADING);
    }

    public void showLoadingMoreError() {
        notifyLoadingViewChanged(LoadingState.ERROR);
    }

    /**
     * The count is checked before the new state is stored, so it reflects the old state. Example:
     * 4 messages with old state LOADING gives 5 == 4 + 1 and the row is reported changed; with old
     * state HIDDEN it gives 4 and the row is reported inserted, after which a LOADING or ERROR
     * state makes the count 5.
     */
    protected void runNotifyItemChange(int commentsSize, int itemToChange, LoadingState loadingState) {
        if (getItemCount() == commentsSize + 1) { //notify change
            notifyItemChanged(itemToChange);
        } else {   //notify insert
            notifyItemInserted(itemToChange);
        }
        this.loadingState = loadingState;
    }

    public void hideLoadingCell() {
        // The removal is reported only if the row was counted, at the row's position.
        if (showLoadingCell()) {
            // A row at the top is removed at 0; otherwise it sits after the last message, at
            // messages.size().
            int position = isLoadingCell(0) ? 0 : messages.size();
            // HIDDEN is set before notifying so getItemCount already excludes the row when
            // RecyclerView handles the removal.
            loadingState = LoadingState.HIDDEN;
            notifyItemRemoved(position);
        }
    }

    /**
     * Only the model flags change and no notify call follows, so rows already bound keep showing
     * their old state until they are bound again.
     */
    public void setAllGifsToNotPlaying() {
        if (messages != null) {
            for (T message : messages) {
                message.setIsGifPlaying(false);
            }
        }
    }

    enum LoadingState {
        LOADING,
        ERROR,
        HIDDEN
    }

    @Override
    public ListAdapterCallback getLoadingErrorCallback() {
        // Null until setCallback has been called.
        return callback;
    }

    protected MessagesAdapterCallback callback;

    public void setCallback(MessagesAdapterCallback callback) {
        this.callback = callback;
    }

    public int getMessagesCount() {
        return messages.size();
    }

    public long getActiveAudioNoteMessageId() {
        return activeAudioNoteMessageId;
    }

    public void setActiveAudioNoteMessageId(long id) {
        activeAudioNoteMessageId = id;
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.message_text)
        TextView comment_text;
        @Bind(R.id.last_msg_date)
        TextView comment_date_text;
        @Bind(R.id.upper_layout_wrapper)
        LinearLayout upper_layout_wrapper;
        @Bind(R.id.vote_comment_imageview_wrapper)
        LinearLayout vote_comment_imageview_overlay;
        @Bind(R.id.username)
        TextView username;
        @Bind(R.id.upper_layout)
        LinearLayout upper_layout;
        @Bind(R.id.avatar_imageview_right_wrapper)
        FrameLayout avatar_imageview_right_wrapper;
        @Bind(R.id.avatar_imageview_left_wrapper)
        FrameLayout avatar_imageview_left_wrapper;
        @Bind(R.id.avatar_imageview_right)
        ImageView avatar_imageview_right;
        @Bind(R.id.avatar_imageview_left)
        ImageView avatar_imageview_left;
        @Bind(R.id.attachment_thumbnail)
        ImageView attachment_thumbnail;
        @Bind(R.id.gif_stamp)
        ImageView gif_stamp;
        @Bind(R.id.giphy_water_mark)
        ImageView giphy_water_mark;
        @Bind(R.id.attachment_thumbnail_wrapper)
        FrameLayout attachment_thumbnail_wrapper;
        @Bind(R.id.attachment_thumbnail_progressbar)
        ProgressBar attachment_thumbnail_progressbar;
        @Bind(R.id.vote_comment_imageview)
        ImageView vote_comment_imageview;
        @Bind(R.id.vote_comment_text)
        TextView vote_comment_text;
        @Bind(R.id.audioPlayerList)
        ListAudioPlayer audioPlayerList;

        boolean isMyMessage;
        final StringBuilder stringBuilder = new StringBuilder();

        MessageViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
