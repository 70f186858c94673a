/*
 * Shows either a remote page or a given HTML string in a WebView, chosen by fragment arguments.
 * onCreateView inflates the layout, binds webView, installs a plain WebViewClient so navigation
 * stays inside the view, and clears the cache. handleExtras then copies the arguments into the
 * public fields and calls loadUrl, and configureToolbar sets the title. The fields must be set
 * before loadUrl runs, and webView must already be bound.
 */
package de.torvaro.app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroConverter;

public class WebViewFragment extends AbstractBaseFragment {

    public static final String ARG_URL_TO_LOAD = "urltoload";
    public static final String ARG_HTML_TO_SHOW = "htmltoshow";
    public static final String ARG_TITLE = "actionbartitle";
    public static final String ARG_ENABLE_JAVASCRIPT = "enablejavascript";

    @Bind(R.id.global_web_view)
    WebView webView;

    public String url_to_load = null;
    public String html_to_show = null;
    public boolean enable_javascript = false;

    public WebViewFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        ButterKnife.bind(this, rootView);

        webView.setWebViewClient(new WebViewClient());
        webView.clearCache(true);

        // This must come after ButterKnife.bind, since loadUrl dereferences webView.
        handleExtras();
        configureToolbar();

        analyticsManager.screenView("Webview");

        return rootView;
    }

    /**
     * A missing key leaves its field at its current value, so with a null bundle nothing is loaded
     * unless the fields were set from outside beforehand.
     */
    public void handleExtras() {
        Bundle argsBundle = getArguments();
        if (argsBundle != null && argsBundle.containsKey(ARG_URL_TO_LOAD)) {
            url_to_load = argsBundle.getString(ARG_URL_TO_LOAD);
        }
        if (argsBundle != null && argsBundle.containsKey(ARG_HTML_TO_SHOW)) {
            html_to_show = argsBundle.getString(ARG_HTML_TO_SHOW);
        }
        if (argsBundle != null && argsBundle.containsKey(ARG_ENABLE_JAVASCRIPT)) {
            enable_javascript = argsBundle.getBoolean(ARG_ENABLE_JAVASCRIPT);
        }

        loadUrl();
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void loadUrl() {
        if (enable_javascript)
            webView.getSettings().setJavaScriptEnabled(true);
        // A URL wins over HTML: if both arguments are present, only the URL is loaded, and if
        // neither is, the view stays empty.
        if (url_to_load != null) {
            webView.loadUrl(TorvaroConverter.getAlwaysFreshUrl(url_to_load));
        } else if (html_to_show != null) {
            webView.loadDataWithBaseURL(null, html_to_show, "text/html", "UTF-8", null);
        }
    }

    @Override
    protected void configureToolbar() {
        super.configureToolbar();
        if (toolbar != null) {
            Bundle argsBundle = getArguments();

            String title = null;

            // A missing title argument passes null to setTitle.
            if (argsBundle != null && argsBundle.containsKey(ARG_TITLE)) {
                title = argsBundle.getString(ARG_TITLE);
            }
            toolbar.setTitle(title);
        }
    }
}
