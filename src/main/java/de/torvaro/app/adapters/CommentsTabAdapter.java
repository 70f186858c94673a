/*
 * Drives a RecyclerView of comments that may show one extra loading cell. In INVERSE pagination
 * mode that cell sits after the last comment; in any other mode it sits at position 0 and shifts
 * every comment down by one. The isLoadingCell, getItemId and onBindViewHolder methods share that
 * position mapping. Binding lays a row out on the right or the left depending on whether the
 * comment is the user's own, loads the avatar and any attachment through Glide, shows an audio
 * player or an image/GIF thumbnail, and sets up the voting views. addData and addDataToTop append
 * or prepend deduplicated comments, and the holder forwards clicks to the adapter's callback.
 */
package de.torvaro.app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import de.torvaro.app.R;
import de.torvaro.app.model.Comment;
import de.torvaro.app.model.ProfilesId;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.tool.TorvaroAudioNoteManager;
import de.torvaro.app.tool.TorvaroConverter;
import de.torvaro.app.tool.TorvaroPaginationHelper;
import de.torvaro.app.widget.LoadingViewHolder;

import java.util.ArrayList;

/**
 * The messages list, loadingState, handler, callback, baseUrl, avatarsUrl and audioNoteManager are
 * not declared in this class; every method here reads or changes them as shared adapter state.
 */
public class CommentsTabAdapter extends AbstractMessageListAdapter<Comment> {

    /**
     * Read in two places: at bind time to show or hide the voting views, and in the holder
     * constructor to decide whether vote click listeners are attached at all. It is final, so both
     * stay consistent for the adapter's life.
     */
    private final boolean hideCommentVoting;
    /**
     * Starts as INVERSE, so the loading cell goes after the last comment until setPaginationMode
     * changes it.
     */
    private TorvaroPaginationHelper.Mode paginationMode = TorvaroPaginationHelper.Mode.INVERSE;

    /**
     * baseUrl, colour and audio manager go to the parent; avatarsUrl is only assigned here and
     * later passed to Comment.getAvatarUrl when each avatar loads.
     */
    public CommentsTabAdapter(boolean hideCommentVoting, String avatarsUrl, String baseUrl, int colorForOwnComments, TorvaroAudioNoteManager audioNoteManager) {
        super(baseUrl, colorForOwnComments, audioNoteManager);
        this.hideCommentVoting = hideCommentVoting;
        this.avatarsUrl = avatarsUrl;
    }

    @Override
    protected boolean isLoadingCell(int position) {
        boolean isLoadingCell = false;
        if (showLoadingCell()) {
            if (paginationMode == TorvaroPaginationHelper.Mode.INVERSE) {
                if (position == messages.size()) {
                    isLoadingCell = true;
                } else {
                    isLoadingCell = false;
                }
            } else if (position == 0) {
                isLoadingCell = true;
            } else {
                isLoadingCell = false;
            }
        }
        return isLoadingCell;
    }

