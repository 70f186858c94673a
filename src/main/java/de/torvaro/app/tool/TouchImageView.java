/*
 * Shows an image fitted to the view and lets the user pinch-zoom and drag it. Touch events go
 * first to a ScaleGestureDetector, whose callback multiplies the user's zoom into zoomMatrix.
 * Single-finger moves add translations to the same matrix. After every change, applyMatrix
 * combines the fit-centre transform with zoomMatrix, clamps the result and installs it as the
 * image matrix. Any drag or pinch turns the gesture into a cancel for ImageView, so only plain
 * taps reach click handling.
 */
package de.torvaro.app.tool;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView that fits its image and lets it be pinched to zoom (1x to MAX_ZOOM) and dragged while
 * zoomed. Taps that neither drag nor pinch still reach the click listeners.
 */
public class TouchImageView extends ImageView {

    private static final float MAX_ZOOM = 4f;
    /**
     * Distance in pixels a finger must move before a move counts as a drag. Until then the touch
     * may still become a click.
     */
    private static final float TOUCH_SLOP = 10f;

    /**
     * The user's zoom and pan, in view coordinates, applied after the fit-centre transform.
     * applyMatrix also adds its clamping shifts to this matrix.
     */
    private final Matrix zoomMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Total scale held in zoomMatrix. Pinches and setZoom keep it between 1 and MAX_ZOOM.
     */
    private float zoom = 1f;
    private final PointF last = new PointF();
    private boolean moved;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so the total stays between 1 and MAX_ZOOM. Example: at zoom 3 a
                // gesture factor of 1.5 becomes min(1.5, 4/3) = 1.333, so zoom ends at exactly 4.
                float factor = Math.max(1f / zoom, Math.min(detector.getScaleFactor(), MAX_ZOOM / zoom));
                zoom *= factor;
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                moved = true;
                applyMatrix();
                return true;
            }
        });
    }

    /**
     * Sets the zoom around the view's centre; 1 shows the whole image fitted.
     */
    public void setZoom(float scale) {
        zoom = Math.max(1f, Math.min(scale, MAX_ZOOM));
        zoomMatrix.setScale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        applyMatrix();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (zoomMatrix != null) { // null while ImageView's constructor sets android:src
            setZoom(1f);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit-centre rectangle, so the zoom and pan are reset.
        setZoom(1f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first, so isInProgress() below already reflects a pinch
        // that this event starts or ends.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - last.x;
                float dy = event.getY() - last.y;
                // `last` is only updated once dragging starts. The slop is therefore measured from
                // the down point, and small jitters do not add up to a drag.
                if (zoom > 1f && !scaleDetector.isInProgress() && (moved || Math.hypot(dx, dy) > TOUCH_SLOP)) {
                    moved = true;
                    zoomMatrix.postTranslate(dx, dy);
                    applyMatrix();
                    last.set(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Re-anchors on the pointer that stays down, so the next move does not jump by the
                // distance between the two fingers.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(keep), event.getY(keep));
                break;
        }
        // ImageView receives a copy of the event turned into ACTION_CANCEL. Its pressed state and
        // pending click are dropped for the rest of the gesture.
        if (moved) {
            // a drag or pinch is no click
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        super.onTouchEvent(event);
        return true;
    }

    /**
     * Image matrix = fit-centre, then the user's zoom and pan, kept so the image covers the view
     * where it is larger than the view and stays centred where it is smaller.
     */
    private void applyMatrix() {
        Drawable d = getDrawable();
        // Nothing can be fitted without a drawable, a laid-out view and a positive intrinsic size.
        if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) return;
        RectF image = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        RectF view = new RectF(0, 0, getWidth(), getHeight());
        Matrix m = new Matrix();
        m.setRectToRect(image, view, Matrix.ScaleToFit.CENTER);
        m.postConcat(zoomMatrix);
        RectF shown = new RectF(image);
        m.mapRect(shown);
        // If the image fits along an axis, it is centred there. Otherwise any gap at an edge is
        // closed. Example: shown.left = 20 gives min(0, -20) = -20, which moves the left edge back
        // to 0.
        float dx = shown.width() <= view.width() ? view.centerX() - shown.centerX()
                : Math.min(0, -shown.left) + Math.max(0, view.right - shown.right);
        float dy = shown.height() <= view.height() ? view.centerY() - shown.centerY()
                : Math.min(0, -shown.top) + Math.max(0, view.bottom - shown.bottom);
        // The correction is also stored in zoomMatrix, so the next pinch or drag starts from the
        // clamped position.
        zoomMatrix.postTranslate(dx, dy);
        m.postTranslate(dx, dy);
        setImageMatrix(m);
    }
}
