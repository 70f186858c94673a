/*
 * Connects each view in the profile layout to its matching field on a ProfileActivity, and clears
 * those fields again on unbind. bind looks up each of the twenty ids in the source with
 * findRequiredView, so any missing id raises an error during binding; castView then converts the
 * found view to the field's declared type. unbind sets the same twenty fields back to null, so the
 * activity stops holding its views. The id-to-field pairs here must match the @Bind annotations on
 * ProfileActivity, which ButterKnife.bind(this) in its onCreate relies on.
 */
package de.torvaro.app.activity.profile;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

/**
 * The bound on T lets one binder serve ProfileActivity and any subclass, because every field is
 * written through the typed target.
 */
public class ProfileActivity$$ViewBinder<T extends de.torvaro.app.activity.profile.ProfileActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup; it only carries a found view from findRequiredView to
    // the cast and assignment that follow.
    View view;
    // The quoted field name is used only to describe the failure when the id is absent or the view
    // has the wrong type.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.content_scroll_view, "field 'content_scroll_view'");
    target.content_scroll_view = finder.castView(view, R.id.content_scroll_view, "field 'content_scroll_view'");
    view = finder.findRequiredView(source, R.id.profile_pic_background, "field 'profile_pic_background'");
    target.profile_pic_background = finder.castView(view, R.id.profile_pic_background, "field 'profile_pic_background'");
    view = finder.findRequiredView(source, R.id.profile_pic_imageview, "field 'profile_pic_imageview'");
    target.profile_pic_imageview = finder.castView(view, R.id.profile_pic_imageview, "field 'profile_pic_imageview'");
    view = finder.findRequiredView(source, R.id.profile_name_textview, "field 'profile_name_textview'");
    target.profile_name_textview = finder.castView(view, R.id.profile_name_textview, "field 'profile_name_textview'");
    view = finder.findRequiredView(source, R.id.profile_gender_age_textview, "field 'profile_gender_age_textview'");
    target.profile_gender_age_textview = finder.castView(view, R.id.profile_gender_age_textview, "field 'profile_gender_age_textview'");
    view = finder.findRequiredView(source, R.id.profile_description_textview, "field 'profile_description_textview'");
    target.profile_description_textview = finder.castView(view, R.id.profile_description_textview, "field 'profile_description_textview'");
    view = finder.findRequiredView(source, R.id.about_me, "field 'about_me'");
    target.about_me = finder.castView(view, R.id.about_me, "field 'about_me'");
    // The id and the field name differ here, so this pairing must follow the @Bind on
    // viewpager_generic_separator_aboutme.
    view = finder.findRequiredView(source, R.id.viewpager_generic_separator0, "field 'viewpager_generic_separator_aboutme'");
    // The field is a plain View, so the found view is assigned without a castView step.
    target.viewpager_generic_separator_aboutme = view;
    view = finder.findRequiredView(source, R.id.profile_achievements, "field 'profile_achievements'");
    target.profile_achievements = finder.castView(view, R.id.profile_achievements, "field 'profile_achievements'");
    view = finder.findRequiredView(source, R.id.profile_level_textview, "field 'profile_level_textview'");
    target.profile_level_textview = finder.castView(view, R.id.profile_level_textview, "field 'profile_level_textview'");
    view = finder.findRequiredView(source, R.id.profile_badges_recyclerview, "field 'profile_badges_recyclerview'");
    target.profile_badges_recyclerview = finder.castView(view, R.id.profile_badges_recyclerview, "field 'profile_badges_recyclerview'");
    view = finder.findRequiredView(source, R.id.profile_badges_directchat_button, "field 'profile_badges_directchat_button'");
    target.profile_badges_directchat_button = finder.castView(view, R.id.profile_badges_directchat_button, "field 'profile_badges_directchat_button'");
    view = finder.findRequiredView(source, R.id.add_to_contacts, "field 'add_to_contacts'");
    target.add_to_contacts = finder.castView(view, R.id.add_to_contacts, "field 'add_to_contacts'");
    view = finder.findRequiredView(source, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    target.profile_pic_left_icons = finder.castView(view, R.id.profile_pic_left_icons, "field 'profile_pic_left_icons'");
    view = finder.findRequiredView(source, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    target.profile_pic_right_icons = finder.castView(view, R.id.profile_pic_right_icons, "field 'profile_pic_right_icons'");
    // This is another pair where the id name (profile_pic_with_border) differs from the field name
    // (profile_pic_background_border).
    view = finder.findRequiredView(source, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
    target.profile_pic_background_border = finder.castView(view, R.id.profile_pic_with_border, "field 'profile_pic_background_border'");
    view = finder.findRequiredView(source, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
    target.profile_spinner_wrapper = finder.castView(view, R.id.profile_spinner_wrapper, "field 'profile_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.profile_spinner, "field 'profile_spinner'");
    target.profile_spinner = finder.castView(view, R.id.profile_spinner, "field 'profile_spinner'");
    // The layout id buttonPanel feeds the field button_panel.
    view = finder.findRequiredView(source, R.id.buttonPanel, "field 'button_panel'");
    target.button_panel = finder.castView(view, R.id.buttonPanel, "field 'button_panel'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is nulled here in the same order. Code that runs after unbind and
    // reads these fields gets null.
    target.toolbar = null;
    target.content_scroll_view = null;
    target.profile_pic_background = null;
    target.profile_pic_imageview = null;
    target.profile_name_textview = null;
    target.profile_gender_age_textview = null;
    target.profile_description_textview = null;
    target.about_me = null;
    target.viewpager_generic_separator_aboutme = null;
    target.profile_achievements = null;
    target.profile_level_textview = null;
    target.profile_badges_recyclerview = null;
    target.profile_badges_directchat_button = null;
    target.add_to_contacts = null;
    target.profile_pic_left_icons = null;
    target.profile_pic_right_icons = null;
    target.profile_pic_background_border = null;
    target.profile_spinner_wrapper = null;
    target.profile_spinner = null;
    target.button_panel = null;
  }
}
