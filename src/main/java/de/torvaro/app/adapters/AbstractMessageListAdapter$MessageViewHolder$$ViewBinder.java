/*
 * Connects each view field of a message row holder to its view: bind looks up every required view
 * by resource id in the source, casts it to the field's declared type and stores it on the target,
 * and unbind sets the same fields back to null. The quoted field name in each call only labels the
 * error raised when a view is missing or has the wrong type, so it has to match the target field
 * for that message to point at the right place.
 */
package de.torvaro.app.adapters;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type parameter accepts MessageViewHolder or any subclass, so holders extending it reuse
 * these same bindings.
 */
public class AbstractMessageListAdapter$MessageViewHolder$$ViewBinder<T extends AbstractMessageListAdapter.MessageViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails at once when the id is absent, so every listed view must exist in any
   * layout passed as source; none of these lookups is optional.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The id and the field name differ here: the message_text view is stored in comment_text.
    view = finder.findRequiredView(source, R.id.message_text, "field 'comment_text'");
    target.comment_text = finder.castView(view, R.id.message_text, "field 'comment_text'");
    // Likewise the last_msg_date view is stored in comment_date_text.
    view = finder.findRequiredView(source, R.id.last_msg_date, "field 'comment_date_text'");
    target.comment_date_text = finder.castView(view, R.id.last_msg_date, "field 'comment_date_text'");
    view = finder.findRequiredView(source, R.id.upper_layout_wrapper, "field 'upper_layout_wrapper'");
    target.upper_layout_wrapper = finder.castView(view, R.id.upper_layout_wrapper, "field 'upper_layout_wrapper'");
    // The vote_comment_imageview_wrapper view goes into the field vote_comment_imageview_overlay,
    // declared as a LinearLayout in the holder.
    view = finder.findRequiredView(source, R.id.vote_comment_imageview_wrapper, "field 'vote_comment_imageview_overlay'");
    target.vote_comment_imageview_overlay = finder.castView(view, R.id.vote_comment_imageview_wrapper, "field 'vote_comment_imageview_overlay'");
    view = finder.findRequiredView(source, R.id.username, "field 'username'");
    target.username = finder.castView(view, R.id.username, "field 'username'");
    view = finder.findRequiredView(source, R.id.upper_layout, "field 'upper_layout'");
    target.upper_layout = finder.castView(view, R.id.upper_layout, "field 'upper_layout'");
    view = finder.findRequiredView(source, R.id.avatar_imageview_right_wrapper, "field 'avatar_imageview_right_wrapper'");
    target.avatar_imageview_right_wrapper = finder.castView(view, R.id.avatar_imageview_right_wrapper, "field 'avatar_imageview_right_wrapper'");
    view = finder.findRequiredView(source, R.id.avatar_imageview_left_wrapper, "field 'avatar_imageview_left_wrapper'");
    target.avatar_imageview_left_wrapper = finder.castView(view, R.id.avatar_imageview_left_wrapper, "field 'avatar_imageview_left_wrapper'");
    view = finder.findRequiredView(source, R.id.avatar_imageview_right, "field 'avatar_imageview_right'");
    target.avatar_imageview_right = finder.castView(view, R.id.avatar_imageview_right, "field 'avatar_imageview_right'");
    view = finder.findRequiredView(source, R.id.avatar_imageview_left, "field 'avatar_imageview_left'");
    target.avatar_imageview_left = finder.castView(view, R.id.avatar_imageview_left, "field 'avatar_imageview_left'");
    view = finder.findRequiredView(source, R.id.attachment_thumbnail, "field 'attachment_thumbnail'");
    target.attachment_thumbnail = finder.castView(view, R.id.attachment_thumbnail, "field 'attachment_thumbnail'");
    view = finder.findRequiredView(source, R.id.gif_stamp, "field 'gif_stamp'");
    target.gif_stamp = finder.castView(view, R.id.gif_stamp, "field 'gif_stamp'");
    view = finder.findRequiredView(source, R.id.giphy_water_mark, "field 'giphy_water_mark'");
    target.giphy_water_mark = finder.castView(view, R.id.giphy_water_mark, "field 'giphy_water_mark'");
    view = finder.findRequiredView(source, R.id.attachment_thumbnail_wrapper, "field 'attachment_thumbnail_wrapper'");
    target.attachment_thumbnail_wrapper = finder.castView(view, R.id.attachment_thumbnail_wrapper, "field 'attachment_thumbnail_wrapper'");
    view = finder.findRequiredView(source, R.id.attachment_thumbnail_progressbar, "field 'attachment_thumbnail_progressbar'");
    target.attachment_thumbnail_progressbar = finder.castView(view, R.id.attachment_thumbnail_progressbar, "field 'attachment_thumbnail_progressbar'");
    view = finder.findRequiredView(source, R.id.vote_comment_imageview, "field 'vote_comment_imageview'");
    target.vote_comment_imageview = finder.castView(view, R.id.vote_comment_imageview, "field 'vote_comment_imageview'");
    view = finder.findRequiredView(source, R.id.vote_comment_text, "field 'vote_comment_text'");
    target.vote_comment_text = finder.castView(view, R.id.vote_comment_text, "field 'vote_comment_text'");
    // castView casts to the field's declared type, so this view must be a ListAudioPlayer in the
    // layout or binding fails here.
    view = finder.findRequiredView(source, R.id.audioPlayerList, "field 'audioPlayerList'");
    target.audioPlayerList = finder.castView(view, R.id.audioPlayerList, "field 'audioPlayerList'");
  }

  /**
   * Clears all eighteen fields set in bind, so the holder stops referencing the row views and
   * reading any of them afterwards gives null.
   */
  @Override public void unbind(T target) {
    target.comment_text = null;
    target.comment_date_text = null;
    target.upper_layout_wrapper = null;
    target.vote_comment_imageview_overlay = null;
    target.username = null;
    target.upper_layout = null;
    target.avatar_imageview_right_wrapper = null;
    target.avatar_imageview_left_wrapper = null;
    target.avatar_imageview_right = null;
    target.avatar_imageview_left = null;
    target.attachment_thumbnail = null;
    target.gif_stamp = null;
    target.giphy_water_mark = null;
    target.attachment_thumbnail_wrapper = null;
    target.attachment_thumbnail_progressbar = null;
    target.vote_comment_imageview = null;
    target.vote_comment_text = null;
    target.audioPlayerList = null;
  }
}
