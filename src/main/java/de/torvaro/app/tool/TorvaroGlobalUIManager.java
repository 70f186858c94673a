/*
 * Groups app-wide UI helpers behind one injected singleton. Toasts are posted to a main-thread
 * Handler so any thread may request them, while snackbars, dialogs, tooltips and the zoom
 * transition work on the views and activities the caller passes in. The image actions dialog leads
 * to save or share: for a bitmap both go through insertIntoGallery, while a GIF URL is downloaded
 * or shared as text, and each choice is reported to the analytics manager. Typefaces are cached in
 * a static map shared by all instances.
 */
package de.torvaro.app.tool;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

import de.torvaro.app.R;
import de.torvaro.app.activity.details.PictureZoomViewActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.tool.customtabs.CustomTabActivityHelper;
import de.torvaro.app.widget.TorvaroSwipeRefreshLayout;

/**
 * The app's shared UI actions: toasts, snackbar, dialogs, tooltips, colours, the image zoom
 * screen and its actions, the superadmin timeline, clipboard and keyboard.
 */
@Singleton
public class TorvaroGlobalUIManager {

    /**
     * Static, so the cache outlives any instance; access is guarded by synchronizing on this map
     * because HashMap is not thread-safe.
     */
    private static final HashMap<String, Typeface> typefaces = new HashMap<>();

    private final Context appContext;
    private final TorvaroPreferencesManager prefsManager;
    private final TorvaroAnalyticsManager analyticsManager;
    /**
     * Bound to the main looper, so runnables posted from worker threads run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The UrlInjector is part of the injected signature only; nothing here needs it.
     */
    @Inject
    public TorvaroGlobalUIManager(Context appContext, TorvaroPreferencesManager prefsManager,
                                  UrlInjector urlInjector, TorvaroAnalyticsManager analyticsManager) {
        this.appContext = appContext;
        this.prefsManager = prefsManager;
        this.analyticsManager = analyticsManager;
    }

    // Toasts may be asked for from any thread; they are shown on the main thread.

    public void showToastShortError(String text) {
        // The error and success variants build the same toast; only the duration is chosen at this
        // level.
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToastShortSuccess(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showToastLongError(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    public void showToastLongSuccess(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    /**
     * Toast.makeText needs a Looper thread, so the toast is built inside the posted runnable;
     * using the app context keeps it from holding an activity.
     */
    private void showToast(final String text, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, text, duration).show();
            }
        });
    }

