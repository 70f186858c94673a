/*
 * Looks up the view with id global_web_view in the source and assigns it to the target fragment's
 * webView field after the parent binder's bindings. On unbind it clears that field again.
 */
package de.torvaro.app.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.ButterKnife;

import de.torvaro.app.R;

public class WebViewFragment$$ViewBinder<T extends WebViewFragment> extends AbstractBaseFragment$$ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.global_web_view, "field 'webView'");
        target.webView = finder.castView(view, R.id.global_web_view, "field 'webView'");
    }

    @Override public void unbind(T target) {
        super.unbind(target);

        target.webView = null;
    }
}
