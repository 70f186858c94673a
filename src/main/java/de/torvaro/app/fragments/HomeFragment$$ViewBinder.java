/*
 * Copies the views the home fragment needs out of an inflated layout into its fields, and clears
 * them again. bind first lets the parent binder fill the inherited fields, then looks up each id
 * in the source and casts the result to the field's declared type. unbind runs the parent's
 * cleanup and then sets the same fields back to null. bind must run after the layout is inflated
 * and before any of these fields are read.
 */
package de.torvaro.app.fragments;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class HomeFragment$$ViewBinder<T extends de.torvaro.app.fragments.HomeFragment> extends de.torvaro.app.fragments.AbstractBaseFragment$$ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, so a layout without any of these ids makes binding fail
   * instead of leaving a field null. The quoted text names the field in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipe_container'");
    // castView turns the found View into the field's type. The id and the description are passed
    // again so that a type mismatch can report both.
    target.swipe_container = finder.castView(view, R.id.swipe_container, "field 'swipe_container'");
    view = finder.findRequiredView(source, R.id.streams_recyclerview, "field 'streams_recyclerview'");
    target.streams_recyclerview = finder.castView(view, R.id.streams_recyclerview, "field 'streams_recyclerview'");
    view = finder.findRequiredView(source, R.id.home_info_view, "field 'home_info_view'");
    target.home_info_view = finder.castView(view, R.id.home_info_view, "field 'home_info_view'");
    view = finder.findRequiredView(source, R.id.toolbar_imageview, "field 'toolbar_imageview'");
    target.toolbar_imageview = finder.castView(view, R.id.toolbar_imageview, "field 'toolbar_imageview'");
    // The id and the field name differ here, as they do for the loader, the scroll view, the fab
    // and the overlay mask below. The field name is what a failure message reports.
    view = finder.findRequiredView(source, R.id.home_screen_city_info, "field 'home_screen_city_info_layout'");
    target.home_screen_city_info_layout = finder.castView(view, R.id.home_screen_city_info, "field 'home_screen_city_info_layout'");
    view = finder.findRequiredView(source, R.id.home_image_carousel, "field 'home_image_carousel'");
    target.home_image_carousel = finder.castView(view, R.id.home_image_carousel, "field 'home_image_carousel'");
    view = finder.findRequiredView(source, R.id.loader, "field 'city_image_loader'");
    target.city_image_loader = finder.castView(view, R.id.loader, "field 'city_image_loader'");
    view = finder.findRequiredView(source, R.id.base_layout, "field 'base_layout'");
    target.base_layout = finder.castView(view, R.id.base_layout, "field 'base_layout'");
    view = finder.findRequiredView(source, R.id.base_layout_scrollview, "field 'base_scroll_view'");
    target.base_scroll_view = finder.castView(view, R.id.base_layout_scrollview, "field 'base_scroll_view'");
    view = finder.findRequiredView(source, R.id.home_screen_city_text, "field 'home_screen_city_text'");
    target.home_screen_city_text = finder.castView(view, R.id.home_screen_city_text, "field 'home_screen_city_text'");
    view = finder.findRequiredView(source, R.id.home_screen_fab, "field 'floatingActionButton'");
    target.floatingActionButton = finder.castView(view, R.id.home_screen_fab, "field 'floatingActionButton'");
    view = finder.findRequiredView(source, R.id.overlay_mask, "field 'overlay_layout'");
    target.overlay_layout = finder.castView(view, R.id.overlay_mask, "field 'overlay_layout'");
    view = finder.findRequiredView(source, R.id.base_overlay, "field 'base_overlay'");
    target.base_overlay = finder.castView(view, R.id.base_overlay, "field 'base_overlay'");
    view = finder.findRequiredView(source, R.id.wrapper_for_explore_world, "field 'wrapper_for_explore_world'");
    target.wrapper_for_explore_world = finder.castView(view, R.id.wrapper_for_explore_world, "field 'wrapper_for_explore_world'");
    view = finder.findRequiredView(source, R.id.fragment_dropDownAnchor, "field 'fragment_dropDownAnchor'");
    // This field is declared as a plain View, so it takes the found view without a cast.
    target.fragment_dropDownAnchor = view;
  }

  /**
   * After this the fragment holds no views from the old layout. Reading any of these fields before
   * the next bind gives null.
   */
  @Override public void unbind(T target) {
    super.unbind(target);
    target.swipe_container = null;
    target.streams_recyclerview = null;
    target.home_info_view = null;
    target.toolbar_imageview = null;
    target.home_screen_city_info_layout = null;
    target.home_image_carousel = null;
    target.city_image_loader = null;
    target.base_layout = null;
    target.base_scroll_view = null;
    target.home_screen_city_text = null;
    target.floatingActionButton = null;
    target.overlay_layout = null;
    target.base_overlay = null;
    target.wrapper_for_explore_world = null;
    target.fragment_dropDownAnchor = null;
  }
}
