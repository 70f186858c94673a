/*
 * Fills the view fields of a HoomsAdapter.HoomViewHolder, the list row and the base of the grid
 * card, from an inflated item view, and clears them again on unbind. bind resolves each field's
 * resource id with the ButterKnife finder, checks that the view exists and casts it to the field's
 * widget type, while unbind sets every field back to null. The card binder extends this class and
 * calls both methods through super, so every field handled here is also set on grid cards.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type bound on T lets the card binder reuse this class for CardViewHolder targets, which
 * inherit every field set here.
 */
public class HoomsAdapter$HoomViewHolder$$ViewBinder<T extends HoomsAdapter.HoomViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception naming the field when an id is not in the inflated
   * layout. Both the list row layout and the grid card layout must therefore contain every id
   * bound here, including the audio wrapper and progress bar that the grid binding in HoomsAdapter
   * never updates.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.generic_row_text, "field 'viewpager_generic_row_text'");
    target.viewpager_generic_row_text = (TextView) finder.castView(view, R.id.generic_row_text, "field 'viewpager_generic_row_text'");
    view = finder.findRequiredView(source, R.id.viewpager_row_text_wrapper, "field 'viewpager_row_text_wrapper'");
    target.viewpager_row_text_wrapper = (RelativeLayout) finder.castView(view, R.id.viewpager_row_text_wrapper, "field 'viewpager_row_text_wrapper'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");
    target.viewpager_generic_row_comments_text = (TextView) finder.castView(view, R.id.viewpager_generic_row_comments_text, "field 'viewpager_generic_row_comments_text'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");
    target.viewpager_generic_row_comments_icon = (ImageView) finder.castView(view, R.id.viewpager_generic_row_comments_icon, "field 'viewpager_generic_row_comments_icon'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_location_icon, "field 'viewpager_generic_row_location_icon'");
    target.viewpager_generic_row_location_icon = (ImageView) finder.castView(view, R.id.viewpager_generic_row_location_icon, "field 'viewpager_generic_row_location_icon'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");
    target.viewpager_generic_row_location = (TextView) finder.castView(view, R.id.viewpager_generic_row_location, "field 'viewpager_generic_row_location'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");
    target.viewpager_generic_row_date = (TextView) finder.castView(view, R.id.viewpager_generic_row_date, "field 'viewpager_generic_row_date'");
    // The thumbnail is bound from list_row_hoom_image. The adapter loads images into it and clears
    // its Glide requests when the holder is recycled.
    view = finder.findRequiredView(source, R.id.list_row_hoom_image, "field 'viewpager_generic_row_thumbnail'");
    target.viewpager_generic_row_thumbnail = (ImageView) finder.castView(view, R.id.list_row_hoom_image, "field 'viewpager_generic_row_thumbnail'");
    view = finder.findRequiredView(source, R.id.gif_stamp, "field 'gif_stamp'");
    target.gif_stamp = (ImageView) finder.castView(view, R.id.gif_stamp, "field 'gif_stamp'");
    view = finder.findRequiredView(source, R.id.viewpager_row_thumbnail_wrapper, "field 'viewpager_row_thumbnail_wrapper'");
    target.viewpager_row_thumbnail_wrapper = (FrameLayout) finder.castView(view, R.id.viewpager_row_thumbnail_wrapper, "field 'viewpager_row_thumbnail_wrapper'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_heart_text, "field 'viewpager_generic_row_heart_text'");
    target.viewpager_generic_row_heart_text = (TextView) finder.castView(view, R.id.viewpager_generic_row_heart_text, "field 'viewpager_generic_row_heart_text'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_heart_icon, "field 'viewpager_generic_row_heart_icon'");
    target.viewpager_generic_row_heart_icon = (ImageView) finder.castView(view, R.id.viewpager_generic_row_heart_icon, "field 'viewpager_generic_row_heart_icon'");
    view = finder.findRequiredView(source, R.id.viewpager_generic_row_heart_icon_wrapper, "field 'viewpager_generic_row_heart_icon_wrapper'");
    target.viewpager_generic_row_heart_icon_wrapper = (RelativeLayout) finder.castView(view, R.id.viewpager_generic_row_heart_icon_wrapper, "field 'viewpager_generic_row_heart_icon_wrapper'");
    view = finder.findRequiredView(source, R.id.generic_row_info_wrapper, "field 'generic_row_info_wrapper'");
    target.generic_row_info_wrapper = (RelativeLayout) finder.castView(view, R.id.generic_row_info_wrapper, "field 'generic_row_info_wrapper'");
    // hoom_wrapper is looked up from hoom_relative_layout_wrapper, and the grid binding paints its
    // background for each item.
    view = finder.findRequiredView(source, R.id.hoom_relative_layout_wrapper, "field 'hoom_wrapper'");
    target.hoom_wrapper = (RelativeLayout) finder.castView(view, R.id.hoom_relative_layout_wrapper, "field 'hoom_wrapper'");
    view = finder.findRequiredView(source, R.id.hoom_attachment_audio_wrapper, "field 'hoom_attachment_audio_wrapper'");
    target.hoom_attachment_audio_wrapper = (FrameLayout) finder.castView(view, R.id.hoom_attachment_audio_wrapper, "field 'hoom_attachment_audio_wrapper'");
    view = finder.findRequiredView(source, R.id.hoom_attachment_audio_background, "field 'hoom_attachment_audio_background'");
    target.hoom_attachment_audio_background = (ImageView) finder.castView(view, R.id.hoom_attachment_audio_background, "field 'hoom_attachment_audio_background'");
    // The holder's constructor attaches click listeners to this view, the thumbnail and both heart
    // views right after ButterKnife.bind, so those fields must be non-null by then.
    view = finder.findRequiredView(source, R.id.play_pause_edit_hoom, "field 'play_pause_edit_hoom'");
    target.play_pause_edit_hoom = (ImageView) finder.castView(view, R.id.play_pause_edit_hoom, "field 'play_pause_edit_hoom'");
    view = finder.findRequiredView(source, R.id.attachment_thumbnail_progressbar, "field 'attachment_thumbnail_progressbar'");
    target.attachment_thumbnail_progressbar = (ProgressBar) finder.castView(view, R.id.attachment_thumbnail_progressbar, "field 'attachment_thumbnail_progressbar'");
  }

  /**
   * Nulls the same nineteen fields that bind set, in the same order, so the holder stops
   * referencing the item's views. The card binder calls this before clearing its own fields.
   */
  @Override public void unbind(T target) {
    target.viewpager_generic_row_text = null;
    target.viewpager_row_text_wrapper = null;
    target.viewpager_generic_row_comments_text = null;
    target.viewpager_generic_row_comments_icon = null;
    target.viewpager_generic_row_location_icon = null;
    target.viewpager_generic_row_location = null;
    target.viewpager_generic_row_date = null;
    target.viewpager_generic_row_thumbnail = null;
    target.gif_stamp = null;
    target.viewpager_row_thumbnail_wrapper = null;
    target.viewpager_generic_row_heart_text = null;
    target.viewpager_generic_row_heart_icon = null;
    target.viewpager_generic_row_heart_icon_wrapper = null;
    target.generic_row_info_wrapper = null;
    target.hoom_wrapper = null;
    target.hoom_attachment_audio_wrapper = null;
    target.hoom_attachment_audio_background = null;
    target.play_pause_edit_hoom = null;
    target.attachment_thumbnail_progressbar = null;
  }
}