    @Override
    public long getItemId(int position) {
        long itemId;

        if (isLoadingCell(position)) {
            itemId = "loadingCell".hashCode();
        } else {
            int dataPosition;

            // Same mapping as in onBindViewHolder. In a non-INVERSE mode with a loading cell,
            // position 3 reads messages index 2, because the cell takes position 0.
            if (showLoadingCell() && !paginationMode.equals(TorvaroPaginationHelper.Mode.INVERSE)) {
                dataPosition = position - 1;
            } else {
                dataPosition = position;
            }
            itemId = messages.get(dataPosition).getMessageId().hashCode();
        }
        return itemId;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case 0: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_group_chat_tab_row, parent, false);
                holder = new CommentViewHolder(view, this);
                break;
            }
            case 1: {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.widget_row_viewpager_loading, parent, false);
                holder = (new LoadingViewHolder(view,this));
            }
        }

        return holder;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The loading cell shows an error view only in the ERROR state; every other state shows
        // the progress bar.
        if (isLoadingCell(position)) {
            LoadingViewHolder hoomViewHolder = (LoadingViewHolder) holder;
            if (loadingState == LoadingState.ERROR) {
                hoomViewHolder.showError();
            } else {
                hoomViewHolder.showProgressBar();
            }
        } else {
            // Converts the adapter position into an index into messages, skipping the leading
            // loading cell outside INVERSE mode.
            int dataPosition;

            if (showLoadingCell() && paginationMode != TorvaroPaginationHelper.Mode.INVERSE) {
                dataPosition = position - 1;
            } else {
                dataPosition = position;
            }


            final CommentViewHolder commentViewHolder = (CommentViewHolder) holder;

            final Comment comment = (Comment) messages.get(dataPosition);
            // Stores the comment on the holder first, so the click listeners set in its
            // constructor act on the comment now shown.
            commentViewHolder.setComment(comment);
            String comment_message = comment.getMessage();

            // A null, empty or whitespace-only message hides the text view entirely. setText(null)
            // also drops the text left by a recycled row.
            if (comment_message != null && !comment_message.trim().equals("")) {
                commentViewHolder.comment_text.setText(comment_message);
                commentViewHolder.comment_text.setVisibility(View.VISIBLE);
            } else {
                commentViewHolder.comment_text.setText(null);
                commentViewHolder.comment_text.setVisibility(View.GONE);
            }

            commentViewHolder.comment_date_text.setText(comment.getDateCreatedText());

            // A fresh params object each bind, so the gravity set for one side never carries over
            // to the other.
            LinearLayout.LayoutParams params_comment_text =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final int count = comment.getVotesCount();
            final boolean myVote = comment.getVotesMyVote();
            boolean myMessage = comment.getIsMyMessage();
            Context imageViewContext = commentViewHolder.vote_comment_imageview.getContext();

            //check whether the attachment filename is empty
            boolean hasAttachment = comment.getAttachmentUploaded();
            String filename = comment.getAttachmentFilename();
            // An attachment is shown only if it is marked uploaded and has a non-empty filename;
            // otherwise the no-attachment branch at the end hides every attachment view.
            boolean loadImage = hasAttachment && filename != null && !filename.equals("");


            // Assigned in both branches below to the tinted grey heart; the voting code uses it as
            // the "not voted" icon.
            Drawable selected_icon;
            // Own comments go on the right: right avatar, END gravity, no username and text
            // padding on the left side.
            if (myMessage) {
                // The message id serves as the shared-element transition name, so each avatar's
                // name is unique to its comment.
                ViewCompat.setTransitionName(commentViewHolder.avatar_imageview_right, comment.getMessageId());
                commentViewHolder.avatar_imageview_left_wrapper.setVisibility(View.GONE);
                commentViewHolder.avatar_imageview_right_wrapper.setVisibility(View.VISIBLE);
                commentViewHolder.upper_layout.setGravity(Gravity.END);
                commentViewHolder.comment_text.setGravity(Gravity.START);
                params_comment_text.gravity = Gravity.END;
                commentViewHolder.comment_text.setLayoutParams(params_comment_text);
                commentViewHolder.comment_text.setPadding((int) imageViewContext.getResources().getDimension(R.dimen.comment_text_padding), 0, 0, 0);

                // Audio comments skip this because their vote control sits inside the audio player
                // instead of on the overlay.
                if (!comment.isAudioAttachment()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.gravity = Gravity.END;
                    commentViewHolder.vote_comment_imageview_overlay.setLayoutParams(params);
                }

                commentViewHolder.username.setVisibility(View.GONE);

                // Both branches request the same avatar URL and differ only in placeholder and
                // target view. dontAnimate stops a fade on recycled rows.
                GlideApp.with(imageViewContext)
                        .load(comment.getAvatarUrl(avatarsUrl, baseUrl, true))
                        .placeholder(R.drawable.my_avatar_icon)
                        .dontAnimate()
                        .into(commentViewHolder.avatar_imageview_right);

                selected_icon = ContextCompat.getDrawable(imageViewContext, R.drawable.heart_grey_public);
                // setTint exists only from API 21; on older devices the heart keeps the drawable's
                // own colour.
                if (Build.VERSION.SDK_INT >= 21) {
                    selected_icon.setTint(ContextCompat.getColor(imageViewContext, R.color.colorGreyLight_2));
                }
                // The creator icon appears on the same side as the avatar, so only the right one
                // can show for own comments.
                if (comment.getIsHoomOwner()) {
                    commentViewHolder.creator_icon_left.setVisibility(View.GONE);
                    commentViewHolder.creator_icon_right.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.creator_icon_left.setVisibility(View.GONE);
                    commentViewHolder.creator_icon_right.setVisibility(View.GONE);
                }
            } else {
                // Other users' comments mirror the branch above: left avatar, START gravity,
                // username shown and text padding on the right side.
                ViewCompat.setTransitionName(commentViewHolder.avatar_imageview_left, comment.getMessageId());
                commentViewHolder.avatar_imageview_left_wrapper.setVisibility(View.VISIBLE);
                commentViewHolder.avatar_imageview_right_wrapper.setVisibility(View.GONE);

                commentViewHolder.upper_layout.setGravity(Gravity.START);
                commentViewHolder.comment_text.setGravity(Gravity.START);
                params_comment_text.gravity = Gravity.START;
                commentViewHolder.comment_text.setLayoutParams(params_comment_text);

                if (!comment.isAudioAttachment()) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    params.gravity = Gravity.START;
                    commentViewHolder.vote_comment_imageview_overlay.setLayoutParams(params);
                }

                commentViewHolder.comment_text.setPadding(0, 0, (int) imageViewContext.getResources().getDimension(R.dimen.comment_text_padding), 0);

                commentViewHolder.username.setVisibility(View.VISIBLE);
                ProfilesId profilesId = comment.getProfilesId();
                // Without a profile the row falls back to the localised "anonymous" label instead
                // of showing an empty name.
                if (profilesId != null) {
                    commentViewHolder.username.setText(profilesId.getName());
                } else {
                    commentViewHolder.username.setText(imageViewContext.getString(R.string.anonymous));
                }

                GlideApp.with(imageViewContext)
                        .load(comment.getAvatarUrl(avatarsUrl, baseUrl, true))
                        .placeholder(R.drawable.userprofile_icon)
                        .dontAnimate()
                        .into(commentViewHolder.avatar_imageview_left);

                selected_icon = ContextCompat.getDrawable(imageViewContext, R.drawable.heart_grey_public);
                if (Build.VERSION.SDK_INT >= 21) {
                    selected_icon.setTint(ContextCompat.getColor(imageViewContext, R.color.colorGreyLight_2));
                }

                // Only the left creator icon can show here, matching the left avatar.
                if (comment.getIsHoomOwner()) {
                    commentViewHolder.creator_icon_left.setVisibility(View.VISIBLE);
                    commentViewHolder.creator_icon_right.setVisibility(View.GONE);
                } else {
                    commentViewHolder.creator_icon_left.setVisibility(View.GONE);
                    commentViewHolder.creator_icon_right.setVisibility(View.GONE);
                }
            }


            Resources res = imageViewContext.getResources();
            DisplayMetrics metrics = res.getDisplayMetrics();
            // Pixel size of the top margin, rounded to a whole pixel because layout margins take
            // ints.
            int spacing_top = Math.round(res.getDimension(R.dimen.chat_message_margin_top));

            if (loadImage) {

                if (comment.isAudioAttachment()) {

                    // Attaches fresh seek-bar forwarding on every bind of an audio comment.
                    commentViewHolder.setAudioPlayerListeners();

                    commentViewHolder.giphy_water_mark.setVisibility(View.GONE);
                    commentViewHolder.attachment_thumbnail_wrapper.setVisibility(View.GONE);
                    commentViewHolder.attachment_thumbnail.setVisibility(View.GONE);
                    commentViewHolder.audioPlayerList.showAudioTemplate();

                    // The player's layout rules are mirrored to match the side the row is laid out
                    // on.
                    if (myMessage) {
                        commentViewHolder.audioPlayerList.setRelativeLayoutRulesForMyMessage();
                    } else {
                        commentViewHolder.audioPlayerList.setRelativeLayoutRulesForNotMyMessage();
                    }

                    // The audio URL is baseUrl plus the suffix built from the filename. updateView
                    // then syncs the player view with whatever state audioNoteManager holds for
                    // that URL.
                    String urlSuffix = TorvaroConverter.convertFilenameToAttachmentURLSuffix(comment.getAttachmentFilename(), false, false);
                    String url = baseUrl + urlSuffix;
                    audioNoteManager.updateView(commentViewHolder.audioPlayerList, url);

                } else {
                    // Image and GIF path: the audio template is hidden and the thumbnail wrapper
                    // is shown.
                    commentViewHolder.gif_stamp.setVisibility(View.GONE);

                    commentViewHolder.audioPlayerList.hideAudioTemplate();
                    commentViewHolder.attachment_thumbnail_wrapper.setVisibility(View.VISIBLE);
                    FrameLayout.LayoutParams thumbParams = (FrameLayout.LayoutParams) commentViewHolder.attachment_thumbnail.getLayoutParams();
                    LinearLayout.LayoutParams thumbWrapperParams = (LinearLayout.LayoutParams) commentViewHolder.attachment_thumbnail_wrapper.getLayoutParams();

                    // The thumbnail is a square whose side equals the placeholder's bound height.
                    // The same size feeds the layout params and every Glide override below.
                    Drawable placeHolder = audioNoteManager.getMessagePlaceHolder(imageViewContext);

                    int size = placeHolder.getBounds().height();
                    // The width is only reset together with the height, and only when the height
                    // differs from the placeholder size, so the params change only on a mismatch.
                    if (thumbParams.height != size) {
                        thumbParams.width = size;
                        thumbParams.height = size;
                    }

                    // The wrapper takes a top margin and follows the row's side: END for own
                    // comments, START for others.
                    thumbWrapperParams.setMargins(0, spacing_top, 0, 0);
                    if (myMessage) {
                        thumbWrapperParams.gravity = Gravity.END;
                    } else {
                        thumbWrapperParams.gravity = Gravity.START;
                    }

                    commentViewHolder.attachment_thumbnail.setLayoutParams(thumbParams);
                    commentViewHolder.attachment_thumbnail_wrapper.setLayoutParams(thumbWrapperParams);
                    // GIF path. thumbRequest loads the same URL centre-cropped and fully
                    // disk-cached.
                    if (comment.isImageGif()) {
                        String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(filename, false, false);

                        // The holder's StringBuilder is reused across binds, so it is cleared
                        // before the URL is rebuilt.
                        commentViewHolder.stringBuilder.setLength(0);
                        commentViewHolder.stringBuilder.append(baseUrl)
                                .append(urlSuffixThumb);

                        final String image_url_thumb = commentViewHolder.stringBuilder.toString();
                        RequestBuilder<Drawable> thumbRequest = GlideApp.with(imageViewContext)
                                .load(image_url_thumb)
                                .override(size, size)
                                .centerCrop()
                                .dontAnimate()
                                .diskCacheStrategy(DiskCacheStrategy.ALL);
                        // While the GIF plays, the uncached main request loads the animation and
                        // the cached thumbRequest serves as its thumbnail. The stamp stays hidden
                        // and the progress bar is hidden when the load ends.
                        if (comment.isGifPlaying()){
                            commentViewHolder.gif_stamp.setVisibility(View.GONE);
                            GlideApp.with(imageViewContext)
                                    .load(image_url_thumb)
                                    .override(size, size)
                                    .placeholder(placeHolder)
                                    .listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            // Returning false in both callbacks lets Glide still
                                            // put the error or loaded drawable into the target;
                                            // the callbacks only hide the progress bar.
                                            commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                    .thumbnail(thumbRequest)
                                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                                    .into(commentViewHolder.attachment_thumbnail);
                        }else{
                            // A paused GIF shows only the cached still through thumbRequest, with
                            // a progress bar until it finishes.
                            commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.VISIBLE);
                            thumbRequest.listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Whether the load succeeds or fails, the GIF stamp is shown,
                                    // and for Giphy attachments so are the watermark and the vote
                                    // overlay. Both callbacks run the same steps.
                                    commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                    commentViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                                    if (comment.isGiphyAttachment()){
                                        commentViewHolder.giphy_water_mark.setVisibility(View.VISIBLE);
                                        commentViewHolder.vote_comment_imageview_overlay.setVisibility(View.VISIBLE);
                                    }else{
                                        commentViewHolder.giphy_water_mark.setVisibility(View.GONE);
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                    commentViewHolder.gif_stamp.setVisibility(View.VISIBLE);
                                    if (comment.isGiphyAttachment()){
                                        commentViewHolder.giphy_water_mark.setVisibility(View.VISIBLE);
                                        commentViewHolder.vote_comment_imageview_overlay.setVisibility(View.VISIBLE);
                                    }else{
                                        commentViewHolder.giphy_water_mark.setVisibility(View.GONE);
                                    }
                                    return false;
                                }
                            })
                                    .into(commentViewHolder.attachment_thumbnail);
                        }

                        // Made visible after the request starts, since the no-attachment branch
                        // may have hidden it on an earlier bind.
                        commentViewHolder.attachment_thumbnail.setVisibility(View.VISIBLE);
                        

                    } else {
                        // A still image uses the same URL building as a GIF, but with the second
                        // converter flag set to true.
                        String urlSuffixThumb = TorvaroConverter.convertFilenameToAttachmentURLSuffix(filename, true, false);
                        commentViewHolder.stringBuilder.setLength(0);
                        commentViewHolder.stringBuilder.append(baseUrl)
                                .append(urlSuffixThumb);

                        final String image_url_thumb = commentViewHolder.stringBuilder.toString();

                        // The progress bar shows until the listener below hides it on success or
                        // failure; no Giphy watermark applies to a still image.
                        commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.VISIBLE);
                        commentViewHolder.giphy_water_mark.setVisibility(View.GONE);
                        commentViewHolder.attachment_thumbnail.setVisibility(View.VISIBLE);
                        GlideApp.with(imageViewContext)
                                .load(image_url_thumb)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .dontAnimate()
                                .override(size, size)
                                .placeholder(placeHolder)
                                .listener(new RequestListener<Drawable>() {
                                    @Override
                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                        commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                        commentViewHolder.attachment_thumbnail_progressbar.setVisibility(View.GONE);
                                        return false;
                                    }
                                })
                                .into(commentViewHolder.attachment_thumbnail);
                    }

                }
            } else {
                // No attachment: every attachment view is hidden, so a recycled row shows no
                // earlier image or audio player.
                commentViewHolder.giphy_water_mark.setVisibility(View.GONE);
                commentViewHolder.attachment_thumbnail_wrapper.setVisibility(View.GONE);
                commentViewHolder.attachment_thumbnail.setVisibility(View.GONE);
                commentViewHolder.audioPlayerList.hideAudioTemplate();
            }


            //prepare vote_comment_imageview


            if (hideCommentVoting) {
                commentViewHolder.vote_comment_text.setVisibility(View.INVISIBLE);
                commentViewHolder.vote_comment_imageview.setVisibility(View.INVISIBLE);
                commentViewHolder.audioPlayerList.setVotingToHidden();

            } else{

                // For audio, the vote control moves into the player, which receives the user's
                // vote state and the grey heart used when the user has not voted.
                if (comment.isAudioAttachment()){
                    commentViewHolder.vote_comment_imageview.setVisibility(View.GONE);
                    commentViewHolder.vote_comment_text.setVisibility(View.INVISIBLE);
                    commentViewHolder.vote_comment_imageview.setVisibility(View.INVISIBLE);
                    commentViewHolder.audioPlayerList.setVotingToVisible(myVote, selected_icon);
                } else{
                    // The red heart shows when the user has voted, and the grey selected_icon
                    // shows otherwise.
                    Drawable heart_my_vote = ContextCompat.getDrawable(imageViewContext, R.drawable.heart_red_public);
                    commentViewHolder.vote_comment_imageview_overlay.setVisibility(View.VISIBLE);
                    commentViewHolder.vote_comment_imageview.setVisibility(View.VISIBLE);
                    commentViewHolder.vote_comment_text.setVisibility(View.VISIBLE);
                    commentViewHolder.vote_comment_imageview.setVisibility(View.VISIBLE);
                    commentViewHolder.audioPlayerList.setVotingToGone();
                    commentViewHolder.vote_comment_imageview.setImageDrawable(!myVote ? selected_icon : heart_my_vote);

                }

                // A positive count is shown both as text and in the audio player. Zero or a
                // negative count hides both, so an unvoted comment shows only the heart.
                if (count > 0){

                    commentViewHolder.vote_comment_text.setVisibility(View.VISIBLE);
                    commentViewHolder.vote_comment_text.setText(String.valueOf(count));
                    commentViewHolder.audioPlayerList.setVoteCount(count);

                } else{
                    commentViewHolder.audioPlayerList.hideVoteCount();
                    commentViewHolder.vote_comment_text.setVisibility(View.GONE);
                }

            }



        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof CommentViewHolder){
            ((CommentViewHolder)holder).audioPlayerList.detachView();
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder != null && holder instanceof CommentViewHolder) {
            RequestManager rc = GlideApp.with(((CommentViewHolder)holder).attachment_thumbnail.getContext());
            rc.clear(((CommentViewHolder) holder).attachment_thumbnail);
        }
    }

    @Override
    public void addData(ArrayList<Comment> newComments) {

        int initialPos = messages.size();

        // In non-INVERSE mode the loading cell sits at the top, so finishing a load hides it and
        // removes position 0 before the insert is announced.
        if (paginationMode == TorvaroPaginationHelper.Mode.NORMAL && showLoadingCell()) {
            loadingState = LoadingState.HIDDEN;
            notifyItemRemoved(0);
        }

        // Only comments not already present are added, and the insert count matches that filtered
        // list; an all-duplicate page inserts nothing.
        ArrayList<Comment> messagesToAdd = getListWithNoDuplicates(newComments);

        messages.addAll(messagesToAdd);

        int positionsToAdd = messagesToAdd.size();
        notifyItemRangeInserted(initialPos, positionsToAdd);
    }

    @Override
    public void addDataToTop(ArrayList<Comment> newComments) {

        if (paginationMode == TorvaroPaginationHelper.Mode.INVERSE && showLoadingCell()) {
            loadingState = LoadingState.HIDDEN;
            notifyItemRemoved(messages.size());
        }

        ArrayList<Comment> messagesToAdd = getListWithNoDuplicates(newComments);
        messages.addAll(0, messagesToAdd);
        notifyItemRangeInserted(0, messagesToAdd.size());
    }

    @Override
    protected void notifyLoadingViewChanged(final LoadingState loadingState) {
        final int commentsSize = messages.size();
        final int itemToChange;

        if (paginationMode == TorvaroPaginationHelper.Mode.INVERSE) {
            itemToChange = commentsSize;
        } else {
            itemToChange = 0;
        }

        Runnable r = new Runnable() {
            @Override
            public void run() {
                runNotifyItemChange(commentsSize, itemToChange, loadingState);
            }
        };
        handler.post(r);
    }


    /**
     * Only stores the mode and sends no notification. Positions computed later use the new mode.
     */
    public void setPaginationMode(TorvaroPaginationHelper.Mode paginationMode) {
        this.paginationMode = paginationMode;
    }



    /**
     * An inner holder that keeps the bound comment and sends every user action to the adapter's
     * callback.
     */
    public class CommentViewHolder extends AbstractMessageListAdapter.MessageViewHolder implements View.OnLongClickListener {

        /**
         * The callback is read through this reference at click time, so a callback set or cleared
         * after the holder was created still takes effect.
         */
        final CommentsTabAdapter adapter;

        @Bind(R.id.creator_icon_left) ImageView creator_icon_left;
        @Bind(R.id.creator_icon_right) ImageView creator_icon_right;

        /**
         * Replaced on each bind by setComment; every listener reads it at the time of the event.
         */
        Comment comment;

        CommentViewHolder(View itemView, CommentsTabAdapter adapter) {
            super(itemView);
            // Binding here fills the creator icon fields, after the superclass constructor.
            ButterKnife.bind(this, itemView);

            this.adapter = adapter;



            // Long clicks on the row, the text and the audio template all go to onLongClick below.
            itemView.setOnLongClickListener(this);
            comment_text.setOnLongClickListener(this);
            audioPlayerList.setTemplateOnLongClickListener(this);

            avatar_imageview_left_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if (callback != null) {
                        callback.onAvatarImageClick(avatar_imageview_left, comment);
                    }
                }
            });

            avatar_imageview_right_wrapper.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if (callback != null) {
                        callback.onAvatarImageClick(avatar_imageview_right, comment);
                    }
                }
            });

            View.OnClickListener voteClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if (callback != null) {
                        // Passes the holder's current adapter position, read at click time, with
                        // the tapped comment.
                        callback.onVoteImageClick(vote_comment_imageview, comment, getAdapterPosition());
                    }
                }
            };

            // Fixed when the holder is created. With voting hidden, neither the overlay nor the
            // audio player gets a vote listener.
            if (!adapter.hideCommentVoting) {
                vote_comment_imageview_overlay.setOnClickListener(voteClickListener);
                audioPlayerList.setAudioVoteClickListener(voteClickListener);


            }

            View.OnClickListener onImageClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if (callback != null) {
                        callback.onImageClicked(itemView, attachment_thumbnail, comment);
                    }
                }
            };


            attachment_thumbnail.setOnClickListener(onImageClickListener);

            View.OnClickListener playPauseClick = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if (callback != null) {
                        // Stores this row's stable item id, the hash of the message id, as the
                        // active audio note before the callback runs. This happens only when a
                        // callback exists.
                        activeAudioNoteMessageId = getItemId();
                        callback.onPlayPauseClicked(view, comment);
                    }
                }
            };

            audioPlayerList.setPlayPauseClickListener(playPauseClick);


            // Long-pressing the thumbnail goes to the same long-click handling as the row, as the
            // tap goes to the image callback above.
            attachment_thumbnail.setOnLongClickListener(this);

        }


        /**
         * Also caches isMyMessage, which getIsMyComment and onLongClick read to pick the visible
         * avatar side.
         */
        public void setComment(Comment comment) {
            this.comment = comment;
            this.isMyMessage = comment.getIsMyMessage();
        }


        /**
         * Forwards every seek-bar event to the callback's audio listener. The listener is fetched
         * again per event, and events are dropped while no callback is set.
         */
        public void setAudioPlayerListeners() {
            audioPlayerList.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if(callback != null){
                        callback.seekBarChangeListenerForAudioNotes().onProgressChanged(seekBar, progress, fromUser);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if(callback != null){
                        callback.seekBarChangeListenerForAudioNotes().onStartTrackingTouch(seekBar);
                    }
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    MessagesAdapterCallback callback = adapter.callback;
                    if(callback != null){
                        callback.seekBarChangeListenerForAudioNotes().onStopTrackingTouch(seekBar);
                    }
                }
            });

        }





        /**
         * Reflects the comment passed to the last setComment, not the current list contents.
         */
        public boolean getIsMyComment() {
            return isMyMessage;
        }

        @Override
        public boolean onLongClick(View v) {
            MessagesAdapterCallback callback = adapter.callback;
            return callback != null && callback.onItemLongClick(isMyMessage ? avatar_imageview_right : avatar_imageview_left, comment, getAdapterPosition());
        }
    }
}
