/*
 * A full-screen overlay that flies a rocket image carrying a Saya image off the top of the screen
 * with a thrust sound, then optionally clears session caches. sendSayaToMoon shows both images,
 * restarts the sound and starts two value animators together for two seconds. Their update
 * listeners sway, lift and spin the images on each frame. The first animator's start and end
 * events drive the toasts, the callback, the hiding and the cache clearing. The screen size must
 * be set beforehand, because it scales the flight path.
 */
package de.torvaro.app.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroGlobalUIManager;
import de.torvaro.app.tool.TorvaroSessionManager;

import java.io.IOException;

import javax.inject.Inject;

public class SayaRocket extends FrameLayout {

    /**
     * Butterknife
     */
    @Bind(R.id.rocket)
    protected ImageView mRocket;
    @Bind(R.id.saya)
    protected ImageView mDoge;

    /**
     * MediaPlayer
     */
    protected final MediaPlayer rocketSounds = new MediaPlayer();
    protected ValueAnimator animator, rotationAnimator;
    /**
     * In milliseconds. The AnimatorSet applies it to both animators, so each runs from 0 to 1.1
     * over two seconds.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 2000l;
    /**
     * Both screen sizes stay 0 until set. With 0, the vertical offset is just the rocket height,
     * so the images never rise.
     */
    public float mScreenHeight;
    public float mScreenWidth;
    /** When false, the caches are cleared once the animation ends */
    private boolean disableClearCache = false;


    Context context;

    /**
     * Fired from the rocket animator's start and end events. onAnimationEnd runs after the images
     * are hidden and after any cache clearing.
     */
    public interface SayaRocketAnimationCallback {
        void onAnimationStart();
        void onAnimationEnd();
    }
    SayaRocketAnimationCallback rocketInterface;

    @Inject protected TorvaroGlobalUIManager uiManager;
    @Inject protected TorvaroSessionManager sessionManager;

