/*
 * Connects a PreviewAudioPlayer's six view fields to the views in its inflated layout and
 * disconnects them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. unbind sets the same six fields back to null.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * Butterknife generated injection code
 */
public class PreviewAudioPlayer$$ViewBinder<T extends PreviewAudioPlayer> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call throws if its id is missing from source, and the quoted description
   * names the field in the error. So every one of these ids must exist in the layout that was
   * inflated before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.audio_template, "field 'audio_template'");
    target.audio_template = finder.castView(view, R.id.audio_template, "field 'audio_template'");
    view = finder.findRequiredView(source, R.id.audio_play_pause, "field 'audio_play_pause'");
    target.audio_play_pause = finder.castView(view, R.id.audio_play_pause, "field 'audio_play_pause'");
    view = finder.findRequiredView(source, R.id.cancel_recording, "field 'cancel_recording'");
    target.cancel_recording = finder.castView(view, R.id.cancel_recording, "field 'cancel_recording'");
    view = finder.findRequiredView(source, R.id.audio_start_time, "field 'audio_start_time'");
    target.audio_start_time = finder.castView(view, R.id.audio_start_time, "field 'audio_start_time'");
    view = finder.findRequiredView(source, R.id.audio_end_time, "field 'audio_end_time'");
    target.audio_end_time = finder.castView(view, R.id.audio_end_time, "field 'audio_end_time'");
    view = finder.findRequiredView(source, R.id.audio_progress_bar, "field 'audio_progress_bar'");
    target.audio_progress_bar = finder.castView(view, R.id.audio_progress_bar, "field 'audio_progress_bar'");
  }

  @Override public void unbind(T target) {
    target.audio_template = null;
    target.audio_play_pause = null;
    target.cancel_recording = null;
    target.audio_start_time = null;
    target.audio_end_time = null;
    target.audio_progress_bar = null;
  }
}
