/*
 * Shows one image full-screen with zoom and picks how to load it from the starting intent's
 * extras: a rounded or plain URL, a GIF or GIPHY GIF, a bitmap left in the private file
 * myEditHoomImage, or one of three bundled avatar drawables. onCreate reads the extras into
 * fields, dispatches on zoomImageType to one loader, then attaches tap and long-press handlers
 * that read the same fields and the bitmap the loaders store. For GIFs, taps switch between a
 * still first frame and the animation, both sized in showGif. Leaving goes through onBackPressed,
 * which fades out and deletes the local file.
 */
package de.torvaro.app.activity.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import de.torvaro.app.R;
import de.torvaro.app.activity.AbstractBaseActivity;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.presenter.AbstractAttachmentUploadPresenter;
import de.torvaro.app.tool.TouchImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class PictureZoomViewActivity extends AbstractBaseActivity {

    @Bind(R.id.big_image)
    TouchImageView big_image;

    @Bind(R.id.activity_profile_pic_dialog)
    RelativeLayout activity_profile_pic_dialog;

    @Bind(R.id.attachment_thumbnail_progressbar)
    ProgressBar loader;

    @Bind(R.id.gif_stamp)
    ImageView gif_stamp;

    @Bind(R.id.giphy_water_mark)
    ImageView giphy_water_mark;

    /**
     * Keys for the intent extras read in onCreate; the zoom type and screen type must be stored as
     * Serializable values of ZoomImageType and HoomDetailFragment.Type.
     */
    public static final String ANIMATE_PIC_URL = "profile_pic";
    public static final String ANIMATE_ZOOM_IT = "zoomimagetype";
    public static final String ANIMATE_IS_STICKER = "isSticker";
    public static final String ANIMATE_SCREENTYPE = "screenType";

    boolean isSticker = false;
    HoomDetailFragment.Type screenType;

    String avatarUrl = null;
    /**
     * Overwritten from the extras in onCreate; with no extras bundle no loader runs, but
     * onBackPressed still reads this value.
     */
    ZoomImageType zoomImageType = ZoomImageType.PLAIN_URL;

    /**
     * Last still image shown; set only by the plain URL, rounded URL and local file loaders, so it
     * stays null for GIFs and bundled avatars, and the long-press dialog for non-GIF types opens
     * only once it is set.
     */
    Bitmap bitmap = null;

    /**
     * True while the animated GIF is showing; each tap on big_image flips it and swaps between the
     * animated and the still load.
     */
    boolean isGifPlaying = false;

    /**
     * Pixel size for big_image and for both GIF requests, computed in showGif before either GIF
     * load runs.
     */
    int width;
    int height;

    /**
     * Chooses the loader in onCreate. GIPHY_GIF follows the GIF_URL path but also shows the GIPHY
     * watermark and gets the GIPHY upload category on long press.
     */
    public enum ZoomImageType {ROUNDED_URL, PLAIN_URL, GIF_URL, GIPHY_GIF, LOCAL_BITMAP, GROUP_AVATAR, MY_AVATAR, OTHERS_AVATAR}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_zoom_dialog);
        ButterKnife.bind(this);

        // Hides the status bar so the image can use the whole screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Fires once, when the root layout has been measured and is about to draw, so any
        // postponed enter transition starts with the views already laid out.
        activity_profile_pic_dialog.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Remove listener so that it's not called multiple times.
                activity_profile_pic_dialog.getViewTreeObserver().removeOnPreDrawListener(this);

                if (Build.VERSION.SDK_INT >= 21) {
                    startPostponedEnterTransition();
                }

                // Returning true lets this first frame draw.
                return true;
            }
        });

        Bundle bundle = null;

        Intent intent = getIntent();
        if (intent != null) {
            bundle = intent.getExtras();
            if (bundle != null) {
                avatarUrl = bundle.getString(ANIMATE_PIC_URL);
                zoomImageType = (ZoomImageType) bundle.getSerializable(ANIMATE_ZOOM_IT);
                isSticker = bundle.getBoolean(ANIMATE_IS_STICKER, false);
                screenType = (HoomDetailFragment.Type) bundle.getSerializable(ANIMATE_SCREENTYPE);
            }

        }

        // Without an extras bundle no image is loaded and no tap or long-press handler is set on
        // big_image; only the background click from the binder can close the screen.
        if (bundle != null) {
            switch (zoomImageType) {
                case ROUNDED_URL:
                    loadRoundedUrl();
                    break;

                case PLAIN_URL:
                    loadPlainUrl();
                    break;
                case GIPHY_GIF:
                case GIF_URL:
                    // Starts in still mode, so the first tap on the image switches to the
                    // animation.
                    isGifPlaying = false;
                    showGif();
                    break;
                case LOCAL_BITMAP:
                    loadLocalBitmap();
                    break;
                case GROUP_AVATAR:
                    loadGroupAvatar();
                    break;
                case MY_AVATAR:
                    loadMyAvatar();
                    break;
                case OTHERS_AVATAR:
                    loadOthersAvatar();
                    break;

            }

            // GIF types pass the URL and no bitmap to the actions dialog, other types pass the
            // stored bitmap and no URL. When that bitmap never loaded, for example for an avatar
            // or a failed request, the press is still consumed but no dialog opens.
            big_image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    AbstractAttachmentUploadPresenter.AttachmentCcat uploadCat = AbstractAttachmentUploadPresenter.AttachmentCcat.NONE;

                    // A sticker wins over GIPHY: a GIPHY_GIF with isSticker true gets STICKER, and
                    // anything that is neither stays NONE.
                    if (isSticker) {
                        uploadCat = AbstractAttachmentUploadPresenter.AttachmentCcat.STICKER;
                    } else if (zoomImageType.equals(ZoomImageType.GIPHY_GIF)) {
                        uploadCat = AbstractAttachmentUploadPresenter.AttachmentCcat.GIPHY;

                    }

                    if (zoomImageType.equals(ZoomImageType.GIF_URL) || zoomImageType.equals(ZoomImageType.GIPHY_GIF)) {
                        String gifUrl = avatarUrl;

                        uiManager.showImageActionsDialog(view.getContext(), null, screenType, uploadCat, gifUrl);

                    } else {
                        if (bitmap != null) {
                            uiManager.showImageActionsDialog(view.getContext(), bitmap, screenType, uploadCat, null);
                        }
                    }
                    return true;
                }
            });

            // GIF types skip this because showGif already put a playback toggle on big_image, and
            // setting a listener here would replace it with one that closes the screen.
            if (!zoomImageType.equals(ZoomImageType.GIF_URL) && !zoomImageType.equals(ZoomImageType.GIPHY_GIF)) {
                big_image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onBackPressed();
                    }
                });
            }

        }


    }

    /**
     * The superclass finishes the activity first; overridePendingTransition then swaps in a
     * fade-out, which works because it follows the finish. The file is deleted last on every exit
     * route: back key, background tap and image tap.
     */
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(0, R.anim.fade_out);
        deleteLocallyStoredFile();
    }

    /**
     * Bound to the root layout by the binder, so a tap outside the image closes the screen.
     */
    @OnClick(R.id.activity_profile_pic_dialog)
    public void Onclick(View v) {
        onBackPressed();
    }

    /**
     * Shows a bundled drawable, circle-cropped. The spinner is hidden up front because this
     * request has no listener to hide it later.
     */
    private void loadOthersAvatar() {

        loader.setVisibility(View.GONE);

        GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.userprofile_icon)
                .apply(RequestOptions.circleCropTransform())
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Same flow as loadOthersAvatar with a different drawable.
     */
    private void loadMyAvatar() {

        loader.setVisibility(View.GONE);

        GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.my_avatar_icon)
                .apply(RequestOptions.circleCropTransform())
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Same flow as loadOthersAvatar with the empty group chat drawable.
     */
    private void loadGroupAvatar() {

        loader.setVisibility(View.GONE);

        GlideApp.with(this)
                .asBitmap()
                .load(R.drawable.empty_groupchat_icon)
                .apply(RequestOptions.circleCropTransform())
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Reads the bitmap the caller left in the app's private file myEditHoomImage. A missing file
     * is only logged and leaves the screen empty. Data that does not decode yields null, so
     * nothing is shown and the field bitmap stays null.
     */
    private void loadLocalBitmap() {
        loader.setVisibility(View.GONE);

        FileInputStream in = null;
        try {
            in = context.openFileInput("myEditHoomImage");
            // Decoded into a local first so the field is replaced only when decoding succeeds.
            Bitmap bitmap = BitmapFactory.decodeStream(in);

            if (bitmap != null) {
                this.bitmap = bitmap;
                RoundedBitmapDrawable roundedDrawable =
                        RoundedBitmapDrawableFactory.create(res, bitmap);
                // A corner radius of one pixel rounds the corners only barely.
                roundedDrawable.setCornerRadius(1.0f);
                big_image.setImageDrawable(roundedDrawable);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whenever openFileInput succeeded, including when decoding returned
            // null; a failure to close is ignored.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Loads avatarUrl as a bitmap and caches both source and result on disk. The listener stores
     * the bitmap for the long-press dialog and hides the spinner. Returning false lets Glide go on
     * to hand the result to the SimpleTarget, which puts it on big_image.
     */
    private void loadPlainUrl() {
        loader.setVisibility(View.VISIBLE);
        GlideApp.with(this)
                .asBitmap()
                .load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {

                        uiManager.showToastLongError(getString(R.string.loading_zoom_image_error));

                        // Also starts the postponed enter transition through the support API, in
                        // addition to the pre-draw listener in onCreate.
                        supportStartPostponedEnterTransition();
                        loader.setVisibility(View.GONE);

                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   com.bumptech.glide.load.DataSource dataSource,
                                                   boolean isFirstResource) {
                        bitmap = resource;
                        loader.setVisibility(View.GONE);
                        // Runs before the target receives the bitmap, since Glide calls the
                        // listener first.
                        big_image.setZoom(1f);
                        return false;
                    }
                })
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Same flow as loadPlainUrl but circle-cropped, so the stored bitmap is the cropped one; on
     * failure it only toasts and hides the spinner.
     */
    private void loadRoundedUrl() {
        loader.setVisibility(View.VISIBLE);

        GlideApp.with(this)
                .asBitmap()
                .load(avatarUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {

                        uiManager.showToastLongError(getString(R.string.loading_zoom_image_error));

                        loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   com.bumptech.glide.load.DataSource dataSource,
                                                   boolean isFirstResource) {
                        bitmap = resource;
                        loader.setVisibility(View.GONE);
                        big_image.setZoom(1f);
                        return false;
                    }
                })
                .apply(RequestOptions.circleCropTransform())
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Loads the animated GIF straight into big_image at width by height with no disk cache. Unlike
     * the still load it stores nothing in bitmap, so long press relies on avatarUrl.
     */
    private void showAnimatedGif() {

        GlideApp.with(this)
                .asGif()
                .load(avatarUrl)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<GifDrawable> target,
                                                boolean isFirstResource) {
                        uiManager.showToastLongError(getString(R.string.loading_zoom_image_error));

                        loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource,
                                                   Object model,
                                                   Target<GifDrawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {

                        loader.setVisibility(View.GONE);
                        big_image.setZoom(1f);
                        return false;
                    }
                })
                .into(big_image);
    }

    /**
     * Sizes big_image to 95% of the screen width and 60% of its height, installs the play/pause
     * tap handler, then shows the still frame first.
     */
    private void showGif() {

        DisplayMetrics metrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The casts truncate: a 1080 by 1920 display gives height 1152 here and width 1026 below.
        height = (int) (metrics.heightPixels * 0.6);

        width = (int) (metrics.widthPixels * 0.95);


        if (big_image != null) {
            big_image.getLayoutParams().width = width;
            big_image.getLayoutParams().height = height;
            big_image.requestLayout();
        }


        loader.setVisibility(View.VISIBLE);

        // Each tap flips isGifPlaying and reloads: to the animation when it was false, back to the
        // still frame with the GIF stamp when it was true. The spinner shows in both cases and is
        // hidden by the listener of the load that follows.
        big_image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isGifPlaying) {
                    gif_stamp.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    isGifPlaying = true;

                    showAnimatedGif();
                } else {
                    gif_stamp.setVisibility(View.VISIBLE);
                    loader.setVisibility(View.VISIBLE);
                    isGifPlaying = false;

                    showStaticGif();
                }
            }
        });

        gif_stamp.setVisibility(View.VISIBLE);
        // Only GIPHY_GIF shows the watermark, and nothing here hides it again.
        if (zoomImageType.equals(ZoomImageType.GIPHY_GIF)) {
            giphy_water_mark.setVisibility(View.VISIBLE);
        }

        showStaticGif();
    }

    /**
     * asBitmap decodes only the GIF's first frame into a still image at the GIF size, cached on
     * disk. The SimpleTarget sets it with setImageBitmap, which replaces the GifDrawable when
     * returning from playback, but it is not stored in bitmap.
     */
    private void showStaticGif() {

        GlideApp.with(this)
                .asBitmap()
                .load(avatarUrl)
                .override(width, height)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Bitmap> target,
                                                boolean isFirstResource) {
                        uiManager.showToastLongError(getString(R.string.loading_zoom_image_error));

                        loader.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource,
                                                   Object model,
                                                   Target<Bitmap> target,
                                                   com.bumptech.glide.load.DataSource dataSource,
                                                   boolean isFirstResource) {

                        loader.setVisibility(View.GONE);
                        big_image.setZoom(1f);
                        return false;
                    }
                })
                .dontAnimate()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource,
                                                Transition<? super Bitmap> transition) {
                        big_image.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Removes the file read by loadLocalBitmap, and only for LOCAL_BITMAP, so that file serves a
     * single viewing; the result of delete is ignored.
     */
    protected void deleteLocallyStoredFile() {

        if (zoomImageType.equals(ZoomImageType.LOCAL_BITMAP)) {
            File myEditHoomImage = getFileStreamPath("myEditHoomImage");
            myEditHoomImage.delete();
        }

    }
}
