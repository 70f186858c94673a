/*
 * Draws three small grey circles in a row and, while one looping ValueAnimator runs, raises one
 * circle at a time to full opacity. startAnimation and stopAnimation only start and end that
 * animator. The update listener added in the constructor repaints the dots from the animator's
 * current value.
 */
package de.torvaro.app.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Three dots that light up in turn while the bot is "typing". Stopping ends the animation, which
 * reports onAnimationEnd to the listener set with setValueAnimatorListener.
 */
public class LoadingDots extends LinearLayout {

    private static final int DOTS = 3;
    /**
     * The animation runs over 0..3 inclusive. Once per cycle the value is 3, which matches no dot
     * index, so all three dots sit dimmed for that moment.
     */
    private final ValueAnimator animator = ValueAnimator.ofInt(0, DOTS);

    public LoadingDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // This is 8 dp in pixels. At density 2.0 each dot is 16 px wide, with 8 px margins on both
        // sides.
        int size = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < DOTS; i++) {
            View dot = new View(context);
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(Color.GRAY);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
        animator.setDuration(900);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int lit = (Integer) animation.getAnimatedValue();
                for (int i = 0; i < DOTS; i++) {
                    getChildAt(i).setAlpha(i == lit ? 1f : 0.3f);
                }
            }
        });
    }

    public void startAnimation() {
        animator.start();
    }

    public void stopAnimation() {
        animator.end();
    }

    public void setValueAnimatorListener(Animator.AnimatorListener listener) {
        // removeAllListeners drops only lifecycle listeners. The update listener that dims the
        // dots survives a new listener being set.
        animator.removeAllListeners();
        animator.addListener(listener);
    }
}
