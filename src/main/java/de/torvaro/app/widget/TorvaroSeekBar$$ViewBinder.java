/*
 * Fills the seek bar widget's slider and radius label fields from its inflated layout, failing if
 * either id is missing or has the wrong type, and nulls both in unbind.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class TorvaroSeekBar$$ViewBinder<T extends TorvaroSeekBar> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.seekbar, "field 'seekBar'");
    target.seekBar = finder.castView(view, R.id.seekbar, "field 'seekBar'");
    view = finder.findRequiredView(source, R.id.seekbar_radius, "field 'radiusTextView'");
    target.radiusTextView = finder.castView(view, R.id.seekbar_radius, "field 'radiusTextView'");
  }

  @Override public void unbind(T target) {
    target.seekBar = null;
    target.radiusTextView = null;
  }
}
