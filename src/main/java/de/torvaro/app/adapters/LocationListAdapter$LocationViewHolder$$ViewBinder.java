/*
 * Connects the five views of one location list row to the matching fields of
 * LocationListAdapter.LocationViewHolder, and later disconnects them. bind looks up each view by
 * its resource id under source, fails if it is absent, and casts it to the field's type. unbind
 * sets the same five fields back to null. ButterKnife.bind in the holder's constructor runs bind.
 */
package de.torvaro.app.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class LocationListAdapter$LocationViewHolder$$ViewBinder<T extends LocationListAdapter.LocationViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, so a missing or wrongly typed view produces an error
   * that names the field. The two lines for each field must use the same id.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.locations_row_content_wrapper, "field 'locations_row_content_wrapper'");
    target.locations_row_content_wrapper = (LinearLayout) finder.castView(view, R.id.locations_row_content_wrapper, "field 'locations_row_content_wrapper'");
    view = (View) finder.findRequiredView(source, R.id.location_row_text, "field 'location_row_text'");
    target.location_row_text = (TextView) finder.castView(view, R.id.location_row_text, "field 'location_row_text'");
    view = (View) finder.findRequiredView(source, R.id.location_row_radius, "field 'location_row_radius'");
    target.location_row_radius = (TextView) finder.castView(view, R.id.location_row_radius, "field 'location_row_radius'");
    view = (View) finder.findRequiredView(source, R.id.locations_row_button_edit, "field 'locations_row_button_edit'");
    target.locations_row_button_edit = (ImageView) finder.castView(view, R.id.locations_row_button_edit, "field 'locations_row_button_edit'");
    view = (View) finder.findRequiredView(source, R.id.locations_row_active_info, "field 'locations_row_active_info'");
    target.locations_row_active_info = (ImageView) finder.castView(view, R.id.locations_row_active_info, "field 'locations_row_active_info'");
  }

  /**
   * Clears all five fields that bind set, so the holder stops referring to the row's views.
   */
  @Override public void unbind(T target) {
    target.locations_row_content_wrapper = null;
    target.location_row_text = null;
    target.location_row_radius = null;
    target.locations_row_button_edit = null;
    target.locations_row_active_info = null;
  }
}
