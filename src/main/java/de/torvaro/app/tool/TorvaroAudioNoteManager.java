/*
 * Plays audio notes through one shared MediaPlayer and keeps per-file playback state in a map of
 * AudioNote objects keyed by file path. play and playLocal both go through toggleAndPlay. That
 * method stops the other notes and then, depending on the selected note's status, starts async
 * preparation, resumes playback or pauses. The MediaPlayer listeners move the current note to
 * PLAYING, COMPLETED or back to INITIAL, and a scheduled task copies the playback position into it
 * every 10 ms. Views are redrawn from the stored status, duration and position by updateView or
 * updateFrameLayout; callers poll checkIfNeedsUpdate to decide whether to redraw. The "Local"
 * variants all target one fixed file under the external storage audio folder.
 */
package de.torvaro.app.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.torvaro.app.R;
import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.widget.CustomProgressBar;
import de.torvaro.app.widget.ListAudioPlayer;
import de.torvaro.app.widget.PreviewAudioPlayer;

import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton scope means every class injected from the same component shares this one MediaPlayer
 * and the same map of note states.
 */
@Singleton
public class TorvaroAudioNoteManager {

    /**
     * Appended to the external storage /audio folder to form the path used by playLocal,
     * updateViewLocal and updateFrameLayoutLocal.
     */
    private final static String COMPRESSED_AUDIO_FILE_NAME = "hoomnconvertedvoice.aac";

    /**
     * Keyed by file path or URL. Entries are created lazily by updateView, updateFrameLayout and
     * toggleAndPlay, and nothing here removes them.
     */
    private HashMap<String, AudioNote> managedAudioNotes = new HashMap<>();
    /**
     * Status recorded at the previous checkIfNeedsUpdate or checkIfNeedsUpdateLocal call; it is
     * compared with the current status to suppress repeated redraws after completion.
     */
    private AudioNote.Status previousStatus = AudioNote.Status.INITIAL;
    /**
     * Target of every listener callback and of the position task; it stays null until the first
     * play call.
     */
    private AudioNote currentlyPlayingAudioNote = null;
    /**
     * One player is reused for all notes and is reset before each new data source is set.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Runs the position task. stopAll shuts it down, so onPrepared creates a fresh executor each
     * time playback starts.
     */
    private ScheduledExecutorService service = Executors.newScheduledThreadPool(1);
    /**
     * Told to refresh all note views after stopAll; it may be null if setInterface was never
     * called.
     */
    private TorvaroAudioNoteManagerInterface torvaroAudioNoteManagerInterface;
    /**
     * Passed to the analytics manager each time a note starts after preparation.
     */
    HoomDetailFragment.Type screenType;

    /* package */ TorvaroAnalyticsManager analyticsManager;

    @Inject
    public TorvaroAudioNoteManager(TorvaroAnalyticsManager analyticsManager) {
        this.analyticsManager = analyticsManager;
        // Listeners are attached once, to the single player; each of them writes to whichever note
        // is current when it fires.
        setMediaPlayerListeners();
    }

    /**
     * Also sets the screen type, so analytics reports the screen of the most recent caller.
     */
    public void setInterface(TorvaroAudioNoteManagerInterface torvaroAudioNoteManagerInterface, HoomDetailFragment.Type screenType) {
        this.torvaroAudioNoteManagerInterface = torvaroAudioNoteManagerInterface;
        setScreenType(screenType);
    }
    public void setScreenType(HoomDetailFragment.Type screenType) {
        this.screenType = screenType;
    }

    /**
     * Progress is in milliseconds. The seek is applied only in states where the player has a
     * prepared source; LOADING and INITIAL are ignored. The position is stored at once so a redraw
     * shows it before the next poll. This requires that a note has been played, because it reads
     * currentlyPlayingAudioNote.
     */
    public void seekTo(int progress) {
        AudioNote.Status s = currentlyPlayingAudioNote.status;
        if (s == AudioNote.Status.PREPARED || s == AudioNote.Status.PAUSED || s == AudioNote.Status.PLAYING || s == AudioNote.Status.COMPLETED) {
            mediaPlayer.seekTo(progress);
            currentlyPlayingAudioNote.setCurrentPos(progress);
        }
    }

    /**
     * Returns false when nothing has been played, or when the note was COMPLETED both now and at
     * the previous call; otherwise it returns true. Each call records the status, so a sequence
     * PLAYING then COMPLETED returns true once, and every later COMPLETED call returns false.
     */
    public boolean checkIfNeedsUpdate() {
        boolean checkRes = true;
        if (currentlyPlayingAudioNote == null) {
            checkRes = false;
        } else {
            if (previousStatus.equals(AudioNote.Status.COMPLETED) &&
                    currentlyPlayingAudioNote.status.equals(AudioNote.Status.COMPLETED)) {
                checkRes = false;
            }
            previousStatus = currentlyPlayingAudioNote.status;
        }
        return checkRes;
    }

