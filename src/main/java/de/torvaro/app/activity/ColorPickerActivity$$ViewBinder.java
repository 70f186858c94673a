/*
 * Copies seven views from a ColorPickerActivity layout into the activity's fields, and clears them
 * again. bind looks each id up in the source through the finder, which needs the view to be
 * present, then casts it to the field's type. unbind sets the same seven fields to null so the
 * activity stops holding the views.
 */
package de.torvaro.app.activity;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class ColorPickerActivity$$ViewBinder<T extends ColorPickerActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted description in each call names the target field and appears in the error raised
   * when a view is absent or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.palette, "field 'palette'");
    target.palette = finder.castView(view, R.id.palette, "field 'palette'");
    view = finder.findRequiredView(source, R.id.color_picker_save_button, "field 'color_picker_save_button'");
    target.color_picker_save_button = finder.castView(view, R.id.color_picker_save_button, "field 'color_picker_save_button'");
    view = finder.findRequiredView(source, R.id.color_picker_profile_pic_background, "field 'color_picker_profile_pic_background'");
    target.color_picker_profile_pic_background = finder.castView(view, R.id.color_picker_profile_pic_background, "field 'color_picker_profile_pic_background'");
    view = finder.findRequiredView(source, R.id.color_picker_profile_pic_imageview, "field 'color_picker_profile_pic_imageview'");
    target.color_picker_profile_pic_imageview = finder.castView(view, R.id.color_picker_profile_pic_imageview, "field 'color_picker_profile_pic_imageview'");
    view = finder.findRequiredView(source, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    target.profile_pic_left_icons = finder.castView(view, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    view = finder.findRequiredView(source, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    target.profile_pic_right_icons = finder.castView(view, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    // The id and the field name differ here, and the description names the field, so errors point
    // to profile_pic_background_border.
    view = finder.findRequiredView(source, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
    target.profile_pic_background_border = finder.castView(view, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
  }

  /**
   * Mirrors bind field for field, so any field added there needs a matching null here.
   */
  @Override public void unbind(T target) {
    target.palette = null;
    target.color_picker_save_button = null;
    target.color_picker_profile_pic_background = null;
    target.color_picker_profile_pic_imageview = null;
    target.profile_pic_left_icons = null;
    target.profile_pic_right_icons = null;
    target.profile_pic_background_border = null;
  }
}
