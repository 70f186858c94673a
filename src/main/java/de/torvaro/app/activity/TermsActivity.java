/*
 * Shows terms loaded from a URL in a WebView, and lets the user leave through either button.
 * onCreate inflates the layout, binds the views and wires the close button. onStart runs each time
 * the screen becomes visible: it resets the subtitle, reads the URL from the launching intent and,
 * if there is one, clears the WebView cache and reloads the page. When a page finishes, the
 * WebViewClient reveals the terms wrapper and enables the accept button 1.5 seconds later. A load
 * error opens an error dialog.
 */
package de.torvaro.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;

public class TermsActivity extends AbstractBaseActivity {
    /**
     * Intent extra key for the terms URL; without a URL, onStart loads nothing and wires no accept
     * action.
     */
    public static final String ARG_TERMS_URL = "arg_terms_url";

    @Bind(R.id.terms_subtitle)
    TextView subtitle;

    @Bind(R.id.terms_terms_wrapper)
    RelativeLayout termsWrapper;

    @Bind(R.id.terms_webview)
    WebView webView;

    @Bind(R.id.terms_accept_button)
    Button acceptButton;

    @Bind(R.id.terms_close_button)
    Button backbutton;

    /**
     * Set from the intent extras on each onStart. If the intent carries no extras, the value from
     * an earlier onStart stays.
     */
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms);
        ButterKnife.bind(this);
        backbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // init UI
        updateSubtitle(R.string.terms_subtitle_loading_terms);

        // handle args
        Intent i = getIntent();
        // Both the intent and its extras are checked before reading, so a launch without extras
        // skips the lookup instead of failing.
        if (i != null) {
            Bundle b = i.getExtras();
            if (b != null) {
                url = b.getString(ARG_TERMS_URL);
            }
        }

        // load terms
        if (url != null) {
            // prepare accept button
            acceptButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // close the terms window on > accept
                            finish();
                        }
                    }
            );

            // load webview
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    termsWrapper.setVisibility(View.VISIBLE);

                    // enable the accept button after a short delay, if it is still bound
                    Handler handler = new Handler();
                    // The runnable fires 1500 ms (1.5 s) after each finished page. The null check
                    // skips it if the button field was cleared by unbinding in the meantime.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            if (acceptButton != null) {
                                acceptButton.setEnabled(true);
                            }
                        }
                    }, 1500);
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    showTermsErrorDialog();
                }
            });

            // Passing true also drops cached disk files, so each onStart fetches the terms fresh
            // instead of showing a stored copy.
            webView.clearCache(true);
            webView.loadUrl(url);

        }
    }


    /**
     * An error occurred while loading the terms.
     *
     */
    private void showTermsErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustom);
        builder.setMessage(R.string.dialog_tcversion_loadingerror);
        // The positive button's listener does nothing beyond the dialog's own closing on tap.
        builder.setPositiveButton(R.string.error_login_failed_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // user clicked OK
            }
        });

        uiManager.showNotCancelableDialogFromBuilder(builder);
    }


    /* UI */

    private void updateSubtitle(int messageId) {
        String versionString = prefsManager.getVersionStringWithUserId();
        String messageString = "";
        // A messageId of 0 skips the resource lookup, so the subtitle becomes the version string
        // followed by an empty second line. For example, version "X" with id 0 gives "X\n".
        if (messageId != 0) {
            messageString = res.getString(messageId);
        }
        subtitle.setText(versionString + "\n" + messageString);
    }

}
