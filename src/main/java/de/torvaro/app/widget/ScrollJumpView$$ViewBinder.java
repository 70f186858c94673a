/*
 * Looks up the three jump buttons of a ScrollJumpView by resource id and stores them in the view's
 * package-private fields, then clears those fields again on unbind.
 */
package de.torvaro.app.widget;

import android.view.View;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ScrollJumpView$$ViewBinder<T extends ScrollJumpView> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given field description when an id is missing from source, so
   * all three buttons must exist in the inflated layout; castView then checks each one is an
   * ImageButton.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.scroll_to_top, "field 'scroll_to_top'");
    target.scroll_to_top = (ImageButton) finder.castView(view, R.id.scroll_to_top, "field 'scroll_to_top'");
    view = finder.findRequiredView(source, R.id.scroll_to_bottom, "field 'scroll_to_bottom'");
    target.scroll_to_bottom = (ImageButton) finder.castView(view, R.id.scroll_to_bottom, "field 'scroll_to_bottom'");
    view = finder.findRequiredView(source, R.id.scroll_to_bottom_highlighted, "field 'scroll_to_bottom_highlighted'");
    target.scroll_to_bottom_highlighted = (ImageButton) finder.castView(view, R.id.scroll_to_bottom_highlighted, "field 'scroll_to_bottom_highlighted'");
  }

  /**
   * Nulls the same three fields so the target keeps no button references after unbinding.
   */
  @Override public void unbind(T target) {
    target.scroll_to_top = null;
    target.scroll_to_bottom = null;
    target.scroll_to_bottom_highlighted = null;
  }
}
