/*
 * Finds each of the ten child views of a ListAudioPlayer by resource id and stores them in its
 * fields, then clears those same fields again. bind goes through the ids one by one:
 * findRequiredView finds the view, and castView converts it to the field's declared type. The
 * quoted field name is passed along for the error message. unbind sets the same ten fields back to
 * null, so a field added to one method has to be added to the other as well.
 */
package de.torvaro.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type bound on T lets one binder also serve subclasses of ListAudioPlayer, and their
 * inherited fields are filled the same way.
 */
public class ListAudioPlayer$$ViewBinder<T extends ListAudioPlayer> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the finder searches, which is the player itself when
   * ButterKnife.bind(this) is called from init. A missing id stops the bind at that point, so the
   * fields after it stay unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A single local is reused for every lookup, since each found view is handed to castView
    // straight away and not kept.
    View view;
    view = finder.findRequiredView(source, R.id.audio_template, "field 'audio_template'");
    target.audio_template = finder.castView(view, R.id.audio_template, "field 'audio_template'");
    view = finder.findRequiredView(source, R.id.audio_play_pause, "field 'audio_play_pause'");
    target.audio_play_pause = finder.castView(view, R.id.audio_play_pause, "field 'audio_play_pause'");
    view = finder.findRequiredView(source, R.id.audio_recorded, "field 'audio_recorded'");
    target.audio_recorded = finder.castView(view, R.id.audio_recorded, "field 'audio_recorded'");
    view = finder.findRequiredView(source, R.id.audio_loading, "field 'audio_loading'");
    target.audio_loading = finder.castView(view, R.id.audio_loading, "field 'audio_loading'");
    view = finder.findRequiredView(source, R.id.audio_start_time, "field 'audio_start_time'");
    target.audio_start_time = finder.castView(view, R.id.audio_start_time, "field 'audio_start_time'");
    view = finder.findRequiredView(source, R.id.audio_end_time, "field 'audio_end_time'");
    target.audio_end_time = finder.castView(view, R.id.audio_end_time, "field 'audio_end_time'");
    view = finder.findRequiredView(source, R.id.audio_progress_bar, "field 'audio_progress_bar'");
    target.audio_progress_bar = finder.castView(view, R.id.audio_progress_bar, "field 'audio_progress_bar'");
    view = finder.findRequiredView(source, R.id.vote_comment_imageview_with_audio, "field 'vote_comment_imageview_with_audio'");
    target.vote_comment_imageview_with_audio = finder.castView(view, R.id.vote_comment_imageview_with_audio, "field 'vote_comment_imageview_with_audio'");
    view = finder.findRequiredView(source, R.id.vote_comment_text_with_audio, "field 'vote_comment_text_with_audio'");
    target.vote_comment_text_with_audio = finder.castView(view, R.id.vote_comment_text_with_audio, "field 'vote_comment_text_with_audio'");
    view = finder.findRequiredView(source, R.id.vote_comment_imageview_wrapper_with_audio, "field 'vote_comment_imageview_wrapper_with_audio'");
    target.vote_comment_imageview_wrapper_with_audio = finder.castView(view, R.id.vote_comment_imageview_wrapper_with_audio, "field 'vote_comment_imageview_wrapper_with_audio'");
  }

  /**
   * After this runs, every bound field is null, so any player method called afterwards fails on
   * its first view access.
   */
  @Override public void unbind(T target) {
    target.audio_template = null;
    target.audio_play_pause = null;
    target.audio_recorded = null;
    target.audio_loading = null;
    target.audio_start_time = null;
    target.audio_end_time = null;
    target.audio_progress_bar = null;
    target.vote_comment_imageview_with_audio = null;
    target.vote_comment_text_with_audio = null;
    target.vote_comment_imageview_wrapper_with_audio = null;
  }
}
