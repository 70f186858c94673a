/*
 * Provides a radius slider whose value is offset by a minimum: range is minValue plus the SeekBar
 * progress. While the thumb moves, each change is rounded to the nearest 500, formatted by the
 * injected validator into the label and sent to the listener along with the raw value. On release
 * the range snaps to the nearest configured step, is written back to the slider and reported.
 * setSeekBarLimits sets the minimum, maximum and steps and puts the thumb at the maximum.
 */
package de.torvaro.app.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.TorvaroApp;
import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroValidator;

import javax.inject.Inject;

public class TorvaroSeekBar extends FrameLayout {

    @Inject
    TorvaroValidator torvaroValidator;
    @Bind(R.id.seekbar) SeekBar seekBar;
    @Bind(R.id.seekbar_radius) TextView radiusTextView;
    private OnRadiusChangedListener listener;

    /**
     * Null means a release keeps the value rounded to 500.
     */
    private int[] sliderSteps;

    /**
     * Default offset until setSeekBarLimits replaces it.
     */
    private int minValue = 500;

    public TorvaroSeekBar(Context context) {
        super(context);
        init(context);
    }

    public TorvaroSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TorvaroSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Order matters: the layout must be inflated before binding finds its views, and the validator
     * must be injected before the listener formats a label. The application context must be a
     * TorvaroApp.
     */
    private void init(Context context) {
        inflate(context, getLayoutID(), this);
        ButterKnife.bind(this);
        ((TorvaroApp) context.getApplicationContext()).getAppComponent().inject(this);
        colorSeekBar();
        setUpSeekBarListener();
    }

    /**
     * A subclass may supply another layout, which still needs the seekbar and seekbar_radius ids.
     */
    protected int getLayoutID() {
        return R.layout.torvaro_seekbar;
    }

    public void setOnRadiusChangedListener(OnRadiusChangedListener listener) {
        this.listener = listener;
    }

    private void colorSeekBar() {
        int color = getResources().getColor(R.color.colorPrimaryOneLight);
        seekBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        seekBar.getThumb().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }

    private void setUpSeekBarListener() {
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for programmatic changes too, since fromUser is not checked, so
                // setSeekBarLimits and the release snap also update the label and listener.
                int range = getCorrectedRangeFromSlider();
                int roundedRange = roundedRange(range);
                String formattedRangeString = updateFormattedRangeField(roundedRange);
                radiusTextView.setText(formattedRangeString);
                if (listener != null) {
                    listener.onRadiusChanged(range,roundedRange);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onStartTrackingTouch();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int newRange =  fixStepsandRoundedRange();
                setCorrectedRangeToSlider(newRange);
                if (listener != null) {
                    listener.onStopTrackingTouch(newRange);
                }
            }
        });
    }

    /**
     * Example with steps {1000, 2000, 5000} and range 3400: the distances are 2400, 1400 and 1600,
     * so 2000 wins. On a tie the later step wins because of <=. With null or empty steps, the
     * 500-rounded range is returned.
     */
    public  int fixStepsandRoundedRange() {
        int range = getCorrectedRangeFromSlider();
        int roundedRange = roundedRange(range);
        int diffOfStep = Integer.MAX_VALUE;
        if (sliderSteps != null) {
            for (int step: sliderSteps) {
                int newDiffOfStep = Math.abs(step - range);
                if(newDiffOfStep <= diffOfStep){
                    diffOfStep = newDiffOfStep;
                    roundedRange = step;
                }
            }
        }
        return roundedRange;
    }

    public int getCorrectedRangeFromSlider(){
        return minValue + seekBar.getProgress();
    }

    /**
     * Rounds half up to a multiple of 500: 1249 gives 1000, and 1250 gives 1500.
     */
    protected int roundedRange(int range) {
        double actualStepConstant = 500;
        return (int)(actualStepConstant*(Math.round(range/actualStepConstant)));
    }

    protected String updateFormattedRangeField(int roundedRange) {
        return torvaroValidator.getFormattedRangeString(roundedRange, false);
    }

    public void setSeekBarLimits(int min, int max, int[] sliderSteps) {
        this.minValue = min;
        this.sliderSteps = sliderSteps;
        // minValue is set first because both slider setters subtract it. With min 500 and max
        // 10000, the SeekBar max and progress both become 9500.
        setCorrectedMaxToSlider(max);
        setCorrectedRangeToSlider(max);
    }

    public void setCorrectedMaxToSlider(int correctedMax){
        seekBar.setMax(correctedMax - minValue);
    }

    /**
     * Converts a range to progress by subtracting minValue; the SeekBar clamps the result to
     * 0..max.
     */
    public void setCorrectedRangeToSlider(int correctedRange){
        seekBar.setProgress(correctedRange - minValue);
    }

    public interface OnRadiusChangedListener {
        void onRadiusChanged(int currentRange,int roundedRange);
        void onStartTrackingTouch();
        void onStopTrackingTouch(int newRoundedRadius);
    }
}