    /**
     * Works like checkIfNeedsUpdate with one extra case. When the status went from COMPLETED to
     * INITIAL, it returns false and leaves previousStatus at COMPLETED. For example, with previous
     * COMPLETED: INITIAL gives false and nothing is recorded, then LOADING gives true and records
     * LOADING.
     */
    public boolean checkIfNeedsUpdateLocal() {
        boolean checkRes = false;
        if (currentlyPlayingAudioNote != null) {
            boolean value = true;
            if (previousStatus.equals(AudioNote.Status.COMPLETED) &&
                    currentlyPlayingAudioNote.status.equals(AudioNote.Status.COMPLETED)) {
                value = false;
            } else if (previousStatus.equals(AudioNote.Status.COMPLETED) &&
                    currentlyPlayingAudioNote.status.equals(AudioNote.Status.INITIAL)) {
                return checkRes;
            }
            previousStatus = currentlyPlayingAudioNote.status;
            checkRes = value;
        }
        return checkRes;
    }

    /**
     * Uses the fixed recording path from getCompressedFilepath.
     */
    public void updateViewLocal(View v) {
        updateView(v, getCompressedFilepath());
    }
    /**
     * An unseen path gets a new INITIAL note, so the view shows a play button and zero duration
     * before any playback. v must be a PreviewAudioPlayer or a ListAudioPlayer, because
     * AudioNote.updateView casts to one of them.
     */
    public void updateView(View v, String filepath) {
        if (!managedAudioNotes.containsKey(filepath)) {
            managedAudioNotes.put(filepath, new AudioNote());
        }
        AudioNote audioNote = managedAudioNotes.get(filepath);
        audioNote.updateView(v);
    }

    /**
     * The layout must contain play_pause_edit_hoom, audio_time and audio_loading, which
     * AudioNote.updateFrameLayout looks up by id.
     */
    public void updateFrameLayout(FrameLayout v, String filepath) {
        if (!managedAudioNotes.containsKey(filepath)) {
            managedAudioNotes.put(filepath, new AudioNote());
        }
        AudioNote audioNote = managedAudioNotes.get(filepath);
        audioNote.updateFrameLayout(v);
    }

    public void updateFrameLayoutLocal(FrameLayout v) {
        updateFrameLayout(v, getCompressedFilepath());
    }

