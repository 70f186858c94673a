/*
 * Binds the conversations list. Each Hoom becomes a row with its title, message preview, update
 * date, unread counter and avatar. The position just past the last hoom shows either a progress
 * bar or a loading error. The hooms list, loading state, multiSelector, imageBaseUrl and
 * profileColors come from AbstractHoomsListAdpater; this class adds the avatar base URL and a
 * ConversationListCallback. Rows are CustomSwappingViewHolders tied to the shared MultiSelector.
 * Taps, long presses and avatar taps go back to the callback, which is also handed out as the
 * loading-error callback.
 */
package de.torvaro.app.adapters;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bignerdranch.android.multiselector.MultiSelector;

import de.torvaro.app.R;
import de.torvaro.app.interfaces.ListAdapterCallback;
import de.torvaro.app.model.Hoom;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.CustomSwappingViewHolder;
import de.torvaro.app.widget.LoadingViewHolder;

/**
 * Rows of the conversations list: the hooms, chats and group chats the user takes part in.
 */
public class ConversationsListAdapter extends AbstractHoomsListAdpater {

    private final String avatarBaseUrl;
    private ConversationListCallback callback;

    public ConversationsListAdapter(MultiSelector multiSelector, String imageBaseUrl, int[] profileColors, String avatarBaseUrl) {
        super(multiSelector, imageBaseUrl, profileColors);
        this.avatarBaseUrl = avatarBaseUrl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // VIEW_LOADING gets the footer holder, and every other view type gets a conversation row.
        // Both holders receive this adapter.
        if (viewType == VIEW_LOADING) {
            return new LoadingViewHolder(inflater.inflate(R.layout.widget_row_viewpager_loading, parent, false), this);
        }
        return new ConversationViewHolder(inflater.inflate(R.layout.widget_row_conversation, parent, false), this);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position hooms.size() is the footer, one past the last hoom, and the holder bound there
        // is assumed to be a LoadingViewHolder. ERROR shows the error view, and any other state
        // shows the progress bar.
        if (position == hooms.size()) {
            if (loadingState == LoadingState.ERROR) {
                ((LoadingViewHolder) holder).showError();
            } else {
                ((LoadingViewHolder) holder).showProgressBar();
            }
            return;
        }
        Hoom hoom = hooms.get(position);
        ConversationViewHolder viewHolder = (ConversationViewHolder) holder;
        viewHolder.hoom = hoom;
        // A hoom without a title shows its own message as the title. Likewise, without a last
        // message the preview falls back to the hoom message.
        viewHolder.conversation_title.setText(hoom.getTitle() != null ? hoom.getTitle() : hoom.getMessage());
        viewHolder.conversation_message.setText(hoom.getLastmessage() != null ? hoom.getLastmessage().getMessage() : hoom.getMessage());
        viewHolder.conversation_date.setText(hoom.getDateUpdatedText());
        String unread = hoom.getUnreadMessages();
        // The unread count arrives as text. Null, "" and "0" hide the counter, and "3" shows it.
        // The text is set in every case, so a recycled row never keeps the number of the hoom it
        // showed before.
        boolean hasUnread = unread != null && !unread.isEmpty() && !"0".equals(unread);
        viewHolder.conversation_unread_counter.setText(unread);
        viewHolder.conversation_unread_counter.setVisibility(hasUnread ? View.VISIBLE : View.GONE);
        viewHolder.contacts_avatar.setBackgroundColor(profileColors[0]);
        // The transition name is "avatar" followed by the hoom id, so each row's avatar gets its
        // own name for shared-element transitions.
        ViewCompat.setTransitionName(viewHolder.contacts_avatar, "avatar" + hoom.getHoomId());
        // a group's or partner's own picture on the attachment server, else the avatar pool's picture
        String avatarUrl = hoom.getAvatarFilename() != null ? hoom.getAvatarUrlFromFilename(imageBaseUrl, true)
                : hoom.getAvatarUrl(avatarBaseUrl, imageBaseUrl, true);
        GlideApp.with(viewHolder.contacts_avatar.getContext())
                .load(avatarUrl)
                .into(viewHolder.contacts_avatar);
    }

    public void setCallback(ConversationListCallback callback) {
        this.callback = callback;
    }

    @Override
    public ListAdapterCallback getLoadingErrorCallback() {
        return callback;
    }

    static class ConversationViewHolder extends CustomSwappingViewHolder implements View.OnClickListener, View.OnLongClickListener {
        final ConversationsListAdapter adapter;
        final ImageView contacts_avatar;
        final TextView conversation_title;
        final TextView conversation_message;
        final TextView conversation_date;
        final TextView conversation_unread_counter;
        Hoom hoom;

        ConversationViewHolder(View itemView, ConversationsListAdapter adapter) {
            // Hands the adapter's shared MultiSelector and the selection colour resource to the
            // swapping-holder base class.
            super(itemView, adapter.multiSelector, R.color.colorPrimaryOneSelection);
            this.adapter = adapter;
            contacts_avatar = (ImageView) itemView.findViewById(R.id.contacts_avatar);
            conversation_title = (TextView) itemView.findViewById(R.id.conversation_title);
            conversation_message = (TextView) itemView.findViewById(R.id.conversation_message);
            conversation_date = (TextView) itemView.findViewById(R.id.conversation_date);
            conversation_unread_counter = (TextView) itemView.findViewById(R.id.conversation_unread_counter);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            // The avatar shares this listener with the row; onClick tells them apart by comparing
            // view identity.
            contacts_avatar.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int p = getAdapterPosition();
            if (adapter.callback == null || p == RecyclerView.NO_POSITION) {
                return;
            }
            // An avatar tap reports only the hoom. A tap anywhere else on the row also reports its
            // position.
            if (v == contacts_avatar) {
                adapter.callback.onAvatarClicked(v, hoom);
            } else {
                adapter.callback.onItemClick(v, hoom, p);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int p = getAdapterPosition();
            if (adapter.callback != null && p != RecyclerView.NO_POSITION) {
                adapter.callback.onItemLongClick(v, hoom, p);
            }
            // Returns true even without a callback, so a long press is always consumed and no
            // plain click follows it.
            return true;
        }
    }

    /**
     * Extends ListAdapterCallback so that one object handles row events and is also what
     * getLoadingErrorCallback returns.
     */
    public interface ConversationListCallback extends ListAdapterCallback {
        void onItemClick(View v, Hoom hoom, int position);

        void onItemLongClick(View v, Hoom hoom, int position);

        void onAvatarClicked(View v, Hoom hoom);
    }
}
