/*
 * Connects EditProfileActivity's view fields and click handlers to the inflated layout, and
 * releases them again. bind first lets the parent binder attach the inherited views. It then looks
 * up each id in source, casts the view to the field's type and stores it on target. Two ids also
 * get click listeners that call openYearDialog and clearYearTextview. unbind runs the parent's
 * unbind and then sets each field bound here back to null, so these fields are only usable between
 * bind and unbind.
 */
package de.torvaro.app.activity.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import de.torvaro.app.R;

public class EditProfileActivity$$ViewBinder<T extends de.torvaro.app.activity.profile.EditProfileActivity> extends de.torvaro.app.activity.AbstractImageUploadActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited fields are already set before this class adds
    // its own.
    super.bind(finder, target, source);

    View view;
    // findRequiredView throws if the id is not found in source, and the quoted text names the
    // field in that error. A layout missing any of these views therefore fails at bind time
    // instead of leaving a null field to fail later.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.editprofile_colorselector_imageview, "field 'editprofile_colorselector_imageview'");
    target.editprofile_colorselector_imageview = finder.castView(view, R.id.editprofile_colorselector_imageview, "field 'editprofile_colorselector_imageview'");
    // The field and id names differ here: the view with id camera_icon fills
    // editprofile_image_selector.
    view = finder.findRequiredView(source, R.id.camera_icon, "field 'editprofile_image_selector'");
    target.editprofile_image_selector = finder.castView(view, R.id.camera_icon, "field 'editprofile_image_selector'");
    view = finder.findRequiredView(source, R.id.multiple_actions_left, "field 'floatingActionMenu'");
    target.floatingActionMenu = finder.castView(view, R.id.multiple_actions_left, "field 'floatingActionMenu'");
    view = finder.findRequiredView(source, R.id.editprofile_profile_pic_background, "field 'editprofile_profile_pic_background'");
    target.editprofile_profile_pic_background = finder.castView(view, R.id.editprofile_profile_pic_background, "field 'editprofile_profile_pic_background'");
    view = finder.findRequiredView(source, R.id.editprofile_name_edittext, "field 'editprofile_name_edittext'");
    target.editprofile_name_edittext = finder.castView(view, R.id.editprofile_name_edittext, "field 'editprofile_name_edittext'");
    view = finder.findRequiredView(source, R.id.editprofile_gender_male_edittext, "field 'editprofile_gender_male_edittext'");
    target.editprofile_gender_male_edittext = finder.castView(view, R.id.editprofile_gender_male_edittext, "field 'editprofile_gender_male_edittext'");
    view = finder.findRequiredView(source, R.id.editprofile_gender_female_edittext, "field 'editprofile_gender_female_edittext'");
    target.editprofile_gender_female_edittext = finder.castView(view, R.id.editprofile_gender_female_edittext, "field 'editprofile_gender_female_edittext'");
    view = finder.findRequiredView(source, R.id.editprofile_gender_other_edittext, "field 'editprofile_gender_other_edittext'");
    target.editprofile_gender_other_edittext = finder.castView(view, R.id.editprofile_gender_other_edittext, "field 'editprofile_gender_other_edittext'");
    view = finder.findRequiredView(source, R.id.editprofile_description_edittext, "field 'editprofile_description_edittext'");
    target.editprofile_description_edittext = finder.castView(view, R.id.editprofile_description_edittext, "field 'editprofile_description_edittext'");
    view = finder.findRequiredView(source, R.id.editprofile_description_charsleft, "field 'editprofile_description_charsleft'");
    target.editprofile_description_charsleft = finder.castView(view, R.id.editprofile_description_charsleft, "field 'editprofile_description_charsleft'");
    view = finder.findRequiredView(source, R.id.editprofile_name_charsleft, "field 'editprofile_name_charsleft'");
    target.editprofile_name_charsleft = finder.castView(view, R.id.editprofile_name_charsleft, "field 'editprofile_name_charsleft'");
    // The description names both the field and the method because this one view is stored and also
    // given a click handler.
    view = finder.findRequiredView(source, R.id.editprofile_year_textview, "field 'editprofile_year_textview' and method 'openYearDialog'");
    target.editprofile_year_textview = finder.castView(view, R.id.editprofile_year_textview, "field 'editprofile_year_textview'");
    // DebouncingOnClickListener is the ButterKnife listener that ignores a click arriving right
    // after one it has just handled, so a fast double tap does not open the year dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is a final parameter so the anonymous listener can capture it; the clicked view
        // is passed straight through to the handler.
        target.openYearDialog(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.editprofile_age_charsleft, "field 'editprofile_age_charsleft'");
    target.editprofile_age_charsleft = finder.castView(view, R.id.editprofile_age_charsleft, "field 'editprofile_age_charsleft'");
    view = finder.findRequiredView(source, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    target.profile_pic_left_icons = finder.castView(view, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    view = finder.findRequiredView(source, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    target.profile_pic_right_icons = finder.castView(view, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    view = finder.findRequiredView(source, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
    target.profile_pic_background_border = finder.castView(view, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
    view = finder.findRequiredView(source, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
    target.profile_spinner_wrapper = finder.castView(view, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.profile_spinner, "field 'profile_spinner'");
    target.profile_spinner = finder.castView(view, R.id.profile_spinner, "field 'profile_spinner'");
    // This id is bound only for its click handler, so no field is assigned and the listener goes
    // directly onto the found view.
    view = finder.findRequiredView(source, R.id.editprofile_year_textview_clear, "method 'clearYearTextview'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clearYearTextview(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    // Inherited bindings are released first, then every field set in bind is nulled so the
    // activity no longer holds references to these views.
    super.unbind(target);

    target.toolbar = null;
    target.editprofile_colorselector_imageview = null;
    target.editprofile_image_selector = null;
    target.floatingActionMenu = null;
    target.editprofile_profile_pic_background = null;
    target.editprofile_name_edittext = null;
    target.editprofile_gender_male_edittext = null;
    target.editprofile_gender_female_edittext = null;
    target.editprofile_gender_other_edittext = null;
    target.editprofile_description_edittext = null;
    target.editprofile_description_charsleft = null;
    target.editprofile_name_charsleft = null;
    target.editprofile_year_textview = null;
    target.editprofile_age_charsleft = null;
    target.profile_pic_left_icons = null;
    target.profile_pic_right_icons = null;
    target.profile_pic_background_border = null;
    target.profile_spinner_wrapper = null;
    target.profile_spinner = null;
  }
}
