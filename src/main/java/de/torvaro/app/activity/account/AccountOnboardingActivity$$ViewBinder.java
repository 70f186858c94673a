/*
 * Wires the onboarding screen's toolbar and its register and login buttons into the matching
 * fields of the target activity, and clears them again. bind looks up each view by resource id
 * through the finder, casts it to the field's type and assigns it; the quoted field text is what
 * the finder reports if a required view is missing or has the wrong type.
 */
package de.torvaro.app.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AccountOnboardingActivity$$ViewBinder<T extends AccountOnboardingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.accountonboarding_register_button, "field 'accountonboarding_register_button'");
    target.accountonboarding_register_button = finder.castView(view, R.id.accountonboarding_register_button, "field 'accountonboarding_register_button'");
    view = finder.findRequiredView(source, R.id.accountonboarding_login_button, "field 'accountonboarding_login_button'");
    target.accountonboarding_login_button = finder.castView(view, R.id.accountonboarding_login_button, "field 'accountonboarding_login_button'");
  }

  /**
   * Nulls the same three fields that bind set, so the activity stops holding the views.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.accountonboarding_register_button = null;
    target.accountonboarding_login_button = null;
  }
}
