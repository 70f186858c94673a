/*
 * Connects the adViewWrapper field of AddViewHolder to the view with that id. bind looks the view
 * up in the given source and casts it, and unbind clears the field so the holder stops referencing
 * the view.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AddViewHolder$$ViewBinder<T extends de.torvaro.app.widget.AddViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.adViewWrapper, "field 'adViewWrapper'");
    target.adViewWrapper = finder.castView(view, R.id.adViewWrapper, "field 'adViewWrapper'");
  }

  @Override public void unbind(T target) {
    target.adViewWrapper = null;
  }
}
