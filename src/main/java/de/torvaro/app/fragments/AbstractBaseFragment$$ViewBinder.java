/*
 * Fills the toolbar field of an AbstractBaseFragment from its view on bind and sets it back to
 * null on unbind.
 */
package de.torvaro.app.fragments;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AbstractBaseFragment$$ViewBinder<T extends AbstractBaseFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is optional, so a layout without R.id.toolbar leaves toolbar null.
    view = finder.findOptionalView(source, R.id.toolbar, null);
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
