/*
 * Binds the fragment's recycler view, info text and swipe-refresh container from an inflated
 * layout into its fields, and clears them again on unbind. Both methods call the parent binder
 * first, so views of the base fragment are handled before these three.
 */
package de.torvaro.app.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

public class HoomsListChildFragment$$ViewBinder<T extends HoomsListChildFragment> extends AbstractBaseFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each view is required; if the id is absent, ButterKnife reports the quoted field name in its
    // error. castView converts the view to the field's declared type.
    view = finder.findRequiredView(source, R.id.hooms_recyclerview, "field 'hooms_recyclerview'");
    target.hooms_recyclerview = finder.castView(view, R.id.hooms_recyclerview, "field 'hooms_recyclerview'");
    view = finder.findRequiredView(source, R.id.hooms_info_view, "field 'hooms_info_view'");
    target.hooms_info_view = finder.castView(view, R.id.hooms_info_view, "field 'hooms_info_view'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Setting the fields to null drops the fragment's references to the destroyed view hierarchy.
    target.hooms_recyclerview = null;
    target.hooms_info_view = null;
    target.swipe_container = null;
  }
}
