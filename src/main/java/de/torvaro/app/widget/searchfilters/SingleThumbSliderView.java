/*
 * Configures a single-thumb slider on top of TorvaroSeekBar. It supplies the layout through
 * getLayoutID, shows the value as a plain integer without rounding it, and forwards each value
 * change to oneWaySliderViewInterface. Callers run initialize with the limits and presets, then
 * setTitle and setIcons to fill in the surrounding views.
 */
package de.torvaro.app.widget.searchfilters;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import de.torvaro.app.R;
import de.torvaro.app.modules.GlideApp;
import de.torvaro.app.widget.TorvaroSeekBar;

/**
 * One-thumb slider built on TorvaroSeekBar, with a title and optional icons on each end. Its layout
 * comes from getLayoutID.
 */
public class SingleThumbSliderView extends TorvaroSeekBar {
    @Bind(R.id.one_way_slider_title)TextView Title;
    @Bind(R.id.seekbar_lefticon)ImageView leftIcon;
    @Bind(R.id.seekbar_righticon)ImageView rightIcon;

    public SingleThumbSliderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SingleThumbSliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SingleThumbSliderView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.one_way_slider_widget;
    }

    /**
     * Formats the value as bare digits with no unit, so 25 is shown as "25".
     */
    @Override
    protected String updateFormattedRangeField(int range) {
        return String.valueOf(range) ;
    }

    /**
     * Returns the value unchanged, so this slider adds no rounding step.
     */
    @Override
    protected int roundedRange(int range){
        return range;
    }

    /**
     * Only the raw value from onRadiusChanged is forwarded, and the start and stop touch events
     * are ignored. oneWaySliderViewInterface is read when the event fires, so it can be assigned
     * after initialize.
     */
    public void initialize(int min, int max, int[] presets){
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        setSeekBarLimits(min, max, presets);

        setOnRadiusChangedListener(new OnRadiusChangedListener() {
            @Override
            public void onStartTrackingTouch() {

            }

            @Override
            public void onRadiusChanged(int newRadius, int newRoundedRadius) {
                oneWaySliderViewInterface.onSliderValueChanged(newRadius);
            }

            @Override
            public void onStopTrackingTouch(int roundedRadius) {

            }
        });
    }

    public void setTitle(String Title){
        this.Title.setText(Title);
    }

    /**
     * A null file name hides that icon. Any other name is loaded by Glide, which shows white while
     * the image loads.
     */
    public void setIcons(String fileNameLeft, String fileNameRight){
        if(fileNameLeft == null) {
            this.leftIcon.setVisibility(GONE);
        } else {
            GlideApp.with(this.getContext()).load(fileNameLeft).placeholder(R.color.colorWhite).into(this.leftIcon);
        }
        if(fileNameRight == null) {
            rightIcon.setVisibility(GONE);
        } else {
            GlideApp.with(this.getContext()).load(fileNameRight).placeholder(R.color.colorWhite).into(this.rightIcon);
        }
    }

    public OneWaySliderViewInterface oneWaySliderViewInterface;

    public interface OneWaySliderViewInterface {
        void onSliderValueChanged(int changeValue);
    }
}
