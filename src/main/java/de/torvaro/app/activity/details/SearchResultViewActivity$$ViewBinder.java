/*
 * Wires the layout of a SearchResultViewActivity into its fields. bind looks up six views by id in
 * the given source, casts each to the field's declared type and assigns it, and unbind sets the
 * same six fields back to null. bind needs the content view to be set already, because
 * findRequiredView fails for any id that the source doesn't contain.
 */
package de.torvaro.app.activity.details;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.widget.TorvaroSeekBar;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

public class SearchResultViewActivity$$ViewBinder<T extends de.torvaro.app.activity.details.SearchResultViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.search_recyclerview, "field 'search_recyclerview'");
    target.search_recyclerview = finder.castView(view, R.id.search_recyclerview, "field 'search_recyclerview'");
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.hooms_info_view, "field 'hooms_info_view'");
    target.hooms_info_view = finder.castView(view, R.id.hooms_info_view, "field 'hooms_info_view'");
    view = finder.findRequiredView(source, R.id.radius_seekbar, "field 'radius_seekbar'");
    target.radius_seekbar = finder.castView(view, R.id.radius_seekbar, "field 'radius_seekbar'");
    // The overlay_mask id fills the overlay_layout field. The description string names the field,
    // so a failure message points to the field and not to the id.
    view = finder.findRequiredView(source, R.id.overlay_mask, "field 'overlay_layout'");
    target.overlay_layout = finder.castView(view, R.id.overlay_mask, "field 'overlay_layout'");
  }

  @Override
  public void unbind(T target) {
    // Setting the fields to null drops the activity's references to its views once it is unbound.
    target.toolbar = null;
    target.search_recyclerview = null;
    target.swipe_container = null;
    target.hooms_info_view = null;
    target.radius_seekbar = null;
    target.overlay_layout = null;
  }
}