    private void setMediaPlayerListeners() {
        // Called after the prepareAsync in toggleAndPlay. It stores the duration, starts playback
        // and creates a new executor, because stopAll may have shut the old one down. The position
        // task first runs after 1 ms, then with 10 ms between runs.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int duration = mediaPlayer.getDuration();
                currentlyPlayingAudioNote.setDuration(duration);
                // Start playing automatically
                mediaPlayer.start();
                // Now we are playing, and can schedule the runnable
                service = Executors.newScheduledThreadPool(1);
                service.scheduleWithFixedDelay(currentTimeUpdateRunnable, 1, 10, TimeUnit.MILLISECONDS);
                currentlyPlayingAudioNote.setStatus(AudioNote.Status.PLAYING);
                analyticsManager.audioPlayed(screenType);
            }
        });

        // Rewinding to 0 means the next toggleAndPlay, which treats COMPLETED as resumable, starts
        // again from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                mediaPlayer.seekTo(0);
                currentlyPlayingAudioNote.setCurrentPos(0);
                currentlyPlayingAudioNote.setStatus(AudioNote.Status.COMPLETED);
            }
        });

        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. Setting INITIAL makes the next toggleAndPlay set the data source
        // again.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mp.stop();
                mp.reset();
                currentlyPlayingAudioNote.setStatus(AudioNote.Status.INITIAL);
                return true;
            }
        });
    }

    /**
     * Runs on the executor thread and copies the position only while the player reports that it is
     * playing.
     */
    private Runnable currentTimeUpdateRunnable = new Runnable() {
        public void run() {
            if (mediaPlayer.isPlaying() && currentlyPlayingAudioNote != null) {
                currentlyPlayingAudioNote.setCurrentPos(mediaPlayer.getCurrentPosition());
            }
        }
    };

    public void playLocal() {
        toggleAndPlay(getCompressedFilepath());
    }

    public void play(String filepath) {
        toggleAndPlay(filepath);
    }

    /**
     * Unlike the private overload, this resets every note, including the current one.
     */
    public void stopAll() {
        stopAll(null);
    }

    /**
     * Resets the player, stops the position task, and sets every note except exception to INITIAL
     * at position 0; durations are kept. The exception note keeps its status and position.
     */
    private void stopAll(AudioNote exception) {
        mediaPlayer.reset();
        service.shutdown();

        for (AudioNote audioNote : managedAudioNotes.values()) {
            if (audioNote != exception) {
                audioNote.reset();
                audioNote.setStatus(AudioNote.Status.INITIAL);
            }
        }

        if (torvaroAudioNoteManagerInterface != null) {
            this.torvaroAudioNoteManagerInterface.updateAllAudioNoteViews();
        }
    }

    /**
     * A known path that differs from the current note stops all the others; an unknown path stops
     * everything and registers a new INITIAL note. The status then picks the action: INITIAL
     * prepares asynchronously and onPrepared continues from there; PREPARED, PAUSED and COMPLETED
     * start playback; PLAYING pauses. LOADING does nothing, so repeated taps while loading are
     * ignored.
     */
    private void toggleAndPlay(String filepath) {
        if (managedAudioNotes.containsKey(filepath)) {
            AudioNote selectedAudioNote = managedAudioNotes.get(filepath);
            if (currentlyPlayingAudioNote != selectedAudioNote) {
                stopAll(selectedAudioNote);
            }
            currentlyPlayingAudioNote = selectedAudioNote;
        } else {
            stopAll(null);
            AudioNote newAudioNote = new AudioNote();
            managedAudioNotes.put(filepath, newAudioNote);
            currentlyPlayingAudioNote = newAudioNote;
        }
        AudioNote.Status s = currentlyPlayingAudioNote.status;
        if (s == AudioNote.Status.INITIAL) {
            try {
                // setDataSource is only valid on an idle player, so the player is reset first even
                // right after stopAll.
                mediaPlayer.reset();

                String url = filepath;
                synchronized (this) {
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mediaPlayer.prepareAsync();
                }
                currentlyPlayingAudioNote.setStatus(AudioNote.Status.LOADING);
            } catch (IllegalStateException|IOException e) {
                e.printStackTrace();
            }
        } else if (s == AudioNote.Status.PREPARED || s == AudioNote.Status.PAUSED || s == AudioNote.Status.COMPLETED) {
            mediaPlayer.start();
            currentlyPlayingAudioNote.setStatus(AudioNote.Status.PLAYING);
        } else if (s == AudioNote.Status.PLAYING) {
            mediaPlayer.pause();
            currentlyPlayingAudioNote.setStatus(AudioNote.Status.PAUSED);
        }
    }

    @NonNull
    private String getAudioFolderpath() {
        // Fixed folder directly under the external storage root; both Local paths are built from
        // it.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio";
    }

    @NonNull
    private String getCompressedFilepath() {
        return getAudioFolderpath() + "/" + COMPRESSED_AUDIO_FILE_NAME;
    }

    /**
     * Builds a white square placeholder whose side is half the screen width left after the chat
     * margins. For example, with width 1080, margin 16, triangle margin 4 and triangle width 10:
     * 2*16+4+10 = 46, 1080-46 = 1034, and 1034/2 = 517. The radii array lists corner pairs
     * clockwise from top-left, so only the top corners are rounded, by 8 px.
     */
    public Drawable getMessagePlaceHolder(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);

        int width_screen = metrics.widthPixels;
        float width_margin = context.getResources().getDimension(R.dimen.chat_message_margin_image);
        float width_triangle = context.getResources().getDimension(R.dimen.chat_message_width_triangle);
        float margin_triangle = context.getResources().getDimension(R.dimen.chat_message_margin_triangle);

        final int width_description = Math.round(2 * width_margin + margin_triangle + width_triangle);
        final int image_size = (width_screen - width_description);
        final int image_size_new;
        image_size_new = image_size/2;
        GradientDrawable gradientShape = new GradientDrawable();
        gradientShape.setShape(GradientDrawable.RECTANGLE);
        gradientShape.setCornerRadii(new float[] {8, 8, 8, 8, 0, 0, 0, 0});
        gradientShape.setColor(ContextCompat.getColor(context, R.color.white));
        gradientShape.setBounds(0, 0, image_size_new, image_size_new);
        return gradientShape;
    }

    /**
     * Per-file playback state. The manager mutates it, and it renders itself into either of the
     * two player view types.
     */
    private static class AudioNote {

        Status status = Status.INITIAL;
        /**
         * Duration in milliseconds, set in onPrepared; it stays 0 until the file has been prepared
         * once.
         */
        private int duration;
        private int currentPos;

        enum Status {
            INITIAL, LOADING, PREPARED, PLAYING, PAUSED, COMPLETED
        }

        public void setStatus(Status status) {
            this.status = status;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        private void setCurrentPos(int currentPos) {
            this.currentPos = currentPos;
        }

        /**
         * Clears only the position; stopAll sets the status separately.
         */
        public void reset() {
            this.currentPos = 0;
        }

        /**
         * Any view that is not a PreviewAudioPlayer is cast to ListAudioPlayer. The preview type
         * has no loading spinner or recorded icon, so those stay null and are skipped below.
         */
        private void updateView(View v) {
            ImageButton audio_play_pause;
            ProgressBar audio_loading;
            ImageButton audio_recorded;
            CustomProgressBar audio_progress_bar;
            TextView audio_start_time;
            if (v instanceof PreviewAudioPlayer) {
                PreviewAudioPlayer previewAudioPlayer = (PreviewAudioPlayer)v;
                audio_play_pause = previewAudioPlayer.audio_play_pause;
                audio_loading = null;
                audio_recorded = null;
                audio_progress_bar = previewAudioPlayer.audio_progress_bar;
                audio_start_time = previewAudioPlayer.audio_start_time;
            } else {
                ListAudioPlayer listAudioPlayer = (ListAudioPlayer)v;
                audio_play_pause = listAudioPlayer.audio_play_pause;
                audio_loading = listAudioPlayer.audio_loading;
                audio_recorded = listAudioPlayer.audio_recorded;
                audio_progress_bar = listAudioPlayer.audio_progress_bar;
                audio_start_time = listAudioPlayer.audio_start_time;
            }

            // Shows the play icon in every state except LOADING and PLAYING.
            if (status == Status.INITIAL || status == Status.PREPARED || status == Status.PAUSED || status == Status.COMPLETED) {
                audio_play_pause.setBackgroundResource(R.drawable.play_button_drawable);
            } else {
                audio_play_pause.setBackgroundResource(R.drawable.pause_button_drawable);
            }
            if (audio_loading != null && audio_recorded != null) {
                audio_recorded.setVisibility(status == Status.LOADING ? View.INVISIBLE: View.VISIBLE);
                audio_loading.setVisibility(status == Status.LOADING ? View.VISIBLE : View.INVISIBLE);
            }
            // Seeking is enabled only once a duration is known, matching the states accepted by
            // seekTo.
            boolean isSeekbarEnabled = (status == Status.PREPARED || status == Status.PLAYING || status == Status.PAUSED || status == Status.COMPLETED);
            audio_progress_bar.setEnabled(isSeekbarEnabled);
            audio_progress_bar.setMax(duration);
            audio_progress_bar.setProgress(currentPos);
            audio_progress_bar.refreshDrawableState();
            audio_progress_bar.updateThumb();

            // Shows the total duration when idle, prepared or completed, and the elapsed position
            // while loading, playing or paused.
            if (status == Status.INITIAL || status == Status.PREPARED || status == Status.COMPLETED) {
                audio_start_time.setText(TorvaroValidator.getMilliTimeDurationBreakdown(duration));
            } else {
                audio_start_time.setText(TorvaroValidator.getMilliTimeDurationBreakdown(currentPos));
            }
        }

        /**
         * The loading spinner replaces the button only during LOADING. PAUSED and PLAYING use the
         * "nomicro" drawables, while INITIAL, PREPARED and COMPLETED use the plain play drawable.
         */
        @SuppressLint("DefaultLocale")
        private void updateFrameLayout(View v) {
            ImageView playPause = (ImageView)v.findViewById(R.id.play_pause_edit_hoom);
            TextView audioTime = (TextView)v.findViewById(R.id.audio_time);
            ProgressBar loading = (ProgressBar)v.findViewById(R.id.audio_loading);

            if (status == Status.INITIAL || status == Status.PREPARED || status == Status.COMPLETED) {
                loading.setVisibility(View.GONE);
                playPause.setVisibility(View.VISIBLE);
                playPause.setBackgroundResource(R.drawable.transparent_play);
            } else if (status == Status.LOADING) {
                loading.setVisibility(View.VISIBLE);
                playPause.setVisibility(View.GONE);
            } else if (status == Status.PAUSED) {
                loading.setVisibility(View.GONE);
                playPause.setVisibility(View.VISIBLE);
                playPause.setBackgroundResource(R.drawable.transparent_play_nomicro);
            } else if (status == Status.PLAYING){
                loading.setVisibility(View.GONE);
                playPause.setVisibility(View.VISIBLE);
                playPause.setBackgroundResource(R.drawable.transparent_pause_nomicro);
            }

            // Show the remaining time only while playing or paused
            if (status == Status.PLAYING || status == Status.PAUSED) {
                audioTime.setVisibility(View.VISIBLE);
            } else {
                audioTime.setVisibility(View.INVISIBLE);
            }
            // Remaining whole seconds, each value truncated before subtracting. For example,
            // duration 65400 and position 12900 give 65-12 = 53, shown as "53"; values of 100 or
            // more show three digits.
            audioTime.setText(String.format("%02d", (duration/1000 - currentPos/1000)));
        }
    }

    /**
     * Implemented by the screen that owns the note views; stopAll calls it so every view redraws
     * after the states are reset.
     */
    public interface TorvaroAudioNoteManagerInterface {
        public void updateAllAudioNoteViews();
    }

}
