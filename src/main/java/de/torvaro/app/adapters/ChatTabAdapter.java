/*
 * Turns a list of ChatMessage objects into RecyclerView rows for a single or group chat, with an
 * optional loading row after the last message. onCreateViewHolder makes either a ChatViewHolder or
 * a LoadingViewHolder. onBindViewHolder then sets every visibility, alignment and image load for
 * the row again on each bind, because rows are reused. The holders' click, long-click and seek-bar
 * listeners all forward to the adapter's shared callback, and each checks first that the callback
 * is not null. The messages list is changed only through addData and addDataToTop, which remove
 * duplicates and then send matching insert notifications; onViewRecycled cancels thumbnail loads
 * for rows that leave the screen.
 */
package de.torvaro.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.torvaro.app.R;
import de.torvaro.app.model.ChatMessage;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.widget.LoadingViewHolder;

import java.util.ArrayList;

/**
 * Adapter for chat rows, built on AbstractMessageListAdapter, which holds the messages list, the
 * loading state, the callback and the audio note manager used here.
 */
public class ChatTabAdapter extends AbstractMessageListAdapter<ChatMessage> {

    /**
     * Chosen once in the constructor; in SINGLE_CHAT the other person's avatar and name are never
     * shown, in GROUP_CHAT they are shown on incoming messages.
     */
    final ScreenType screenType;

    /**
     * The two chat screens this adapter can lay out; only onBindViewHolder reads it.
     */
    public enum ScreenType {
        SINGLE_CHAT,
        GROUP_CHAT
    }

    /**
     * baseUrl is put in front of every attachment URL suffix built in onBindViewHolder; the other
     * arguments are passed on to the superclass.
     */
    public ChatTabAdapter(String baseUrl, int colorForOwnMessages, ScreenType screenType, TorvaroAudioNoteManager audioNoteManager) {
        super(baseUrl, colorForOwnMessages, audioNoteManager);
        this.screenType = screenType;
    }

    /**
     * The loading row sits one place past the last message: with 20 messages it is at position 20,
     * and only while showLoadingCell() is true.
     */
    @Override
    protected boolean isLoadingCell(int position) {
        boolean isLoadingCell = false;
        // When no loading row is shown, every position is a message, so the result stays false.
        if (showLoadingCell()) {
            if (position == messages.size()) {
                isLoadingCell = true;
            } else {
                isLoadingCell = false;
            }
        }
        return isLoadingCell;
    }

    /**
     * The loading row gets a fixed ID from its constant string, and each message row gets the hash
     * of its message ID. A message therefore keeps the same item ID when rows are inserted above
     * it.
     */
    @Override
    public long getItemId(int position) {
        return isLoadingCell(position) ?
                "loadingCell".hashCode() : messages.get(position).getMessageId().hashCode();
    }

    /**
     * Chat row
     */
    public class ChatViewHolder extends AbstractMessageListAdapter.MessageViewHolder implements View.OnLongClickListener {

        /**
         * Set again on every bind by setChatMessage, so the listeners created once in the
         * constructor always act on the message shown at that moment.
         */
        ChatMessage chatMessage;
        final ChatTabAdapter adapter;

        /**
         * Every listener is attached once here, not per bind; each one reads the chatMessage field
         * when it fires, so it follows the row as the row is reused.
         */
        ChatViewHolder(View itemView, ChatTabAdapter adapter) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.adapter = adapter;
            // The same long-click handler is attached to the whole row, the audio template and the
            // thumbnail, so a long press on any of them reports the same message.
            itemView.setOnLongClickListener(this);
            audioPlayerList.setTemplateOnLongClickListener(this);

