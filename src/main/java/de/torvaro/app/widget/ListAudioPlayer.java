/*
 * A RelativeLayout that inflates an audio row layout into itself and exposes its play, record,
 * loading, time, progress and voting views so a list item can drive them. Every constructor runs
 * init, so the bound fields exist as soon as construction ends. Callers switch between two
 * mirrored arrangements with the two layout-rule methods, attach click, long-click and seek
 * listeners, and move the voting area between visible, invisible and gone. detachView takes the
 * seek listener off and puts the progress bar back to a fixed starting state.
 */
package de.torvaro.app.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import de.torvaro.app.R;
import de.torvaro.app.tool.TorvaroValidator;

public class ListAudioPlayer extends RelativeLayout {

    //region constructors
    public ListAudioPlayer(Context context) {
        super(context);
        init(context);
    }

    public ListAudioPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * RelativeLayout has the four-argument constructor only from API 21, so this one may only be
     * called on such devices.
     */
    @TargetApi(21)
    public ListAudioPlayer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
    //endregion

    //region value
    @Bind(R.id.audio_template) public RelativeLayout audio_template;
    @Bind(R.id.audio_play_pause) public ImageButton audio_play_pause;
    @Bind(R.id.audio_recorded) public ImageButton audio_recorded;
    @Bind(R.id.audio_loading) public ProgressBar audio_loading;
    @Bind(R.id.audio_start_time) public TextView audio_start_time;
    @Bind(R.id.audio_end_time) public TextView audio_end_time;
    @Bind(R.id.audio_progress_bar) public CustomProgressBar audio_progress_bar;
    /**
     * Unlike the player fields above, the three voting fields are package-private. The binder sits
     * in the same package, so it can still assign them.
     */
    @Bind(R.id.vote_comment_imageview_with_audio) ImageView vote_comment_imageview_with_audio;
    @Bind(R.id.vote_comment_text_with_audio) TextView vote_comment_text_with_audio;
    @Bind(R.id.vote_comment_imageview_wrapper_with_audio) LinearLayout vote_comment_imageview_wrapper_with_audio;

    /**
     * Kept from init and used later to look up the margin dimension in the layout-rule methods and
     * the heart drawable in setVotingToVisible.
     */
    Context context;
    //endregion

    //region functions
    /**
     * general init function
     * @param context the context the view runs in
     */
    private void init(Context context) {
        // The inflate has to happen before the bind, because the binder looks up children by id
        // and those children exist only once the layout has been inflated into this view.
        this.context = context;
        // inflate the layout to the relativelayout
        inflate(getContext(), R.layout.list_audio_player, this);
        // bind knife
        ButterKnife.bind(this);
    }

    /**
     * Both this view and the inner template are set to GONE, so the row takes no space.
     * showAudioTemplate undoes both, because a visible template inside a gone parent would still
     * not be drawn.
     */
    public void hideAudioTemplate() {
        setVisibility(GONE);
        audio_template.setVisibility(GONE);
    }

    public void showAudioTemplate() {
        setVisibility(VISIBLE);
        audio_template.setVisibility(VISIBLE);
    }

