/*
 * Connects the six view fields of BadgeInfoOverlay to views found by id in the inflated overlay.
 * bind looks up and casts each view in turn, and unbind sets all six fields back to null.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class BadgeInfoOverlay$$ViewBinder<T extends de.torvaro.app.widget.BadgeInfoOverlay> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name goes with each lookup and cast so that any error can name the field it
    // concerns.
    view = finder.findRequiredView(source, R.id.badge_overlay_wrapper, "field 'badge_overlay_wrapper'");
    target.badge_overlay_wrapper = finder.castView(view, R.id.badge_overlay_wrapper, "field 'badge_overlay_wrapper'");
    view = finder.findRequiredView(source, R.id.badge_overlay_scrollview, "field 'badge_overlay_scrollview'");
    target.badge_overlay_scrollview = finder.castView(view, R.id.badge_overlay_scrollview, "field 'badge_overlay_scrollview'");
    view = finder.findRequiredView(source, R.id.badge_title, "field 'badge_title'");
    target.badge_title = finder.castView(view, R.id.badge_title, "field 'badge_title'");
    view = finder.findRequiredView(source, R.id.badge_image, "field 'badge_image'");
    target.badge_image = finder.castView(view, R.id.badge_image, "field 'badge_image'");
    view = finder.findRequiredView(source, R.id.badge_level_list_wrapper, "field 'badge_level_list_wrapper'");
    target.badge_level_list_wrapper = finder.castView(view, R.id.badge_level_list_wrapper, "field 'badge_level_list_wrapper'");
    // badge_overlay is bound last, and BadgeInfoOverlay attaches its click listener to it only
    // after bind returns.
    view = finder.findRequiredView(source, R.id.badge_overlay, "field 'badge_overlay'");
    target.badge_overlay = finder.castView(view, R.id.badge_overlay, "field 'badge_overlay'");
  }

  /**
   * Clearing the fields lets the overlay drop its references to the inflated views; any use after
   * unbind meets null.
   */
  @Override public void unbind(T target) {
    target.badge_overlay_wrapper = null;
    target.badge_overlay_scrollview = null;
    target.badge_title = null;
    target.badge_image = null;
    target.badge_level_list_wrapper = null;
    target.badge_overlay = null;
  }
}