            // The avatar clicked is passed together with the message, so the callback knows which
            // side's image was tapped.
            avatar_imageview_left_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.callback != null)
                        adapter.callback.onAvatarImageClick(ChatViewHolder.this.avatar_imageview_left, chatMessage);
                }
            });
            avatar_imageview_right_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.callback != null)
                        adapter.callback.onAvatarImageClick(ChatViewHolder.this.avatar_imageview_right, chatMessage);
                }
            });

            // Thumbnail taps pass the whole row view, the thumbnail view and the message to the
            // callback.
            View.OnClickListener onImageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.callback != null) {
                        adapter.callback.onImageClicked(itemView, attachment_thumbnail, chatMessage);
                    }
                }
            };

            attachment_thumbnail.setOnClickListener(onImageClickListener);
            // Play/pause sets the audio note ID first and only then calls the callback, so the
            // callback already sees which row is active.
            View.OnClickListener playPauseClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (adapter.callback != null) {
                        // getItemId() here is the holder's item ID, which for a message row is the
                        // hash of its message ID (see the adapter's getItemId).
                        activeAudioNoteMessageId = getItemId();
                        adapter.callback.onPlayPauseClicked(view, chatMessage);
                    }
                }
            };

            audioPlayerList.setPlayPauseClickListener(playPauseClick);
            attachment_thumbnail.setOnLongClickListener(this);
        }

        /**
         * isMyMessage is taken from the message here, so onLongClick and other code reading it
         * match the message just bound.
         */
        void setChatMessage(ChatMessage chatMessage) {
            this.chatMessage = chatMessage;
            this.isMyMessage = chatMessage.getIsMyMessage();
        }

        /**
         * Called on each bind of an audio message and sets a new listener each time. Every seek
         * bar event is sent to the listener the callback returns at that moment, and is dropped
         * when no callback is set.
         */
        public void setAudioPlayerListeners(){
            audioPlayerList.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (adapter.callback != null)
                        adapter.callback.seekBarChangeListenerForAudioNotes().onProgressChanged(seekBar, progress, fromUser);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    if (adapter.callback != null)
                        adapter.callback.seekBarChangeListenerForAudioNotes().onStartTrackingTouch(seekBar);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (adapter.callback != null)
                        adapter.callback.seekBarChangeListenerForAudioNotes().onStopTrackingTouch(seekBar);
                }

            });
        }

        /**
         * Returns false when no callback is set, so the long press is not used up. Otherwise it
         * passes the avatar on the message's own side: the right one for own messages, the left
         * one for others.
         */
        @Override
        public boolean onLongClick(View v) {
            return adapter.callback != null
                    && adapter.callback.onItemLongClick(isMyMessage ? avatar_imageview_right : avatar_imageview_left, chatMessage, getAdapterPosition());
        }
    }

    /**
     * View type 0 inflates a chat row and view type 1 inflates the loading row; any other value
     * leaves holder null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_group_chat_tab_row, parent, false);
                holder = new ChatViewHolder(v, this);
                break;
            }
            case 1: {
                View v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_row_viewpager_loading, parent, false);
                holder = new LoadingViewHolder(v, this);
                break;
            }
        }
        return holder;
    }

    /**
     * The loading row shows an error view only in the ERROR state; every other state shows the
     * progress bar.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isLoadingCell(position)) {
            LoadingViewHolder hoomViewHolder = (LoadingViewHolder) holder;
            if (loadingState == LoadingState.ERROR) {
                hoomViewHolder.showError();

            } else {
                hoomViewHolder.showProgressBar();
            }
        } else {
            // The remaining code sets each view's visibility and layout again on every bind,
            // because a reused holder still has the previous message's settings.
            final ChatMessage chatMessage = messages.get(position);

            final ChatViewHolder chatViewHolder = (ChatViewHolder)holder;
            chatViewHolder.setChatMessage(chatMessage);
            String messageText = chatMessage.getMessage();

            // set layout parameters for the text alignment
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            // Vote comment image
            chatViewHolder.vote_comment_imageview.setVisibility(View.GONE);
            chatViewHolder.vote_comment_text.setVisibility(View.GONE);

            // Overwrite chatViewHolder in case it is single chat:
            if(screenType.equals(ChatTabAdapter.ScreenType.SINGLE_CHAT)) {
                // In single chat the left avatar and the name are hidden here; the
                // incoming-message branch below decides again and gives the same result.
                chatViewHolder.avatar_imageview_left_wrapper.setVisibility(View.GONE);
                chatViewHolder.username.setVisibility(View.GONE);
            }

            // A text that is null or only whitespace, such as "  ", hides the text view and clears
            // its text, so an old message's text never shows through.
            if(messageText==null || messageText.trim().equals("")){
                chatViewHolder.comment_text.setText(null);
                chatViewHolder.comment_text.setVisibility(View.GONE);
            } else{
                chatViewHolder.comment_text.setText(messageText);
                chatViewHolder.comment_text.setVisibility(View.VISIBLE);
            }

            chatViewHolder.comment_date_text.setText(chatMessage.getDateCreatedText());

            Context context = chatViewHolder.comment_text.getContext();
            final Resources res = context.getResources();

            boolean hasAttachment = chatMessage.getAttachmentUploaded();
            final String filename = chatMessage.getAttachmentFilename();

            // An image or audio attachment is shown only when the upload flag is set and the
            // filename is non-null and non-empty; a filename of "" counts as no attachment.
            final boolean loadImage = hasAttachment && filename != null && !filename.equals("");

            boolean mymessage = chatMessage.getIsMyMessage();

            // Own messages use the right avatar and END alignment. Messages from others use the
            // left avatar and START alignment, and show the sender name only in group chat.
            if(mymessage){
                chatViewHolder.avatar_imageview_left_wrapper.setVisibility(View.GONE);
                chatViewHolder.avatar_imageview_right_wrapper.setVisibility(View.VISIBLE);

                // The chat ID is used as the shared-element transition name of the avatar that is
                // visible, so a screen transition can match it.
                ViewCompat.setTransitionName(chatViewHolder.avatar_imageview_right, chatMessage.getChatId());

                chatViewHolder.username.setVisibility(View.GONE);

                String imageUrl = chatMessage.getAvatarUrl(avatarsUrl, baseUrl, true);

                // If there is no avatar URL, the default avatar drawable is loaded through Glide
                // instead of being set straight on the view. A load still pending on this reused
                // view is then replaced and cannot overwrite it.
                if (imageUrl != null) {
                    GlideApp
                            .with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.my_avatar_icon)
                            .dontAnimate()
                            .into(chatViewHolder.avatar_imageview_right);
                } else {
                    GlideApp
                            .with(context)
                            .load(R.drawable.my_avatar_icon)
                            .into(chatViewHolder.avatar_imageview_right);
                }

                // Own message: the text wrapper is aligned to the end while its lines stay
                // start-aligned, and the padding goes on the left side, away from the screen edge.
                params.gravity = Gravity.END;
                chatViewHolder.comment_text.setLayoutParams(params);
                chatViewHolder.upper_layout.setGravity(Gravity.END);
                chatViewHolder.comment_text.setGravity(Gravity.START);
                chatViewHolder.comment_text.setPadding((int) context.getResources().getDimension(R.dimen.comment_text_padding),0,0,0);

            } else {

                // Incoming message: the avatar wrapper and the name are hidden again in
                // SINGLE_CHAT, overriding nothing but keeping both branches consistent.
                ViewCompat.setTransitionName(chatViewHolder.avatar_imageview_left, chatMessage.getChatId());

                chatViewHolder.avatar_imageview_left_wrapper.setVisibility(screenType.equals(ChatTabAdapter.ScreenType.SINGLE_CHAT) ? View.GONE : View.VISIBLE);
                chatViewHolder.avatar_imageview_right_wrapper.setVisibility(View.GONE);

                chatViewHolder.username.setVisibility(screenType.equals(ChatTabAdapter.ScreenType.SINGLE_CHAT) ? View.GONE : View.VISIBLE);
                // A message with no ProfilesId is labelled with the anonymous string, so a reused
                // row never keeps a previous sender's name.
                ProfilesId profilesId = chatMessage.getProfilesId();
                if (profilesId != null) {
                    chatViewHolder.username.setText(profilesId.getName());
                } else {
                    chatViewHolder.username.setText(chatViewHolder.username.getContext().getString(R.string.anonymous));
                }

                //CALCULATE THE FRIENDS MESSAGE SPECIFIC URL
                String imageUrl = chatMessage.getAvatarUrl(avatarsUrl, baseUrl, true);

                // Same avatar logic as for own messages, but into the left image view; dontAnimate
                // is also used for the fallback here.
                if (imageUrl != null) {
                    GlideApp
                            .with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.my_avatar_icon)
                            .dontAnimate()
                            .into(chatViewHolder.avatar_imageview_left);
                } else {
                    GlideApp
                            .with(context)
                            .load(R.drawable.my_avatar_icon)
                            .dontAnimate()
                            .into(chatViewHolder.avatar_imageview_left);
                }

                // Mirror of the own-message layout: start gravity and padding on the right side.
                params.gravity = Gravity.START;
                chatViewHolder.comment_text.setLayoutParams(params);
                chatViewHolder.upper_layout.setGravity(Gravity.START);
                chatViewHolder.comment_text.setGravity(Gravity.START);
                chatViewHolder.comment_text.setPadding(0,0,(int) context.getResources().getDimension(R.dimen.comment_text_padding),0);

            }

            DisplayMetrics metrics = res.getDisplayMetrics();
            // The top margin from the dimension resource, rounded to whole pixels, is applied to
            // the thumbnail wrapper.
            int spacing_top = Math.round(res.getDimension(R.dimen.chat_message_margin_top));
            if (loadImage) {

                // Audio attachments hide every image view and show the audio template instead,
                // with layout rules for the message's side.
                if (chatMessage.isAudioAttachment()) {

                    chatViewHolder.setAudioPlayerListeners();
                    chatViewHolder.giphy_water_mark.setVisibility(View.GONE);
                    chatViewHolder.attachment_thumbnail_wrapper.setVisibility(View.GONE);
                    chatViewHolder.attachment_thumbnail.setVisibility(View.GONE);

                    chatViewHolder.audioPlayerList.showAudioTemplate();
                    if (mymessage) {
                        chatViewHolder.audioPlayerList.setRelativeLayoutRulesForMyMessage();
                    } else {
                        chatViewHolder.audioPlayerList.setRelativeLayoutRulesForNotMyMessage();
                    }

                    // The audio URL is baseUrl plus the suffix made from the filename. The audio
                    // note manager then updates the template for that URL, for example its play
                    // state and progress.
                    String urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(chatMessage.getAttachmentFilename(), false, false);
                    String url = baseUrl + urlSuffix;
                    audioNoteManager.updateView(chatViewHolder.audioPlayerList, url);

                } else {
                    // Image path: the GIF stamp is hidden first. The GIF branch shows it again
                    // once loading ends, so a still image never shows a leftover stamp.
                    chatViewHolder.gif_stamp.setVisibility(View.GONE);
                    chatViewHolder.audioPlayerList.hideAudioTemplate();
                    chatViewHolder.attachment_thumbnail_wrapper.setVisibility(View.VISIBLE);
                    chatViewHolder.attachment_thumbnail.setVisibility(View.VISIBLE);


                    // set relative params of the thumbnail
                    FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) chatViewHolder.attachment_thumbnail.getLayoutParams();
                    LinearLayout.LayoutParams thumbWrapperParams = (LinearLayout.LayoutParams) chatViewHolder.attachment_thumbnail_wrapper.getLayoutParams();

                    // The placeholder's bounds height sets the thumbnail size. The view is a
                    // square of that many pixels, and its layout params change only when the
                    // height differs.
                    Drawable placeHolder = audioNoteManager.getMessagePlaceHolder(context);
                    int size = placeHolder.getBounds().height();

                    if(thumbParams.height!=size){
                        thumbParams.width = size;
                        thumbParams.height = size;
                    }
                    // Only the top margin is set; the wrapper's gravity then puts the thumbnail on
                    // the same side as the message.
                    thumbWrapperParams.setMargins(0, spacing_top, 0, 0);

                    if (mymessage) {
                        thumbWrapperParams.gravity = Gravity.END;
                    } else {
                        thumbWrapperParams.gravity = Gravity.START;
                    }

                    chatViewHolder.attachment_thumbnail.setLayoutParams(thumbParams);
                    chatViewHolder.attachment_thumbnail_wrapper.setLayoutParams(thumbWrapperParams);


                    // GIF thumbnails use the same URL form as audio, with the second flag false;
                    // still images below pass true.
                    if (chatMessage.isImageGif()) {

                        String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(filename, false, false);

                        // The holder's StringBuilder is cleared before use, because it still holds
                        // the URL from the last bind.
                        chatViewHolder.stringBuilder.setLength(0);
                        chatViewHolder.stringBuilder.append(baseUrl).append(urlSuffixThumb);
                        final String image_url_thumb = chatViewHolder.stringBuilder.toString();

                        // This request is fully disk-cached and center-cropped to the square size.
                        // It is used as the preview while a GIF plays, and on its own while the
                        // GIF is not playing.
                        RequestBuilder<Drawable> thumbRequest = GlideApp
                                .with(context)
                                .load(image_url_thumb)
                                .override(size, size)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);

                        // A playing GIF is loaded without disk caching, with the cached thumbnail
                        // request as its preview, so the preview shows until the animated data
                        // arrives.
                        if (chatMessage.isGifPlaying()) {
                            chatViewHolder.gif_stamp.setVisibility(View.GONE);

                            // Both listener methods only hide the progress bar and return false,
                            // so Glide still puts the result or the error drawable into the view
                            // itself.
                            GlideApp
                                    .with(context)
                                    .load(image_url_thumb)
                                    .override(size, size)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)// the playing GIF is not cached
                                    .placeholder(placeHolder)
                                    .thumbnail(thumbRequest)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .into(chatViewHolder.attachment_thumbnail);
                        } else {
                            // Not playing: only the still thumbnail is requested, with a progress
                            // bar shown until the listener hides it on success or failure.
                            chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.VISIBLE);

                            // Success and failure do the same work here. Each hides the progress
                            // bar, shows the GIF stamp, and shows the Giphy watermark and overlay
                            // when the attachment is from Giphy.
                            thumbRequest.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {

                                    chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);

                                    chatViewHolder.gif_stamp.setVisibility(View.VISIBLE);


                                    // The overlay gets new LinearLayout params with END gravity
                                    // for own messages and START otherwise, so it sits on the
                                    // message's side.
                                    if (chatMessage.isGiphyAttachment()) {
                                        chatViewHolder.giphy_water_mark.setVisibility(View.VISIBLE);

                                        // align the overlay with the message side
                                        chatViewHolder.vote_comment_imageview_overlay.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);

                                        if (chatMessage.getIsMyMessage()) {
                                            params.gravity = Gravity.END;
                                        } else {
                                            params.gravity = Gravity.START;
                                        }

                                        chatViewHolder.vote_comment_imageview_overlay.setLayoutParams(params);

                                    } else {
                                        chatViewHolder.giphy_water_mark.setVisibility(View.GONE);
                                        chatViewHolder.vote_comment_imageview_overlay.setVisibility(View.GONE);
                                    }

                                    // Returning false lets Glide go on and apply the error
                                    // drawable to the target.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                    chatViewHolder.gif_stamp.setVisibility(View.VISIBLE);

                                    if (chatMessage.isGiphyAttachment()) {
                                        chatViewHolder.giphy_water_mark.setVisibility(View.VISIBLE);

                                        // align the overlay with the message side
                                        chatViewHolder.vote_comment_imageview_overlay.setVisibility(View.VISIBLE);
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                                LinearLayout.LayoutParams.WRAP_CONTENT);

                                        if (chatMessage.getIsMyMessage()) {
                                            params.gravity = Gravity.END;
                                        } else {
                                            params.gravity = Gravity.START;
                                        }

                                        chatViewHolder.vote_comment_imageview_overlay.setLayoutParams(params);

                                    } else {
                                        chatViewHolder.giphy_water_mark.setVisibility(View.GONE);
                                        chatViewHolder.vote_comment_imageview_overlay.setVisibility(View.GONE);
                                    }


                                    // Returning false lets Glide set the loaded drawable on the
                                    // thumbnail as usual.
                                    return false;
                                }
                            }).into(chatViewHolder.attachment_thumbnail);
                        }
                    } else {
                        // Non-GIF images never show the Giphy watermark.
                        chatViewHolder.giphy_water_mark.setVisibility(View.GONE);

                        // The second flag is true for non-GIF images, so the suffix differs from
                        // the GIF and audio form of the same filename.
                        String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(filename, true, false);

                        chatViewHolder.stringBuilder.setLength(0);
                        chatViewHolder.stringBuilder.append(baseUrl).append(urlSuffixThumb);
                        String image_url_thumb = chatViewHolder.stringBuilder.toString();

                        chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.VISIBLE);

                        // Still images are cached on disk and show the placeholder until loaded;
                        // both listener methods hide the progress bar and return false.
                        GlideApp
                                .with(context)
                                .load(image_url_thumb)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .placeholder(placeHolder)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        chatViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(chatViewHolder.attachment_thumbnail);

                    }
                }
            } else {
                // No attachment: the image views and the audio template are all hidden, so a
                // reused row shows neither.
                chatViewHolder.giphy_water_mark.setVisibility(View.GONE);
                chatViewHolder.attachment_thumbnail_wrapper.setVisibility(View.GONE);
                chatViewHolder.attachment_thumbnail.setVisibility(View.GONE);
                chatViewHolder.audioPlayerList.hideAudioTemplate();
            }
        }
    }

    /**
     * Duplicates are removed before appending, and the insert notice starts at the old size. With
     * 10 messages and 3 new unique ones, positions 10 to 12 are reported.
     */
    @Override
    public void addData(ArrayList<ChatMessage> newMessages) {
        int initialPos = messages.size();
        ArrayList<ChatMessage> messagesToAdd = getListWithNoDuplicates(newMessages);
        messages.addAll(messagesToAdd);
        notifyItemRangeInserted(initialPos, messagesToAdd.size());
    }

    /**
     * Only the thumbnail's Glide request is cleared, so a slow image or GIF load cannot land in
     * this holder after it shows another message.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof ChatTabAdapter.ChatViewHolder) {
            RequestManager rc = GlideApp.with(((ChatViewHolder) holder).attachment_thumbnail.getContext());
            rc.clear(((ChatViewHolder) holder).attachment_thumbnail);
        }
    }

    /**
     * The loading row is hidden before inserting. The new messages then go to positions 0 onward,
     * and the insert notice covers only the messages that were actually added.
     */
    @Override
    public void addDataToTop(ArrayList<ChatMessage> newMessages) {
        hideLoadingCell();
        ArrayList<ChatMessage> messagesToAdd = getListWithNoDuplicates(newMessages);
        messages.addAll(0, messagesToAdd);
        notifyItemRangeInserted(0, messagesToAdd.size());
    }

    /**
     * Looks only at the last message in the list. It returns that message's filename when the
     * message is from someone else and has its upload flag set, and null otherwise or when the
     * list is empty.
     */
    public String getLastChatMessageAttachmentFileNameIfFromOther() {
        int count = getMessagesCount();
        if (count > 0) {
            int lastPosition = count - 1;
            ChatMessage chatMessage = messages.get(lastPosition);
            boolean mymessage = chatMessage.getIsMyMessage();
            if (!mymessage) {
                boolean hasAttachment = chatMessage.getAttachmentUploaded();
                String attachmentFilename = chatMessage.getAttachmentFilename();
                // The upload flag alone decides, so an uploaded message with a null filename also
                // leads to a null result.
                if (hasAttachment) {
                    return attachmentFilename;
                }
            }
        }
        return null;
    }


    /**
     * The list size is read now, because it is the loading row's position in isLoadingCell. The
     * notification itself is posted to the handler, so it runs later and not inside the current
     * call.
     */
    @Override
    protected void notifyLoadingViewChanged(final LoadingState loadingState) {
        final int chatMessagesSize = messages.size();
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // The captured size is passed as both arguments, so only the single loading row
                // position is meant, even if messages change before the runnable runs.
                runNotifyItemChange(chatMessagesSize, chatMessagesSize, loadingState);
            }
        };
        handler.post(r);
    }
}
