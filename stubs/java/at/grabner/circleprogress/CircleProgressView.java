// Stand-in for at.grabner.circleprogress.CircleProgressView (library CircleProgressView, not served):
// the members the app calls, drawing a rim, an arc for value/maxValue (or a turning arc while spinning)
// and the value or percent as text.
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF box = new RectF();
    private float value;
    private float maxValue = 100;
    private TextMode textMode = TextMode.PERCENT;
    private Direction direction = Direction.CW;
    private boolean unitVisible = true;
    private boolean showTextWhileSpinning;
    private boolean autoTextSize;
    private boolean spinning;
    private float spinAngle;

    /**
     * Only super receives attrs. The cpv_ XML attributes that the library's CircleProgressView
     * reads from them, such as colors, bar and rim widths and max value, are ignored in this stub,
     * which always draws with the fixed widths, colors and text size set below.
     */
    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(6 * density);
        rimPaint.setColor(0x332196F3);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(6 * density);
        arcPaint.setColor(0xFF2196F3);
        textPaint.setColor(0xFF333333);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** A new value ends spinning. */
    public void setValue(float value) {
        this.value = value;
        spinning = false;
        invalidate();
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setTextMode(TextMode textMode) {
        this.textMode = textMode;
        invalidate();
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
        invalidate();
    }

    /** The unit is "%" in PERCENT mode. */
    public void setUnitVisible(boolean unitVisible) {
        this.unitVisible = unitVisible;
        invalidate();
    }

    public void setShowTextWhileSpinning(boolean showTextWhileSpinning) {
        this.showTextWhileSpinning = showTextWhileSpinning;
        invalidate();
    }

    public void setAutoTextSize(boolean autoTextSize) {
        this.autoTextSize = autoTextSize;
        invalidate();
    }

    /** Turns an arc until the next setValue. */
    public void spin() {
        spinning = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        box.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawOval(box, rimPaint);
        int sign = direction == Direction.CCW ? -1 : 1;
        if (spinning) {
            canvas.drawArc(box, spinAngle, 90, false, arcPaint);
            spinAngle = (spinAngle + sign * 6) % 360;
            postInvalidateDelayed(16);
        } else if (maxValue > 0) {
            canvas.drawArc(box, -90, sign * 360 * Math.min(value / maxValue, 1), false, arcPaint);
        }
        if (!spinning || showTextWhileSpinning) {
            String text = textMode == TextMode.VALUE ? String.valueOf(Math.round(value))
                    : Math.round(maxValue > 0 ? 100 * value / maxValue : 0) + (unitVisible ? "%" : "");
            if (autoTextSize) {
                textPaint.setTextSize(box.width() / (1 + text.length() * 0.6f));
            }
            canvas.drawText(text, box.centerX(), box.centerY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
