/*
 * Binds the filter screen's seven view fields from its layout and clears them again. bind looks up
 * each id through the ButterKnife finder and casts the view to the field's declared type. unbind
 * nulls the same fields, so the target keeps no view references after teardown.
 */
package de.torvaro.app.activity.filter;

import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The type parameter lets this binder serve FilterActivity or any subclass, because it only
 * touches fields declared on FilterActivity.
 */
public class FilterActivity$$ViewBinder<T extends FilterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description in each lookup names the field in the error raised when the id is
   * missing or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.filterLayout, "field 'filterLayout'");
    target.filterLayout = finder.castView(view, R.id.filterLayout, "field 'filterLayout'");
    view = finder.findRequiredView(source, R.id.optionalFilterLayout, "field 'optionalFilterLayout'");
    target.optionalFilterLayout = finder.castView(view, R.id.optionalFilterLayout, "field 'optionalFilterLayout'");
    view = finder.findRequiredView(source, R.id.filter_activity_result_button, "field 'resultButton'");
    target.resultButton = finder.castView(view, R.id.filter_activity_result_button, "field 'resultButton'");
    view = finder.findRequiredView(source, R.id.more_options_switch, "field 'moreOptionsSwitch'");
    target.moreOptionsSwitch = finder.castView(view, R.id.more_options_switch, "field 'moreOptionsSwitch'");
    view = finder.findRequiredView(source, R.id.filterScrollView, "field 'filterScrollView'");
    target.filterScrollView = finder.castView(view, R.id.filterScrollView, "field 'filterScrollView'");
    view = finder.findRequiredView(source, R.id.more_options_layout, "field 'moreOptionsSection'");
    target.moreOptionsSection = finder.castView(view, R.id.more_options_layout, "field 'moreOptionsSection'");
  }

  /**
   * Must clear exactly the fields that bind sets; a field bound there but not nulled here would
   * keep referencing its view after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.filterLayout = null;
    target.optionalFilterLayout = null;
    target.resultButton = null;
    target.moreOptionsSwitch = null;
    target.filterScrollView = null;
    target.moreOptionsSection = null;
  }
}
