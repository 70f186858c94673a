/*
 * Binds the five view fields of TermsActivity to their layout views by id, and clears them again.
 * bind looks up each view as required and casts it to the field's declared type. It passes a field
 * description that ButterKnife uses in its failure message. unbind sets the same five fields to
 * null, so activity code that runs after unbinding must check them for null.
 */
package de.torvaro.app.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class TermsActivity$$ViewBinder<T extends TermsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.terms_subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.terms_subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.terms_terms_wrapper, "field 'termsWrapper'");
    target.termsWrapper = finder.castView(view, R.id.terms_terms_wrapper, "field 'termsWrapper'");
    view = finder.findRequiredView(source, R.id.terms_webview, "field 'webView'");
    target.webView = finder.castView(view, R.id.terms_webview, "field 'webView'");
    view = finder.findRequiredView(source, R.id.terms_accept_button, "field 'acceptButton'");
    target.acceptButton = finder.castView(view, R.id.terms_accept_button, "field 'acceptButton'");
    view = finder.findRequiredView(source, R.id.terms_close_button, "field 'backbutton'");
    target.backbutton = finder.castView(view, R.id.terms_close_button, "field 'backbutton'");
  }

  /**
   * Every field assigned in bind is reset here. When a binding is added, a matching reset belongs
   * here too.
   */
  @Override public void unbind(T target) {
    target.subtitle = null;
    target.termsWrapper = null;
    target.webView = null;
    target.acceptButton = null;
    target.backbutton = null;
  }
}
