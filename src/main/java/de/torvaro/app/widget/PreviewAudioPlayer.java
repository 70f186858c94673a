/*
 * A compact audio preview bar made of a play/pause button, a cancel button, start and end time
 * labels and a seek bar. It is inflated from one layout and stays hidden until showPreviewPlayer
 * is called. The owner drives playback through the public view fields and through a seek listener
 * set with setOnSeekBarChangeListener, and while the bar moves the start label follows its
 * progress. reset and detachView remove that listener, so it must be set again before seeking is
 * reported.
 */
package de.torvaro.app.widget;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroValidator;

/**
 * The audio player for a recorded audio that acts as a preview for the user's
 * saved audio. This handles the display view and user seeking handling.
 */

public class PreviewAudioPlayer extends RelativeLayout {

    Context context;

    // Butterknife
    // =======================================
    @Bind(R.id.audio_template) RelativeLayout audio_template;
    @Bind(R.id.audio_play_pause) public ImageButton audio_play_pause;
    @Bind(R.id.cancel_recording) public ImageButton cancel_recording;
    @Bind(R.id.audio_start_time) public TextView audio_start_time;
    @Bind(R.id.audio_end_time) public TextView audio_end_time;
    @Bind(R.id.audio_progress_bar) public CustomProgressBar audio_progress_bar;
    // =======================================

    public PreviewAudioPlayer(Context context) {
        super(context);
        init(context);
    }

    public PreviewAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PreviewAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * The four-argument super constructor exists only from Lollipop on, so this constructor can
     * only be used on those versions.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PreviewAudioPlayer(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout must be inflated into this view before ButterKnife.bind, because binding
        // looks up the views that inflation just added.
        View.inflate(getContext(), R.layout.preview_audio_player, this);
        ButterKnife.bind(this);

        // Initialize UI
        setVisibility(View.GONE);

    }

    public void detachView() {
        // Stop listening to seek changes while the player is not in use
        audio_progress_bar.setOnSeekBarChangeListener(null);
    }

    /**
     * Wraps the given listener. On every progress change the wrapper first writes the bar's
     * current progress into the start label, formatted by
     * TorvaroValidator.getMilliTimeDurationBreakdown, and then forwards the call. The listener
     * must not be null, because all three callbacks forward to it unconditionally.
     */
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        audio_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                audio_start_time.setText(TorvaroValidator.getMilliTimeDurationBreakdown(seekBar.getProgress()));
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(seekBar);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(seekBar);
            }
        });
    }

    /**
     * Resets the audio player back to an initialized clean state
     */
    @SuppressLint("SetTextI18n")
    public void reset() {
        audio_play_pause.setBackgroundResource(R.drawable.play_button_drawable);

        // The listener is removed first, so the zeroing below neither updates the label through
        // the wrapper nor reports a change to the owner.
        audio_progress_bar.setOnSeekBarChangeListener(null);
        // setProgress(0) is posted to the bar's message queue, so it runs after work already
        // queued on the UI thread rather than at once.
        audio_progress_bar.post(new Runnable() {
            @Override
            public void run() {
                audio_progress_bar.setProgress(0);
            }
        });
        audio_progress_bar.setEnabled(false);
        audio_start_time.setText("0:00");
    }

    public void showPreviewPlayer() {
        this.setVisibility(View.VISIBLE);
        this.audio_template.setVisibility(View.VISIBLE);
    }

    public void hidePreivewPlayer() {
        this.setVisibility(View.GONE);
        this.audio_template.setVisibility(View.GONE);
    }

    public void setProgressBarEnabled(boolean progressBarEnabled) {
        audio_progress_bar.setEnabled(progressBarEnabled);
    }

}
