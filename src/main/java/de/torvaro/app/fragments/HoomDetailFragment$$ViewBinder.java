/*
 * Connects the eight header views of the HoomDetailFragment layout to that fragment's fields and
 * clears them again. bind first lets the parent binder fill the inherited fields, then looks up
 * each view by id and casts it to its field's type. unbind mirrors this: it calls the parent, then
 * sets the same eight fields to null.
 */
package de.torvaro.app.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class HoomDetailFragment$$ViewBinder<T extends HoomDetailFragment> extends AbstractBaseFragment$$ViewBinder<T> {
  /**
   * Each view here is required: a missing id makes findRequiredView fail with an error that names
   * the field in the quoted text. castView then converts the view to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the fields declared in AbstractBaseFragment are bound as
    // well.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.hoom_header_layout, "field 'hoom_header_layout'");
    target.hoom_header_layout = finder.castView(view, R.id.hoom_header_layout, "field 'hoom_header_layout'");
    view = finder.findRequiredView(source, R.id.hoom_header_text, "field 'hoom_header_text'");
    target.hoom_header_text = finder.castView(view, R.id.hoom_header_text, "field 'hoom_header_text'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.header_text_wrapper, "field 'header_text_wrapper'");
    target.header_text_wrapper = finder.castView(view, R.id.header_text_wrapper, "field 'header_text_wrapper'");
    view = finder.findRequiredView(source, R.id.hoom_header_imageview_wrapper, "field 'hoom_header_imageview_wrapper'");
    target.hoom_header_imageview_wrapper = finder.castView(view, R.id.hoom_header_imageview_wrapper, "field 'hoom_header_imageview_wrapper'");
    view = finder.findRequiredView(source, R.id.hoom_header_avatar_imageview, "field 'hoom_header_avatar_imageview'");
    target.hoom_header_avatar_imageview = finder.castView(view, R.id.hoom_header_avatar_imageview, "field 'hoom_header_avatar_imageview'");
    view = finder.findRequiredView(source, R.id.hoom_header_imageview, "field 'hoom_header_imageview'");
    target.hoom_header_imageview = finder.castView(view, R.id.hoom_header_imageview, "field 'hoom_header_imageview'");
    view = finder.findRequiredView(source, R.id.gif_stamp, "field 'gif_stamp'");
    target.gif_stamp = finder.castView(view, R.id.gif_stamp, "field 'gif_stamp'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // These fields are cleared after the parent's unbind, so the fragment keeps no references to
    // the old view hierarchy.
    target.hoom_header_layout = null;
    target.hoom_header_text = null;
    target.title = null;
    target.header_text_wrapper = null;
    target.hoom_header_imageview_wrapper = null;
    target.hoom_header_avatar_imageview = null;
    target.hoom_header_imageview = null;
    target.gif_stamp = null;
  }
}
