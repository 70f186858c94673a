/*
 * Attaches the nine views of the GroupDetailsViewActivity layout to the activity's fields, and
 * detaches them again. bind first lets the superclass binder fill the inherited fields. Then, for
 * each id, it looks up the view in source, requires that the view exists, and casts it to the
 * field's type. If either step fails, the quoted field name goes into the error. unbind calls the
 * superclass, then nulls the same nine fields so the activity no longer holds the views.
 */
package de.torvaro.app.activity.details;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.flexbox.FlexboxLayout;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractImageUploadActivity$$ViewBinder;

/**
 * The type bound limits this binder to GroupDetailsViewActivity and its subclasses, which declare
 * every field it assigns.
 */
public class GroupDetailsViewActivity$$ViewBinder<T extends GroupDetailsViewActivity> extends AbstractImageUploadActivity$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // Each findRequiredView and castView pair uses the same id. A view that is missing from the
    // layout, or has the wrong type, fails here during bind rather than later on first use.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.group_participants_count, "field 'group_participants_count'");
    target.group_participants_count = finder.castView(view, R.id.group_participants_count, "field 'group_participants_count'");
    view = finder.findRequiredView(source, R.id.flex_wrapper, "field 'flex_wrapper'");
    target.flex_wrapper = finder.castView(view, R.id.flex_wrapper, "field 'flex_wrapper'");
    view = finder.findRequiredView(source, R.id.title_charsleft, "field 'title_charsleft'");
    target.title_charsleft = finder.castView(view, R.id.title_charsleft, "field 'title_charsleft'");
    view = finder.findRequiredView(source, R.id.camera_icon, "field 'camera_icon'");
    target.camera_icon = finder.castView(view, R.id.camera_icon, "field 'camera_icon'");
    view = finder.findRequiredView(source, R.id.long_tap_info_view, "field 'long_tap_info_view'");
    target.long_tap_info_view = finder.castView(view, R.id.long_tap_info_view, "field 'long_tap_info_view'");
    view = finder.findRequiredView(source, R.id.group_spinner_wrapper, "field 'group_spinner_wrapper'");
    target.group_spinner_wrapper = finder.castView(view, R.id.group_spinner_wrapper, "field 'group_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.group_spinner, "field 'group_spinner'");
    target.group_spinner = finder.castView(view, R.id.group_spinner, "field 'group_spinner'");
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    // These are the same fields bind set, so a bind followed by an unbind leaves none of them
    // pointing at old views.
    target.toolbar = null;
    target.title = null;
    target.group_participants_count = null;
    target.flex_wrapper = null;
    target.title_charsleft = null;
    target.camera_icon = null;
    target.long_tap_info_view = null;
    target.group_spinner_wrapper = null;
    target.group_spinner = null;
  }
}