    /**
     * Arranges the row with the play button on the right and the record button on the left, with
     * the progress bar between them, the loading spinner on the left and the start time below the
     * play button. In addRule, -1 switches a rule on and 0 clears it. Every rule or margin set
     * here is also set by setRelativeLayoutRulesForNotMyMessage, and addRule and setMargins
     * overwrite earlier values. So on a reused row, calling the two methods in any order leaves
     * only the last arrangement. The casts need each child's parent to be a RelativeLayout, or
     * they throw ClassCastException.
     */
    public void setRelativeLayoutRulesForMyMessage() {
        // The layout parameters for the progress bar
        ViewGroup.LayoutParams paramsForButtonaudio_progress_bar = audio_progress_bar.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonloading = audio_loading.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonstarttime = audio_start_time.getLayoutParams();
        // The layout params for the play button and the record button
        ViewGroup.LayoutParams paramsForButtonPlay = audio_play_pause.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonRecord = audio_recorded.getLayoutParams();

        // the play button
        ((RelativeLayout.LayoutParams)paramsForButtonPlay).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonPlay).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        // the record button
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        // progress bar dependancies
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.LEFT_OF, R.id.audio_play_pause);
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.RIGHT_OF, R.id.audio_recorded);
        // loading progressbar dependancies
        ((RelativeLayout.LayoutParams)paramsForButtonloading).addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonloading).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        // start time text view
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.ALIGN_LEFT, R.id.audio_progress_bar);
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.RIGHT_OF, R.id.audio_recorded);
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.BELOW, R.id.audio_play_pause);
        // add margin to the recorded button and the loading progressbar
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).setMargins((int) context.getResources().getDimension(R.dimen.fourty_four_dp_margin), 0, 0, 0);
        ((RelativeLayout.LayoutParams)paramsForButtonloading).setMargins((int) context.getResources().getDimension(R.dimen.fourty_four_dp_margin), 0, 0, 0);
        // set dependancies
        audio_progress_bar.setLayoutParams(paramsForButtonaudio_progress_bar);
        // The params objects are the views' own instances changed in place. Passing them back
        // through setLayoutParams makes each view request a new layout, so the changed rules take
        // effect.
        audio_start_time.setLayoutParams(paramsForButtonstarttime);
        audio_loading.setLayoutParams(paramsForButtonloading);
        audio_play_pause.setLayoutParams(paramsForButtonPlay);
        audio_recorded.setLayoutParams(paramsForButtonRecord);
    }

    /**
     * Mirror of the other arrangement. The play button loses its right alignment and falls back to
     * the left, while the record button and the loading spinner move to the right with a right
     * margin. The progress bar and start time then follow the play button instead of the record
     * button.
     */
    public void setRelativeLayoutRulesForNotMyMessage() {
        // The layout parameters for the progress bar
        ViewGroup.LayoutParams paramsForButtonaudio_progress_bar = audio_progress_bar.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonloading = audio_loading.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonstarttime = audio_start_time.getLayoutParams();
        // The layout params for the play button and the record button
        ViewGroup.LayoutParams paramsForButtonPlay = audio_play_pause.getLayoutParams();
        ViewGroup.LayoutParams paramsForButtonRecord = audio_recorded.getLayoutParams();

        // the play button
        ((RelativeLayout.LayoutParams)paramsForButtonPlay).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonPlay).addRule(RelativeLayout.ALIGN_PARENT_RIGHT,0);
        // the record button
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        // progress bar dependancies
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.CENTER_VERTICAL, -1);
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.LEFT_OF, R.id.audio_recorded);
        ((RelativeLayout.LayoutParams)paramsForButtonaudio_progress_bar).addRule(RelativeLayout.RIGHT_OF, R.id.audio_play_pause);
        // loading progressbar dependancies
        ((RelativeLayout.LayoutParams)paramsForButtonloading).addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
        ((RelativeLayout.LayoutParams)paramsForButtonloading).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        // start time text view
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.ALIGN_LEFT, R.id.audio_progress_bar);
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.RIGHT_OF, R.id.audio_play_pause);
        ((RelativeLayout.LayoutParams)paramsForButtonstarttime).addRule(RelativeLayout.BELOW, R.id.audio_play_pause);
        // add margin to the recorded button and the loading progressbar
        ((RelativeLayout.LayoutParams)paramsForButtonRecord).setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.fourty_four_dp_margin), 0);
        ((RelativeLayout.LayoutParams)paramsForButtonloading).setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.fourty_four_dp_margin), 0);
        // set dependancies
        audio_progress_bar.setLayoutParams(paramsForButtonaudio_progress_bar);
        audio_start_time.setLayoutParams(paramsForButtonstarttime);
        audio_loading.setLayoutParams(paramsForButtonloading);
        audio_play_pause.setLayoutParams(paramsForButtonPlay);
        audio_recorded.setLayoutParams(paramsForButtonRecord);
    }

    // region Listeners
    //region Seek Bar
    public void setOnSeekBarChangeListener(final SeekBar.OnSeekBarChangeListener listener) {
        // the on progress change
        audio_progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // The start time label is rewritten from the bar's current progress before the
            // caller's listener runs. The listener is called without a null check, so passing null
            // leads to a NullPointerException on the first event.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // update the start time display
                audio_start_time.setText(TorvaroValidator.getMilliTimeDurationBreakdown(seekBar.getProgress()));
                // forward to the listener
                listener.onProgressChanged(seekBar, progress, fromUser);
            }

            // The tracking callbacks are passed straight through, and only progress changes also
            // update the label.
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
     * The listener is removed first, so the setProgress(0) below neither reaches the caller's
     * listener nor rewrites the start time label. The bar then gets a max of 20 and progress 0
     * before updateThumb is called.
     */
    public void detachView() {
        audio_progress_bar.setOnSeekBarChangeListener(null);
        audio_progress_bar.setMax(20);
        audio_progress_bar.setProgress(0);
        audio_progress_bar.updateThumb();
    }

    /**
     * Only the play and pause button gets this listener. The record button, which shares the row,
     * gets no listener from this class.
     */
    public void setPlayPauseClickListener(OnClickListener clickListener) {
        // the play button click listener
        audio_play_pause.setOnClickListener(clickListener);
    }
    //endregion

    //region long click
    public void setTemplateOnLongClickListener(OnLongClickListener longClickListener) {
        // the ui for the audio
        setOnLongClickListener(longClickListener);
        // audio template
        audio_template.setOnLongClickListener(longClickListener);
    }
    //endregion
    //endregion

    public void setVotingToHidden() {
        // button
        vote_comment_imageview_wrapper_with_audio.setVisibility(INVISIBLE);
        // text
        vote_comment_text_with_audio.setVisibility(INVISIBLE);
        // voted or not
        vote_comment_imageview_with_audio.setVisibility(INVISIBLE);
    }

    /**
     * The wrapper ends up GONE, while the vote count text and the vote image end up INVISIBLE and
     * still take up their space.
     */
    public void setVotingToGone() {
        // button
        vote_comment_imageview_wrapper_with_audio.setVisibility(GONE);
        // image
        vote_comment_imageview_with_audio.setVisibility(GONE);
        // text
        vote_comment_text_with_audio.setVisibility(INVISIBLE);
        // voted or not
        vote_comment_imageview_with_audio.setVisibility(INVISIBLE);
    }

    /**
     * The heart drawable is fetched again on every call through the stored context. When myVote is
     * true the heart is shown, and otherwise the passed selected_icon is shown.
     */
    public void setVotingToVisible(boolean myVote, Drawable selected_icon) {
        // button
        vote_comment_imageview_wrapper_with_audio.setVisibility(VISIBLE);
        // image
        vote_comment_imageview_with_audio.setVisibility(VISIBLE);
        // text
        vote_comment_text_with_audio.setVisibility(VISIBLE);
        // voted or not
        vote_comment_imageview_with_audio.setVisibility(VISIBLE);
        // set the icon
        Drawable heart = ContextCompat.getDrawable(context,R.drawable.heart_red_public);
        vote_comment_imageview_with_audio.setImageDrawable(!myVote ? selected_icon : heart);
    }

    /**
     * The count is written as plain decimal text, for example 12 becomes "12". The text is made
     * visible again even if hideVoteCount or one of the voting-state methods hid it before.
     */
    public void setVoteCount(int count) {
        // text visible
        vote_comment_text_with_audio.setVisibility(VISIBLE);
        // add the number of votes
        vote_comment_text_with_audio.setText(String.valueOf(count));
    }

    public void hideVoteCount() {
        // hide the text
        vote_comment_text_with_audio.setVisibility(GONE);
    }

    /**
     * The listener goes on the wrapper, so taps anywhere on the wrapper count, not only on the
     * image inside it.
     */
    public void setAudioVoteClickListener(OnClickListener voteClickListener) {
        vote_comment_imageview_wrapper_with_audio.setOnClickListener(voteClickListener);
    }
    //endregion
}
