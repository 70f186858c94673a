/*
 * Binds the fifteen view fields of AccountActivity to their layout views, and clears them again.
 * bind finds each view by id as required and casts it to the field's type. A missing id or a view
 * of another type therefore makes ButterKnife fail with the given field description. unbind sets
 * each of the same fields to null. The descriptions follow the activity's field names, not the
 * ids: security_loadingtext feeds spinnerTextView, and account_forgot_password feeds
 * forgot_password.
 */
package de.torvaro.app.activity.account;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * One local view variable is reused for every lookup. Each cast targets the field's declared
   * type; for example, account_but_logout becomes an ImageButton while the other buttons are
   * Button.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // AccountActivity's onCreate calls initToolbar, initViews and its listener setup right after
    // binding, so every field here must be non-null by then.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.account_spinner_wrapper, "field 'account_spinner_wrapper'");
    target.account_spinner_wrapper = finder.castView(view, R.id.account_spinner_wrapper, "field 'account_spinner_wrapper'");
    view = finder.findRequiredView(source, R.id.account_spinner, "field 'account_spinner'");
    target.account_spinner = finder.castView(view, R.id.account_spinner, "field 'account_spinner'");
    view = finder.findRequiredView(source, R.id.account_content_scrollview, "field 'account_content_scrollview'");
    target.account_content_scrollview = finder.castView(view, R.id.account_content_scrollview, "field 'account_content_scrollview'");
    view = finder.findRequiredView(source, R.id.account_warning, "field 'account_warning'");
    target.account_warning = finder.castView(view, R.id.account_warning, "field 'account_warning'");
    view = finder.findRequiredView(source, R.id.security_loadingtext, "field 'spinnerTextView'");
    target.spinnerTextView = finder.castView(view, R.id.security_loadingtext, "field 'spinnerTextView'");
    view = finder.findRequiredView(source, R.id.account_username, "field 'account_username'");
    target.account_username = finder.castView(view, R.id.account_username, "field 'account_username'");
    view = finder.findRequiredView(source, R.id.account_password1, "field 'account_password1'");
    target.account_password1 = finder.castView(view, R.id.account_password1, "field 'account_password1'");
    view = finder.findRequiredView(source, R.id.account_password2, "field 'account_password2'");
    target.account_password2 = finder.castView(view, R.id.account_password2, "field 'account_password2'");
    view = finder.findRequiredView(source, R.id.account_but_resetpw, "field 'account_but_resetpw'");
    target.account_but_resetpw = finder.castView(view, R.id.account_but_resetpw, "field 'account_but_resetpw'");
    view = finder.findRequiredView(source, R.id.account_but_login, "field 'account_but_login'");
    target.account_but_login = finder.castView(view, R.id.account_but_login, "field 'account_but_login'");
    view = finder.findRequiredView(source, R.id.account_but_logout, "field 'account_but_logout'");
    target.account_but_logout = finder.castView(view, R.id.account_but_logout, "field 'account_but_logout'");
    view = finder.findRequiredView(source, R.id.account_but_register, "field 'account_but_register'");
    target.account_but_register = finder.castView(view, R.id.account_but_register, "field 'account_but_register'");
    view = finder.findRequiredView(source, R.id.login_city, "field 'login_city'");
    target.login_city = finder.castView(view, R.id.login_city, "field 'login_city'");
    view = finder.findRequiredView(source, R.id.account_forgot_password, "field 'forgot_password'");
    target.forgot_password = finder.castView(view, R.id.account_forgot_password, "field 'forgot_password'");
  }

  /**
   * Clears every field that bind assigned, in the same order. Adding a binding means adding its
   * reset here, or the activity keeps a stale view reference after unbinding.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.account_spinner_wrapper = null;
    target.account_spinner = null;
    target.account_content_scrollview = null;
    target.account_warning = null;
    target.spinnerTextView = null;
    target.account_username = null;
    target.account_password1 = null;
    target.account_password2 = null;
    target.account_but_resetpw = null;
    target.account_but_login = null;
    target.account_but_logout = null;
    target.account_but_register = null;
    target.login_city = null;
    target.forgot_password = null;
  }
}