    /**
     * @param actionTextId 0 for none; the action only dismisses the snackbar
     * @param duration     a Snackbar.LENGTH_* value (0 is LENGTH_LONG)
     */
    public void showSnackbar(@StringRes int textId, @StringRes int actionTextId, int duration, View view) {
        // Final so the action listener below can dismiss this same instance.
        final Snackbar snackbar = Snackbar.make(view, textId, duration);
        // 0 is never a valid resource id, so it serves as the no-action marker.
        if (actionTextId != 0) {
            snackbar.setAction(actionTextId, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar.dismiss();
                }
            });
        }
        snackbar.show();
    }

    // Dialogs are built by the callers and shown here; call these on the UI thread.

    public AlertDialog showCancelableDialogFromBuilder(AlertDialog.Builder builder) {
        // Must be set on the builder before create(), since create() copies the builder's settings
        // into the dialog.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        // Returned so the caller can dismiss the dialog later.
        dialog.show();
        return dialog;
    }

    public void showNotCancelableDialogFromBuilder(AlertDialog.Builder builder) {
        // setCancelable(false) blocks the back key; touches outside are also turned off on the
        // created dialog.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showDialogFromBuilderWithCustomView(LinearLayout view, AlertDialog.Builder builder) {
        // The view must not already have a parent, as a dialog cannot take a view that is attached
        // elsewhere.
        builder.setView(view);
        showCancelableDialogFromBuilder(builder);
    }

    public void setSwipeColorSchema(TorvaroSwipeRefreshLayout swipeRefreshLayout) {
        // The refresh spinner cycles through these three colours in this order.
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimaryOne, R.color.colorSecondaryOne,
                R.color.colorSecondaryThree);
    }

    public void colorProgressBar(Resources res, ProgressBar progressBar) {
        // SRC_ATOP tints the indeterminate drawable's visible pixels with the primary colour while
        // keeping its shape.
        progressBar.getIndeterminateDrawable().setColorFilter(res.getColor(R.color.colorPrimaryOne), PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * After the first call for a family name, the same Typeface object is returned for that name.
     */
    public static Typeface getTypeface(Context context, String familyName) {
        synchronized (typefaces) {
            Typeface typeface = typefaces.get(familyName);
            if (typeface == null) {
                typeface = Typeface.create(familyName, Typeface.NORMAL);
                typefaces.put(familyName, typeface);
            }
            return typeface;
        }
    }

    /**
     * A bubble with the text next to the anchor (Gravity.TOP: above it, else below), closed by a
     * tap on it. A modal tooltip takes the focus and stays until tapped; another closes when the
     * user touches outside.
     */
    public void showTooltip(boolean modal, View anchor, String text, Context context, boolean animated, int gravity) {
        // 12 dp converted to pixels, e.g. density 2.0 gives 24 px on each side.
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        TextView bubble = new TextView(context);
        bubble.setText(text);
        bubble.setTextColor(Color.WHITE);
        bubble.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryOne));
        bubble.setPadding(padding, padding, padding, padding);
        // Caps the bubble at three quarters of the root view's width, e.g. 810 px on a 1080 px
        // root, so long text wraps.
        bubble.setMaxWidth(anchor.getRootView().getWidth() * 3 / 4);
        // The last argument makes the popup focusable only when modal.
        final PopupWindow popup = new PopupWindow(bubble, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, modal);
        popup.setOutsideTouchable(!modal);
        // A background drawable lets PopupWindow handle touches outside its content; transparent
        // keeps only the bubble visible.
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (animated) {
            popup.setAnimationStyle(android.R.style.Animation_Toast);
        }
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
            }
        });
        // Measured before showing so its size is known for the position below.
        bubble.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        // Centres the bubble horizontally on the anchor and clamps the left edge at 0: anchor at x
        // 100 and width 200 with a 300 px bubble gives 50, while a 500 px bubble would give -50
        // and becomes 0. The right edge and y are not clamped.
        int x = Math.max(0, location[0] + (anchor.getWidth() - bubble.getMeasuredWidth()) / 2);
        // Gravity.TOP puts the bubble's bottom on the anchor's top edge; any other value puts its
        // top on the anchor's bottom edge.
        int y = gravity == Gravity.TOP ? location[1] - bubble.getMeasuredHeight() : location[1] + anchor.getHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * Opens the image full screen in PictureZoomViewActivity, growing out of the source view.
     *
     * @param url null for the local image (LOCAL_BITMAP) and the avatar placeholders
     */
    public void startImageZoomActivity(View source, String url, FragmentActivity activity, HoomDetailFragment.Type screenType,
                                       boolean isSticker, PictureZoomViewActivity.ZoomImageType zoomImageType) {
        Intent intent = new Intent(activity, PictureZoomViewActivity.class);
        intent.putExtra(PictureZoomViewActivity.ANIMATE_PIC_URL, url);
        // The enum arguments go in through putExtra's Serializable overload.
        intent.putExtra(PictureZoomViewActivity.ANIMATE_ZOOM_IT, zoomImageType);
        intent.putExtra(PictureZoomViewActivity.ANIMATE_IS_STICKER, isSticker);
        intent.putExtra(PictureZoomViewActivity.ANIMATE_SCREENTYPE, screenType);
        String transitionName = activity.getString(R.string.transition_string);
        // An existing transition name is kept; only a view without one gets the shared string.
        if (ViewCompat.getTransitionName(source) == null) {
            ViewCompat.setTransitionName(source, transitionName);
        }
        // Shared elements are matched by transition name, so the zoom screen's target view needs
        // the same name for the grow-out animation.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, source,
                ViewCompat.getTransitionName(source));
        ActivityCompat.startActivity(activity, intent, options.toBundle());
    }

    /**
     * Save or share the zoomed image: a bitmap goes into the gallery (and is shared from there),
     * a GIF is downloaded into Pictures (and its URL is shared).
     */
    public void showImageActionsDialog(final Context context, final Bitmap bitmap, final HoomDetailFragment.Type screenType,
                                       final AbstractAttachmentUploadPresenter.AttachmentCcat ccat, final String gifUrl) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        builder.setItems(new CharSequence[]{context.getString(R.string.image_actions_save),
                context.getString(R.string.image_actions_share)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the item's index in the array above: 0 is save, 1 is share.
                if (which == 0) {
                    saveImage(context, bitmap, gifUrl);
                    // Analytics is recorded after the action returns, whether or not it succeeded.
                    analyticsManager.imageZoomImageSaved(screenType, ccat);
                } else {
                    shareImage(context, bitmap, gifUrl);
                    analyticsManager.imageZoomImageShared(screenType, ccat);
                }
            }
        });
        showCancelableDialogFromBuilder(builder);
    }

    private void saveImage(Context context, Bitmap bitmap, String gifUrl) {
        boolean saved;
        if (gifUrl != null) {
            // The file name carries the current time in milliseconds so names differ; the download
            // runs in the background with a notification once it completes.
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(gifUrl))
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "torvaro_" + System.currentTimeMillis() + ".gif")
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            // Counted as saved as soon as the download is queued, before it has finished.
            saved = true;
        } else {
            // The bitmap path reports failure when the gallery insert returns null.
            saved = insertIntoGallery(context, bitmap) != null;
        }
        showToastShortSuccess(context.getString(saved ? R.string.successfully_saved : R.string.image_actions_error));
    }

    private void shareImage(Context context, Bitmap bitmap, String gifUrl) {
        Intent share = new Intent(Intent.ACTION_SEND);
        if (gifUrl != null) {
            // A GIF is shared as its URL text rather than as a file.
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, gifUrl);
        } else {
            // Sharing a bitmap first stores it in the gallery, so each share also adds a gallery
            // image, and then shares that content URI.
            String uri = insertIntoGallery(context, bitmap);
            if (uri == null) {
                showToastShortError(context.getString(R.string.image_actions_error));
                return;
            }
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));
        }
        context.startActivity(Intent.createChooser(share, context.getString(R.string.image_actions_share)));
    }

    /**
     * @return the content URI of the new gallery image, or null if it could not be stored
     */
    private String insertIntoGallery(Context context, Bitmap bitmap) {
        try {
            // insertImage returns the new image's URI as a string, or null when it could not be
            // stored; the description is left null.
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                    "torvaro_" + System.currentTimeMillis(), null);
        } catch (RuntimeException e) {
            // Runtime failures, such as a SecurityException without storage permission, are
            // reported as null like a failed insert.
            return null;
        }
    }

    /**
     * Opens the superadmin timeline for one hoom, comment, chat message, attachment or profile
     * (the ids not null are added as query parameters).
     */
    public void adminShowTimeline(FragmentActivity activity, String hoomId, String messageId, String chatMessageId,
                                  String attachmentId, String profileId) {
        String timelineUrl = prefsManager.superAdminTimelineUrl();
        // No timeline URL in preferences means nothing opens.
        if (timelineUrl == null) {
            return;
        }
        Uri.Builder url = Uri.parse(timelineUrl).buildUpon();
        // names and values are parallel arrays: each id is sent under the name at the same index.
        String[] names = {"hoomid", "messageid", "chatmsgsid", "attachmentid", "profileid"};
        String[] values = {hoomId, messageId, chatMessageId, attachmentId, profileId};
        for (int i = 0; i < names.length; i++) {
            if (values[i] != null) {
                // Only non-null ids are appended, after any query the base URL already has; e.g.
                // hoomId "h1" and profileId "p9" add hoomid=h1&profileid=p9, with the values
                // encoded by appendQueryParameter.
                url.appendQueryParameter(names[i], values[i]);
            }
        }
        CustomTabActivityHelper.openTorvaroChromeCustomTab(activity, url.build().toString());
    }

    public void copyTextToClipboard(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Post Text" is only the clip's label; the copied content is the text argument.
        clipboard.setPrimaryClip(ClipData.newPlainText("Post Text", text));
    }

    public void copyTextToClipboardWithToast(String text, Context context) {
        copyTextToClipboard(text, context);
        showToastShortSuccess(context.getString(R.string.message_copied));
    }

    public void hideSoftInputWithViewToken(View view) {
        InputMethodManager imm = (InputMethodManager) appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view must be attached to a window, since its token identifies the window whose
        // keyboard is hidden.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
