/*
 * Binds the welcome screen's toolbar, create-profile button and skip button into the target
 * activity's fields. bind finds each required view by id and casts it to the field's type; the
 * quoted field text is what the finder reports when a view is missing or of the wrong type.
 */
package de.torvaro.app.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AccountWelcomeActivity$$ViewBinder<T extends AccountWelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.accountwelcome_create_profile_button, "field 'accountwelcome_create_profile_button'");
    target.accountwelcome_create_profile_button = finder.castView(view, R.id.accountwelcome_create_profile_button, "field 'accountwelcome_create_profile_button'");
    view = finder.findRequiredView(source, R.id.accountwelcome_skip_button, "field 'accountwelcome_skip_button'");
    target.accountwelcome_skip_button = finder.castView(view, R.id.accountwelcome_skip_button, "field 'accountwelcome_skip_button'");
  }

  /**
   * Clears the three fields that bind set, so the activity no longer references the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.accountwelcome_create_profile_button = null;
    target.accountwelcome_skip_button = null;
  }
}
