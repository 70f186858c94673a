/*
 * Binds the views of the edit hoom layout to the fields of EditHoomFragment, and clears them
 * again. bind first lets the base fragment's binder bind the inherited fields. It then looks up
 * each view of this screen by resource id in source through ButterKnife's Finder, casts it to the
 * field's declared type and assigns it to the target. unbind calls the superclass and then sets
 * the same 21 fields to null. bind must run before the fragment reads any of these fields.
 */
package de.torvaro.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type parameter lets this binder serve EditHoomFragment or any subclass of it. Extending the
 * base fragment's binder means that one bind or unbind call handles both the inherited fields and
 * the ones added here.
 */
public class EditHoomFragment$$ViewBinder<T extends de.torvaro.app.fragments.EditHoomFragment> extends de.torvaro.app.fragments.AbstractBaseFragment$$ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is absent from source, so every
   * view listed here must exist in the layout. castView fails when the view does not match the
   * field's type. In both calls the quoted string names the field for the failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds the fields inherited from the base fragment. This method only adds the
    // edit screen's own views on top of them.
    super.bind(finder, target, source);

    // One local is reused for every lookup: each view is found, then cast and stored in its field
    // before the next lookup overwrites the local.
    View view;
    view = finder.findRequiredView(source, R.id.createhoom_charsleft, "field 'createhoom_charsleft'");
    target.createhoom_charsleft = finder.castView(view, R.id.createhoom_charsleft, "field 'createhoom_charsleft'");
    view = finder.findRequiredView(source, R.id.createhoom_expirationdate, "field 'createhoom_expirationdate'");
    target.createhoom_expirationdate = finder.castView(view, R.id.createhoom_expirationdate, "field 'createhoom_expirationdate'");
    view = finder.findRequiredView(source, R.id.createhoom_text, "field 'createhoom_text'");
    target.createhoom_text = finder.castView(view, R.id.createhoom_text, "field 'createhoom_text'");
    view = finder.findRequiredView(source, R.id.createhoom_imageview_attachment, "field 'createhoom_imageview_attachment'");
    target.createhoom_imageview_attachment = finder.castView(view, R.id.createhoom_imageview_attachment, "field 'createhoom_imageview_attachment'");
    view = finder.findRequiredView(source, R.id.createhoom_imageview_attachment_wrapper, "field 'createhoom_imageview_attachment_wrapper'");
    target.createhoom_imageview_attachment_wrapper = finder.castView(view, R.id.createhoom_imageview_attachment_wrapper, "field 'createhoom_imageview_attachment_wrapper'");
    view = finder.findRequiredView(source, R.id.createhoom_charsleft_dupicate, "field 'createhoom_charsleft_dupicate'");
    target.createhoom_charsleft_dupicate = finder.castView(view, R.id.createhoom_charsleft_dupicate, "field 'createhoom_charsleft_dupicate'");
    view = finder.findRequiredView(source, R.id.createhoom_content_scrollview, "field 'createhoom_content_scrollview'");
    target.createhoom_content_scrollview = finder.castView(view, R.id.createhoom_content_scrollview, "field 'createhoom_content_scrollview'");
    view = finder.findRequiredView(source, R.id.createhoom_spinner_wrapper, "field 'createhoom_spinner_wrapper'");
    target.createhoom_spinner_wrapper = finder.castView(view, R.id.createhoom_spinner_wrapper, "field 'createhoom_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.createhoom_spinner, "field 'createhoom_spinner'");
    target.createhoom_spinner = finder.castView(view, R.id.createhoom_spinner, "field 'createhoom_spinner'");
    // The layout id and the field name differ here: the view with id
    // createhoom_allowcomments_switch goes into the field createhoom_allowcomments_checkbox, which
    // the fragment declares as a SwitchCompat.
    view = finder.findRequiredView(source, R.id.createhoom_allowcomments_switch, "field 'createhoom_allowcomments_checkbox'");
    target.createhoom_allowcomments_checkbox = finder.castView(view, R.id.createhoom_allowcomments_switch, "field 'createhoom_allowcomments_checkbox'");
    view = finder.findRequiredView(source, R.id.createhoom_spinner_category, "field 'createhoom_spinner_category'");
    target.createhoom_spinner_category = finder.castView(view, R.id.createhoom_spinner_category, "field 'createhoom_spinner_category'");
    view = finder.findRequiredView(source, R.id.createhoom_spin_category_loading, "field 'createhoom_spin_category_loading'");
    target.createhoom_spin_category_loading = finder.castView(view, R.id.createhoom_spin_category_loading, "field 'createhoom_spin_category_loading'");
    view = finder.findRequiredView(source, R.id.createhoom_spin_location, "field 'createhoom_spin_location'");
    target.createhoom_spin_location = finder.castView(view, R.id.createhoom_spin_location, "field 'createhoom_spin_location'");
    // The id circleView is stored in mCircleViewTimer, the progress circle that the fragment
    // configures and updates while audio is recorded.
    view = finder.findRequiredView(source, R.id.circleView, "field 'mCircleViewTimer'");
    target.mCircleViewTimer = finder.castView(view, R.id.circleView, "field 'mCircleViewTimer'");
    view = finder.findRequiredView(source, R.id.cancel_recording, "field 'cancel_recording'");
    target.cancel_recording = finder.castView(view, R.id.cancel_recording, "field 'cancel_recording'");
    view = finder.findRequiredView(source, R.id.select_recording, "field 'select_recording'");
    target.select_recording = finder.castView(view, R.id.select_recording, "field 'select_recording'");
    view = finder.findRequiredView(source, R.id.audio_record_layout, "field 'audio_record_layout'");
    target.audio_record_layout = finder.castView(view, R.id.audio_record_layout, "field 'audio_record_layout'");
    view = finder.findRequiredView(source, R.id.createhoom_imageview_attachment_audio_wrapper, "field 'createhoom_imageview_attachment_audio_wrapper'");
    target.createhoom_imageview_attachment_audio_wrapper = finder.castView(view, R.id.createhoom_imageview_attachment_audio_wrapper, "field 'createhoom_imageview_attachment_audio_wrapper'");
    view = finder.findRequiredView(source, R.id.audio_time, "field 'audio_time'");
    target.audio_time = finder.castView(view, R.id.audio_time, "field 'audio_time'");
    view = finder.findRequiredView(source, R.id.play_pause_edit_hoom, "field 'play_pause_edit_hoom'");
    target.play_pause_edit_hoom = finder.castView(view, R.id.play_pause_edit_hoom, "field 'play_pause_edit_hoom'");
    view = finder.findRequiredView(source, R.id.mic_icon_edit_hoom, "field 'mic_icon_edit_hoom'");
    target.mic_icon_edit_hoom = finder.castView(view, R.id.mic_icon_edit_hoom, "field 'mic_icon_edit_hoom'");
  }

  /**
   * Clears every field bound above, so the fragment keeps no references into a discarded view
   * hierarchy. Fragment code that runs after this sees null in these fields;
   * onNewRecoderAudioFileWriteUpComplete tests the spinner wrapper for exactly that case.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.createhoom_charsleft = null;
    target.createhoom_expirationdate = null;
    target.createhoom_text = null;
    target.createhoom_imageview_attachment = null;
    target.createhoom_imageview_attachment_wrapper = null;
    target.createhoom_charsleft_dupicate = null;
    target.createhoom_content_scrollview = null;
    target.createhoom_spinner_wrapper = null;
    target.createhoom_spinner = null;
    target.createhoom_allowcomments_checkbox = null;
    target.createhoom_spinner_category = null;
    target.createhoom_spin_category_loading = null;
    target.createhoom_spin_location = null;
    target.mCircleViewTimer = null;
    target.cancel_recording = null;
    target.select_recording = null;
    target.audio_record_layout = null;
    target.createhoom_imageview_attachment_audio_wrapper = null;
    target.audio_time = null;
    target.play_pause_edit_hoom = null;
    target.mic_icon_edit_hoom = null;
  }
}