    public SayaRocket(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public SayaRocket(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SayaRocket(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }
    private void init(Context context) {
        this.context = context;
        View.inflate(getContext(), R.layout.rocket_overlay, this);
        // Injection below casts the application context to TorvaroApp, so the app must use that
        // class.
        ButterKnife.bind(this);

        ((TorvaroApp) context.getApplicationContext()).getAppComponent().inject(this);

    }


    public void setRocketInterface(SayaRocketAnimationCallback callback) {
        rocketInterface = callback;
    }

    public void setDisableClearCache(boolean disableClearCache) {
        this.disableClearCache = disableClearCache;
    }


    //--------------------------
    // Easter Animation

    /**
     * Shows the rocket and Saya, starts the rocket sounds and launches the animation.
     * By default the caches are cleared once the animation ends.
     *
     * @param disabledClearCache to disable or keep the default clearing at the end of the animation
     */
    public void sendSayaToMoon(boolean disabledClearCache) {
        // Turn Saya and ship back on
        mRocket.setVisibility(VISIBLE);
        mDoge.setVisibility(VISIBLE);

        // Set alias and begin
        disableClearCache = disabledClearCache;
        startRocketSounds();
        fiveFourThreeTwoOneZeroLaunch();
    }

    /**
     * Reuses the single MediaPlayer. A playing sound is stopped, and reset returns the player to
     * idle so a new data source can be set. The asset is opened by descriptor with its offset and
     * length because it lives inside the packaged file. Any IllegalStateException or IOException
     * is printed and ignored, so the animation still runs without sound.
     */
    private void startRocketSounds() {
        if (rocketSounds.isPlaying()) {
            rocketSounds.stop();
        }
        try {
            rocketSounds.reset();
            final AssetFileDescriptor afd = context.getAssets().openFd("rocketThrust.mp3");
            try {
                rocketSounds.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } finally {
                // The finally block closes the descriptor even when setDataSource throws; once
                // setDataSource has returned, the player no longer needs it.
                afd.close();
            }
            rocketSounds.prepare();
            rocketSounds.start();
        } catch (IllegalStateException | IOException ex) {
            ex.printStackTrace();
        }
    }


    private void fiveFourThreeTwoOneZeroLaunch() {
        // Animation for Rocket
        animator = ValueAnimator.ofFloat(0, 1.1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // Sways both images sideways over a full sine wave, up to half the free width
                // either way. For example, a screen 1080 wide and a rocket 280 wide give
                // 800·sin/2: +400 px at value 0.25 and −400 px at 0.75.
                float translationX = (float) ((mScreenWidth - mRocket.getWidth()) * Math.sin(value * 2 * Math.PI)) / 2;
                mRocket.setTranslationX(translationX);
                mDoge.setTranslationX(translationX);


                // Starts one rocket height below the laid-out position and rises by value screen
                // heights. For example, a screen 2000 high and a rocket 200 high give +200 at 0
                // and 200 − 2200 = −2000 at 1.1, which carries both images off the top.
                float translationY = mRocket.getHeight() - mScreenHeight * value;
                mRocket.setTranslationY(translationY);
                mDoge.setTranslationY(translationY);


                // setRotation takes degrees, so this swings the rocket by at most about 0.79
                // degrees. The other animator's listener also sets the rocket's rotation on each
                // frame.
                float rotation = (float) ((float) Math.PI / 4 * Math.cos(value * 2 * Math.PI));

                mRocket.setRotation(rotation);
            }
        });

        // Animation for dogee
        rotationAnimator = ValueAnimator.ofFloat(0, 1.1f);
        rotationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                // Saya turns by the same ±60 degree swing plus 720 degrees per unit of value. At
                // the end value of 1.1 that is 60·cos(2.2π) + 792 ≈ 840.5 degrees.
                float rotation = (float) (60 * Math.cos(value * 2 * Math.PI));
                mRocket.setRotation(rotation);
                mDoge.setRotation(rotation + 2 * value * 360);
            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                uiManager.showToastShortSuccess("Saya took off");
                if (rocketInterface != null) {
                    rocketInterface.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                uiManager.showToastShortSuccess("Saya is on the moon");

                if (rocketSounds.isPlaying()) {
                    rocketSounds.stop();
                }

                // Launch is complete
                if (mRocket != null) {
                    mRocket.setVisibility(INVISIBLE);
                }
                if (mDoge != null) {
                    mDoge.setVisibility(INVISIBLE);
                }

                // Clear the caches unless disabled
                if (!disableClearCache) {
                    sessionManager.clearUpAfterLogout(true, true);
                }

                if (rocketInterface != null) {
                    rocketInterface.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Not implemented
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // Not implemented
            }
        });

        // Add both behaviors to the animation set
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DEFAULT_ANIMATION_DURATION);
        // with() starts both animators at the same moment, and setDuration on the set overrides
        // each child's own duration.
        animatorSet.play(animator).with(rotationAnimator);

        // Launch!
        animatorSet.start();
    }

    public void setmScreenHeight(float mScreenHeight) {
        this.mScreenHeight = mScreenHeight;
    }

    public void setmScreenWidth(float mScreenWidth) {
        this.mScreenWidth = mScreenWidth;
    }

    /**
     * Casts the stored context to Activity, so the view must have been created with an Activity
     * context. It reads the default display's full pixel size.
     */
    public void setScreenWidthAndHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        mScreenHeight = (float) displaymetrics.heightPixels;
        mScreenWidth = (float) displaymetrics.widthPixels;
    }

    /**
     * Clean up all running animation listeners and sounds
     */
    public void stopEasterListeners() {

        // With the listeners removed, the images stop moving and the end handler never runs, so no
        // cache clearing or onAnimationEnd follows. The animators themselves are not cancelled.
        if (animator != null) {
            animator.removeAllListeners();
        }
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
        if (rotationAnimator != null) {
            rotationAnimator.removeAllUpdateListeners();
        }

        if (rocketSounds.isPlaying()) {
            rocketSounds.stop();
        }

        // Hide the rocket and Saya
        if (mRocket != null) {
            mRocket.setVisibility(INVISIBLE);
        }
        if (mDoge != null) {
            mDoge.setVisibility(INVISIBLE);
        }
    }
}
