/*
 * Wires the message-list fragment's widgets to its sixteen view fields and clears them again. bind
 * first lets the base binder fill the base-class fields, then looks each id up in the source with
 * findRequiredView, casts it to the field's type and assigns it. unbind likewise runs the base
 * step first, then nulls each field it set.
 */
package de.torvaro.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * Binder for AbstractMessageListFragment and its subclasses; the type bound lets one binder serve
 * every subclass, and extending the base binder keeps the base-class bindings in the same pass.
 */
public class AbstractMessageListFragment$$ViewBinder<T extends AbstractMessageListFragment> extends AbstractBaseFragment$$ViewBinder<T> {
  /**
   * source is the inflated root view passed in by the fragment; target receives the looked-up
   * views. A missing id makes findRequiredView fail, naming the quoted field, so the layout must
   * contain every id below.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The base bindings run first, so base-class fields are already set when the subclass fields
    // are filled.
    super.bind(finder, target, source);

    View view;
    // Each pair of calls looks up one view, then casts it to the declared field type; the quoted
    // text only labels the field in error messages.
    view = finder.findRequiredView(source, R.id.message_recyclerview, "field 'message_recyclerview'");
    target.message_recyclerview = finder.castView(view, R.id.message_recyclerview, "field 'message_recyclerview'");
    view = finder.findRequiredView(source, R.id.message_text_input, "field 'message_text_input'");
    target.message_text_input = finder.castView(view, R.id.message_text_input, "field 'message_text_input'");
    view = finder.findRequiredView(source, R.id.message_send, "field 'sendMessage'");
    target.sendMessage = finder.castView(view, R.id.message_send, "field 'sendMessage'");
    view = finder.findRequiredView(source, R.id.message_attachment_button, "field 'message_attachment_button'");
    target.message_attachment_button = finder.castView(view, R.id.message_attachment_button, "field 'message_attachment_button'");
    view = finder.findRequiredView(source, R.id.message_attachment_imageview, "field 'message_attachment_imageview'");
    target.message_attachment_imageview = finder.castView(view, R.id.message_attachment_imageview, "field 'message_attachment_imageview'");
    view = finder.findRequiredView(source, R.id.message_attachment_layout, "field 'message_attachment_layout'");
    target.message_attachment_layout = finder.castView(view, R.id.message_attachment_layout, "field 'message_attachment_layout'");
    view = finder.findRequiredView(source, R.id.message_no_message_yet_wrapper, "field 'message_no_message_yet_wrapper'");
    target.message_no_message_yet_wrapper = finder.castView(view, R.id.message_no_message_yet_wrapper, "field 'message_no_message_yet_wrapper'");
    view = finder.findRequiredView(source, R.id.message_spinner_wrapper, "field 'message_spinner_wrapper'");
    target.message_spinner_wrapper = finder.castView(view, R.id.message_spinner_wrapper, "field 'message_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.message_info_view, "field 'message_info_view'");
    target.message_info_view = finder.castView(view, R.id.message_info_view, "field 'message_info_view'");
    view = finder.findRequiredView(source, R.id.comments_no_comments_allowed_wrapper, "field 'comments_no_comments_allowed_wrapper'");
    target.comments_no_comments_allowed_wrapper = finder.castView(view, R.id.comments_no_comments_allowed_wrapper, "field 'comments_no_comments_allowed_wrapper'");
    view = finder.findRequiredView(source, R.id.comments_no_comments_allowed_text, "field 'comments_no_comments_allowed_text'");
    target.comments_no_comments_allowed_text = finder.castView(view, R.id.comments_no_comments_allowed_text, "field 'comments_no_comments_allowed_text'");
    view = finder.findRequiredView(source, R.id.message_scroll_jump_view, "field 'message_scroll_jump_view'");
    target.message_scroll_jump_view = finder.castView(view, R.id.message_scroll_jump_view, "field 'message_scroll_jump_view'");
    view = finder.findRequiredView(source, R.id.no_message_textview, "field 'no_message_textview'");
    target.no_message_textview = finder.castView(view, R.id.no_message_textview, "field 'no_message_textview'");
    // The field name differs from the id here, so the message quotes the field name and not the
    // id.
    view = finder.findRequiredView(source, R.id.circleView, "field 'mCircleViewTimer'");
    target.mCircleViewTimer = finder.castView(view, R.id.circleView, "field 'mCircleViewTimer'");
    view = finder.findRequiredView(source, R.id.audioPlayerPreview, "field 'audioPlayerPreview'");
    target.audioPlayerPreview = finder.castView(view, R.id.audioPlayerPreview, "field 'audioPlayerPreview'");
    // The id is remove_attachment while the field is remove_image_attachment; the two must stay
    // paired like this.
    view = finder.findRequiredView(source, R.id.remove_attachment, "field 'remove_image_attachment'");
    target.remove_image_attachment = finder.castView(view, R.id.remove_attachment, "field 'remove_image_attachment'");
  }

  /**
   * Called when the fragment's view goes away; dropping these references lets the destroyed views
   * be collected.
   */
  @Override public void unbind(T target) {
    // The base binder clears its own fields before the subclass fields below are nulled.
    super.unbind(target);

    // After this, any method that touches these fields must null-check them or run only while the
    // view exists.
    target.message_recyclerview = null;
    target.message_text_input = null;
    target.sendMessage = null;
    target.message_attachment_button = null;
    target.message_attachment_imageview = null;
    target.message_attachment_layout = null;
    target.message_no_message_yet_wrapper = null;
    target.message_spinner_wrapper = null;
    target.message_info_view = null;
    target.comments_no_comments_allowed_wrapper = null;
    target.comments_no_comments_allowed_text = null;
    target.message_scroll_jump_view = null;
    target.no_message_textview = null;
    target.mCircleViewTimer = null;
    target.audioPlayerPreview = null;
    target.remove_image_attachment = null;
  }
}
