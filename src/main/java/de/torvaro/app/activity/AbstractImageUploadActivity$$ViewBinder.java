/*
 * Binds and releases the picture ImageView of an AbstractImageUploadActivity for ButterKnife: bind
 * looks the view up by its id, and unbind clears the field.
 */
package de.torvaro.app.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AbstractImageUploadActivity$$ViewBinder<T extends AbstractImageUploadActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout lacks this id, and the quoted text names the field in
    // that error.
    view = finder.findRequiredView(source, R.id.edit_pic_imageview, "field 'edit_pic_imageview'");
    target.edit_pic_imageview = finder.castView(view, R.id.edit_pic_imageview, "field 'edit_pic_imageview'");
  }

  @Override public void unbind(final T target) {
    target.edit_pic_imageview = null;
  }
}
