/*
 * Finds the four views the chat screen uses by resource id, casts each to its field's type and
 * stores it on the target activity, and clears the same fields again on unbind. findRequiredView
 * fails with the quoted field name when a layout lacks one of the ids.
 */
package de.torvaro.app.activity.onboarding;

import android.view.View;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class OnboardingChatActivity$$ViewBinder<T extends OnboardingChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listchat, "field 'listview'");
    target.listview = finder.castView(view, R.id.listchat, "field 'listview'");
    view = finder.findRequiredView(source, R.id.view, "field 'constraintLayout'");
    target.constraintLayout = finder.castView(view, R.id.view, "field 'constraintLayout'");
    view = finder.findRequiredView(source, R.id.listButtons, "field 'listviewChoices'");
    target.listviewChoices = finder.castView(view, R.id.listButtons, "field 'listviewChoices'");
    view = finder.findRequiredView(source, R.id.skipbutton, "field 'skipbutton'");
    target.skipbutton = finder.castView(view, R.id.skipbutton, "field 'skipbutton'");
  }

  /**
   * Setting the fields to null drops the activity's references to the views, so any later field
   * access sees null rather than an old view.
   */
  @Override public void unbind(T target) {
    target.listview = null;
    target.constraintLayout = null;
    target.listviewChoices = null;
    target.skipbutton = null;
  }
}
