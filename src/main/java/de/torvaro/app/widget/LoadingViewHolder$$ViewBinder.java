/*
 * Binds the progress bar and the error text of a LoadingViewHolder by resource id, and nulls both
 * fields again on unbind. The two methods have to cover the same fields.
 */
package de.torvaro.app.widget;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class LoadingViewHolder$$ViewBinder<T extends LoadingViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Here source is the row's itemView, passed in by ButterKnife.bind(this, itemView) in the
   * holder's constructor.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_progressbar, "field 'loading_progressbar'");
    target.loading_progressbar = finder.castView(view, R.id.loading_progressbar, "field 'loading_progressbar'");
    view = finder.findRequiredView(source, R.id.loading_error_text, "field 'loading_error_text'");
    target.loading_error_text = finder.castView(view, R.id.loading_error_text, "field 'loading_error_text'");
  }

  @Override public void unbind(T target) {
    target.loading_progressbar = null;
    target.loading_error_text = null;
  }
}
