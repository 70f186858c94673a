/*
 * On bind, assigns the rocket and saya image views to mRocket and mDoge, failing if either id is
 * missing. On unbind, clears both fields.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * Butterknife generated injection code
 */
public class SayaRocket$$ViewBinder<T extends SayaRocket> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rocket, "field 'mRocket'");
    target.mRocket = finder.castView(view, R.id.rocket, "field 'mRocket'");
    view = finder.findRequiredView(source, R.id.saya, "field 'mDoge'");
    target.mDoge = finder.castView(view, R.id.saya, "field 'mDoge'");
  }

  @Override public void unbind(T target) {
    target.mRocket = null;
    target.mDoge = null;
  }
}
