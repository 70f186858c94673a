package de.torvaro.app.tool;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.util.Log;

import de.torvaro.app.fragments.HoomDetailFragment;
import de.torvaro.app.model.AppSettings;
import de.torvaro.app.model.AudioRecordingSettings;
import de.torvaro.app.tool.audiohelper.MP4Header;
import de.torvaro.app.tool.audiohelper.WAVHeader;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

import rx.Subscriber;

/**
 * Records audio and converts it into a compressed file
 */
@Singleton
public class TorvaroAudioHelper {

    private static final String LOGTAG = "CONVERT AUDIO";
    private static final String TAG = "AUDIO HELPER";
    private static final String AUDIO_RECORDING_FILE_NAME = "hoomnvoice.wav";
    private static final String COMPRESSED_AUDIO_FILE_NAME = "hoomnconvertedvoice.aac";
    private static final int BUFFER_SIZE = 4096;
    private final Context appContext;
    private final TorvaroLogger logger;
    private static final String COMPRESSED_AUDIO_FILE_MIME_TYPE = "audio/mp4a-latm";
    private static final int COMPRESSED_AUDIO_FILE_BIT_RATE = 64000; // 64kbps
    private static final int CODEC_TIMEOUT_IN_MS = 500;
    private final int BufferElements2Rec = 1024; // want to play 2048 (2K) since 2 bytes we use only 1024
    private final int BytesPerElement = 2; // 2 bytes in 16bit format
    private AudioHelperInterface audioHelperInterface;
    private MediaRecorder oldRecorder = null;
    private TorvaroPreferencesManager prefsManager;
    private HoomDetailFragment.Type screenType;
    private AudioRecord recorder = null;
    private ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture timerExec = null;
    private int totalRecordingTime = 30;
    private int totalRecodingTimeBackup = 30;
    private float endTime = 0;
    public AudioRecorderState recordingState = AudioRecorderState.NONE;
    int[] samplingRates = new int[]{8000, 11025, 16000, 22050, 44100, 48000};
    int newCapacity;
    private boolean oldRecorderStarted = false;
    private Subscriber<? super Boolean> oldRecorderSubscriber;
    private static int RECORDER_SAMPLERATE = 8000;
    private static int RECORDER_CHANNELS = 16;
    private static int MAX_DURATION_OF_RECODRING = 30000;
    private static int SAMPLING_RATE = 8000;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    @Inject
    TorvaroAudioHelper(Context appContext, TorvaroLogger logger) {
        this.appContext = appContext;
        this.logger = logger;
    }
    /**
     * Register required dependencies. Must be done before use
     * The callback is used to update ui elements while recording,
     * the preferences and the screen type define the recording settings
     */
    public void setAudioHelperElements(AudioHelperInterface audioHelperInterface,
                                       TorvaroPreferencesManager prefsManager,
                                       HoomDetailFragment.Type screenType){
        logger.log(TAG, "Inf0: Create Recorder and Player");
        this.audioHelperInterface = audioHelperInterface;
        this.prefsManager = prefsManager;
        this.screenType = screenType;
        initializeRecordingSettings();
    }

    /*
    * initialize audio settings retrieving from appSetting Object
    * @return void
    */
    private void initializeRecordingSettings() {
        // The results go into static fields and so apply to every instance. A zero or missing
        // setting keeps the current value.
        AppSettings appSettings = prefsManager.getAppSettings();
        AudioRecordingSettings audioRecordingSettings = appSettings != null ? appSettings.getAudiorecording() : null;

        if (audioRecordingSettings != null && audioRecordingSettings.getAndroid() != null){
            if (audioRecordingSettings.getAndroid().getSamplingrate() != 0) {
                RECORDER_SAMPLERATE = audioRecordingSettings.getAndroid().getSamplingrate();
                SAMPLING_RATE = audioRecordingSettings.getAndroid().getSamplingrate();
            }
            if(audioRecordingSettings.getAndroid().getMaxreclength() != null) {
                switch (this.screenType) {
                    case POST_LIST:
                    case EDIT_HOOM:
                        if (audioRecordingSettings.getAndroid().getMaxreclength().getHoom() != 0) {
                            totalRecodingTimeBackup = audioRecordingSettings.getAndroid().getMaxreclength().getHoom();
                        }
                        break;
                    case GROUP_CHAT:
                        if (audioRecordingSettings.getAndroid().getMaxreclength().getGroupchat() != 0) {
                            totalRecodingTimeBackup = audioRecordingSettings.getAndroid().getMaxreclength().getGroupchat();
                        }
                        break;
                    case ONLY_CHAT:
                        if (audioRecordingSettings.getAndroid().getMaxreclength().getDirectchat() != 0) {
                            totalRecodingTimeBackup = audioRecordingSettings.getAndroid().getMaxreclength().getDirectchat();
                        }
                        break;
                    case COMMENTS_CHAT:
                        if (audioRecordingSettings.getAndroid().getMaxreclength().getComment() != 0) {
                            totalRecodingTimeBackup = audioRecordingSettings.getAndroid().getMaxreclength().getComment();
                        }
                        break;
                    default:
                        totalRecodingTimeBackup = 30;
                        break;
                }
                // Settings are in seconds and MediaRecorder needs milliseconds. For example, 30
                // becomes 30000.
                MAX_DURATION_OF_RECODRING = totalRecodingTimeBackup * 1000;
            }
            // Every channel value selects mono. WriteWAVFile and WriteFile always treat
            // the data as one channel.
            if (audioRecordingSettings.getAndroid().getChannel() != 0) {
                switch (audioRecordingSettings.getAndroid().getChannel()) {
                    case 1:
                        RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
                        break;
                    case 2:
                        RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
                        break;
                    default:
                        RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
                        break;
                }
            }
        }
    }

    private final Runnable combinedRunnable = new Runnable() {
        @Override
        public void run() {
            // Ticks once per second. Each tick with a callback counts totalRecordingTime down and
            // endTime up. For example, with 30 s the callback gets 30 down to 1, endTime reaches
            // 30, and the 31st tick reports 0 and stops. Without a callback the countdown is reset
            // every tick and endTime stays 0.
            if(isRecording() &&
                    totalRecordingTime > 0) {
                if(audioHelperInterface != null) {
                    audioHelperInterface.onRecording(totalRecordingTime--);
                    endTime++;
                }else{
                    totalRecordingTime = totalRecodingTimeBackup;
                }
            } else {
                if(audioHelperInterface != null) {
                    audioHelperInterface.onRecording(0);
                }
                stopRecording();
                totalRecordingTime = totalRecodingTimeBackup;
            }
        }
    };
    /**
     * Used for interaction between this class and the host
     */
    public interface AudioHelperInterface {
        /** Notify the amount of time left for recording **/
        void onRecording(int secondsLeft);
    }

    /**
    * function to start recording audio we first check which android version is installed on the device.
    * according to the android version we make invocations to different methods.
    */
    public int startRecording() {
        // 0 means a WAV-based recording was compressed, -1 means MediaRecorder was started, and 1
        // means failure.
        int result = 1;
        totalRecordingTime = totalRecodingTimeBackup;
        endTime = 0;
        boolean success = true;
        File folder = new File(getAudioFolderpath());
        if(!folder.exists()){
            success = folder.mkdir();
        }

        // clean up
        removeRecordedAudioFiles(true);

        if (success) {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // If SAMPLING_RATE is not one of samplingRates, the index is -1. The loop in
                // isAudioRecordInit then never runs, and recording falls back to MediaRecorder.
                int positionOfCurrentSamplingRate = indexOf(samplingRates, SAMPLING_RATE, 0);
                boolean defaultAudioRecorded = this.isAudioRecordInit(positionOfCurrentSamplingRate);
                if (!defaultAudioRecorded) {
                   result = startOldRecorder();
                } else {
                    // The state must be RECORDING before runMaxTimer. The first tick runs at once,
                    // and in any other state it would call stopRecording straight away.
                    setQualityAssurance();
                    setRecorderState(AudioRecorderState.RECORDING);
                    runMaxTimer();
                    result = recordAudioForLatest() ? 0 : 1;
                }
            } else {
                result = startOldRecorder();
            }
        } else {
            logger.log(TAG, "Cannot create folder");
        }
        return result;
    }

    /**
     * Fallback recording with MediaRecorder
     * The recording is written directly to the compressed file path
     * */
    protected int startOldRecorder() {
        // Set before the timer starts for the same reason as in startRecording: the first tick
        // would otherwise stop the recorder.
        setRecorderState(AudioRecorderState.RECORDING);
        final int result = recordAudioForOlder();
        runMaxTimer();
        return result;
    }

    // tries the sampling rates from the given position downwards until an AudioRecord can be started
    private boolean isAudioRecordInit(int currentPosition){
        boolean successInitializingAudioRecord = true;
        // samplingRates is ascending, so stepping the index down tries lower rates. The rate that
        // works is left in the static fields and stays in effect for later calls until the
        // settings are loaded again.
        for (int i = currentPosition; i > -1; i--) {
            SAMPLING_RATE = samplingRates[i];
            RECORDER_SAMPLERATE = samplingRates[i];
            try {
                // The buffer size is 1024 * 2 = 2048 bytes.
                recorder = new AudioRecord(MediaRecorder.AudioSource.DEFAULT, RECORDER_SAMPLERATE,
                        RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, BufferElements2Rec * BytesPerElement);
            } catch (IllegalArgumentException e) {
                successInitializingAudioRecord = false;
            }
            if (recorder != null) {
                try {
                    recorder.startRecording();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                    successInitializingAudioRecord = false;
                }
            }
            if (successInitializingAudioRecord) {
                return true;
            } else {
                // The flag is reset so that each rate is judged on its own attempt.
                successInitializingAudioRecord = true;
                if (recorder != null) {
                    recorder.release();
                    recorder = null;
                }
            }
        }
        return false;
    }
    // returns the index of the value in the array starting at startIndex, or -1 if it is not found
    public static int indexOf(int[] array, int valueToFind, int startIndex) {
        // A null array gives -1, and a negative start is treated as 0.
        if (array == null) return -1;
        if (startIndex < 0) startIndex = 0;
        for (int i = startIndex; i < array.length; i++) {
            if (valueToFind == array[i]) {
                return i;
            }
        }
        return -1;
    }
    // enables the noise suppressor for the current recording session if the device offers one
    private void setQualityAssurance() {
        // NoiseSuppressor.create can return null when the effect cannot be created, and the
        // resulting NullPointerException is caught here.
        try {
            if (NoiseSuppressor.isAvailable()) {
                NoiseSuppressor.create(recorder.getAudioSessionId()).setEnabled(true);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }
    /**
     * Record audio with AudioRecord for android version jelly bean mr2 and above.
     * */private boolean recordAudioForLatest(){
        final String rawRecordingFilepath = getRawRecordingFilepath();
        //create the file
        File rawRecordingFile = new File(rawRecordingFilepath);
        // This is a byte count, not a sample count. For example, 8000 Hz * 30 s * 2 = 480000
        // bytes.
        final int desiredNumberOfSamples =  (SAMPLING_RATE * totalRecodingTimeBackup * 2 /* bytes in a short */) ;
        newCapacity = desiredNumberOfSamples;
        // Two seconds of 16-bit mono. At 8000 Hz that is 32000 bytes.
        final int slackSpace = SAMPLING_RATE * 2 /* bytes in a short */ * 2 /* slack in seconds */;
        ByteBuffer mDecodedSamples = ByteBuffer.allocate(desiredNumberOfSamples + slackSpace);

        final byte[] sbData = new byte[BufferElements2Rec];
        int totalRead = 0;
        // Ends when the timer moves the state away from RECORDING, or when one more 1024-byte read
        // could overflow mDecodedSamples. At 8000 Hz and 30 s, reading stops once totalRead passes
        // 510976 of 512000. This loop blocks the calling thread.
        while (isRecording() && totalRead <= desiredNumberOfSamples + slackSpace - BufferElements2Rec) {
            int newRead = read(sbData);
            // A negative result is only logged. Nothing is added and reading continues.
            if (newRead < 0) {
                if (newRead == AudioRecord.ERROR_INVALID_OPERATION) { // error invalid operation
                    logger.log(LOGTAG, "AudioRecord invalid operation");
                } else if (newRead == AudioRecord.ERROR_BAD_VALUE) { // error bad value
                    logger.log(LOGTAG, "AudioRecord bad value");
                } else if (newRead == AudioRecord.ERROR) { // unknown error
                    logger.log(LOGTAG, "AudioRecord unknown error");
                }
            } else{
                totalRead += newRead;
                mDecodedSamples.put(sbData, 0, newRead);
            }
        }
        try {
            // The WAV length comes from endTime, not from totalRead.
            WriteWAVFile(rawRecordingFile, 0, endTime, mDecodedSamples);
        } catch (IOException e) {
            e.printStackTrace();
        }
        boolean result;
        try {
            final String filePath = getRawRecordingFilepath();
            File inputFile = new File(filePath);

            FileInputStream fis = new FileInputStream(inputFile);
            File outputFile = new File(getCompressedFilepath());
            BufferedInputStream buf = new BufferedInputStream(fis);
            mDecodedSamples = java.nio.ByteBuffer.allocate(newCapacity + slackSpace);
            //first, lets read the input stream fully
            try {
                final int size = (int) inputFile.length();
                byte[] bytes = new byte[size];
                //read all bytes (buf)
                buf.read(bytes, 0, bytes.length);
                mDecodedSamples.put(bytes);
                // Any non-zero byte in the audio data after the header counts as non-empty.
                int headerLength = Math.min(WAVHeader.getWAVHeader(SAMPLING_RATE, 1, 0).length, bytes.length);
                if(isEmptyRecording(Arrays.copyOfRange(bytes, headerLength, bytes.length))){
                    recordingState = AudioRecorderState.EMPTY_BYTES;
                    stopRecording();
                    removeRecordedAudioFiles(false);
                    buf.close();
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            buf.close();
            // A cancel through stopRecordingWithOutCallBack during recording sets AUDIO_CANCELED,
            // and then no compressed file is written.
            if(!recordingState.equals(AudioRecorderState.AUDIO_CANCELED)) {
                recordingState = AudioRecorderState.NONE;
                // Removes any earlier compressed file before the new one is written.
                deleteGarbageFile(getCompressedFilepath());
                 result = WriteFile(outputFile, 0, endTime, mDecodedSamples);
            } else {
                result = false;
            }
        } catch (FileNotFoundException e) {
            result = false;
            logger.log(LOGTAG, "File not found!" + e.toString());
        } catch (IOException e) {
            result = false;
            logger.log(LOGTAG, "IO exception!" + e.toString());
        }
        return result;
    }
    // function to read one chunk of audio data from the recorder
    private synchronized int read(byte[] sbData) {
        // AudioRecord.read with a byte array counts bytes, so this asks for 1024 bytes, which is
        // 512 16-bit samples.
        if (recorder == null) {
            return AudioRecord.ERROR_INVALID_OPERATION;
        }
        return recorder.read(sbData, 0, BufferElements2Rec);
    }
    // method to determine if the audio recorded is empty or not.
    private boolean isEmptyRecording(byte[] data){
        for (byte b : data) {
            short aData = b;
            if(aData != 0){
                return false;
            }
        }
        return true;
    }

    // function to make audio recording with MediaRecorder, used when AudioRecord is not available
    private int recordAudioForOlder() {
        // This path writes straight to the compressed file path, and no WAV is produced.
        oldRecorder = new MediaRecorder();
        oldRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        oldRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        oldRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
        oldRecorder.setMaxDuration(MAX_DURATION_OF_RECODRING);
        oldRecorder.setAudioSamplingRate(SAMPLING_RATE);
        oldRecorder.setAudioEncodingBitRate(COMPRESSED_AUDIO_FILE_BIT_RATE);
        oldRecorder.setOutputFile(getCompressedFilepath());
        try {
            oldRecorder.prepare();
        } catch (Exception e) {
            e.printStackTrace();
            oldRecorder.release();
            oldRecorder = null;
            setRecorderState(AudioRecorderState.NONE);
            return 1;
        }
        logger.log(TAG, "Old recoder started");
        oldRecorder.start();
        oldRecorderStarted = true;
        // -1 marks the MediaRecorder path, the same value stopRecording returns for it.
        return -1;
    }
    // method  for adjusting audio folder path
    @NonNull
    private String getAudioFolderpath() {
        return Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/audio";
    }
    // method  for adjusting  audio recording filepath
    @NonNull
    private String getRawRecordingFilepath() {
        return getAudioFolderpath() + "/" + AUDIO_RECORDING_FILE_NAME;
    }
    // method for adjusting compressed file path
    @NonNull
    public String getCompressedFilepath() {
        return getAudioFolderpath() + "/" + COMPRESSED_AUDIO_FILE_NAME;
    }
    // method that writes audio data to a file.
    public void WriteWAVFile(File rawRecordingFile, float startTime, float endTime,
                             ByteBuffer mDecodedBytes)
            throws IOException {

        // read samples between startTime and endTime and write out as a WAV file
        int startOffset = (int) (startTime * SAMPLING_RATE) * 2 * 1; // 2 bytes per short, mChannels = 1
        // For example, endTime 10 at 8000 Hz gives 80000 samples, which is 160000 bytes of data
        // after the header. Missing data is written as zeros, and bytes beyond this length are
        // dropped.
        int numSamples = (int) ((endTime - startTime) * SAMPLING_RATE);

        FileOutputStream outputStream = new FileOutputStream(rawRecordingFile);
        outputStream.write(WAVHeader.getWAVHeader(SAMPLING_RATE, 1, numSamples));

        byte[] buffer = new byte[2048];  // an arbitrary size that can be changed
        mDecodedBytes.position(startOffset);
        int numBytesLeft = numSamples * 1 /* MChannels */ * 2; // 2 bytes in a short
        while (numBytesLeft >= buffer.length) {
            if (mDecodedBytes.remaining() < buffer.length) {
                // there have been times where this code gets called and there is not enough data
                // this only seems to happen way at the end of the file and its not clear why
                // so until we figure out what's going on, we check we have enough data, and if we don't
                // fill the entire buffer with zeros
                for (int i = mDecodedBytes.remaining(); i < buffer.length; i++) {
                    buffer[i] = 0;
                }
                mDecodedBytes.get(buffer, 0, mDecodedBytes.remaining());
            } else {
                mDecodedBytes.get(buffer);
            }
            outputStream.write(buffer);
            numBytesLeft -= buffer.length;
        }
        if (numBytesLeft > 0) {
            if (mDecodedBytes.remaining() < numBytesLeft) {
                for (int i = mDecodedBytes.remaining(); i < numBytesLeft; i++) {
                    buffer[i] = 0;
                }
                mDecodedBytes.get(buffer, 0, mDecodedBytes.remaining());
            } else {
                mDecodedBytes.get(buffer, 0, numBytesLeft);
            }
            outputStream.write(buffer, 0, numBytesLeft);
        }
        outputStream.close();
    }
    /**
     * Set recording audio state
     * */
    public void setRecorderState(AudioRecorderState audioRecorderState){
        recordingState = audioRecorderState;
    }
    /**
     * This method will stop audio recording
     * However this audio file won't be compressed
     * Therefore this method is used in case if the UI wants to get canceled
     * without waiting for a callback
     * */
    public synchronized void stopRecordingWithOutCallBack() {
        // stops the recording activity
        if (null != recorder) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
        // Set after the recorder is stopped. recordAudioForLatest reads this state to skip
        // compression.
        recordingState = AudioRecorderState.AUDIO_CANCELED;
        if(oldRecorder != null && oldRecorderStarted) {
            oldRecorder.stop();
            oldRecorder.reset();
            oldRecorder.release();
            oldRecorder = null;
            oldRecorderStarted = false;
        }
        totalRecordingTime = totalRecodingTimeBackup;
        // Stopping Max timer
        stopMaxTimer();
    }

    public void setOldRecorderSubscriber(Subscriber<? super Boolean> subscriber){
      this.oldRecorderSubscriber = subscriber;
    }
    /**
     * Stops audio recording.
     * Important side effect: records will be compressed and the file will be stored
     * This method notifies the host via callback
     * @return will be 0 if created recording is a Waveform
     * will be -1 when MP4 recording is created
     * will be 1 if the recording has failed and no file is stored
     * */
    public synchronized int stopRecording() {
        int result = 1;
        // stops the recording activity
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
            // Only RECORDING is reset to NONE. AUDIO_CANCELED and EMPTY_BYTES are kept for
            // recordAudioForLatest to read.
            if(recordingState.equals(AudioRecorderState.RECORDING)) {
                setRecorderState(AudioRecorderState.NONE);
            }
            // The result is 0 only when a callback is registered.
            result = audioHelperInterface != null ? 0 : 1;
        }
        if (oldRecorder != null) {
            if(oldRecorderStarted ) {
                if(recordingState.equals(AudioRecorderState.RECORDING)) {
                    setRecorderState(AudioRecorderState.NONE);
                }
                oldRecorder.stop();
                oldRecorder.reset();
                oldRecorder.release();
                oldRecorder = null;
                oldRecorderStarted = false;
                // Tells the Rx subscriber that the MediaRecorder recording has ended.
                if(oldRecorderSubscriber != null && !oldRecorderSubscriber.isUnsubscribed()){
                    oldRecorderSubscriber.onNext(true);
                }
                Log.d("YOLO", "stopped");
            }
            result = audioHelperInterface != null ? -1 : result;
        }
        totalRecordingTime = totalRecodingTimeBackup;
        stopMaxTimer();
        return result;
    }
    // method for stopping timer that is used on the onRecord operation
    private void stopMaxTimer(){
        if (timerExec != null) {
            // cancel(true) may interrupt a tick that is running.
            timerExec.cancel(true);
        }
    }

    // method for starting the timer used on the onRecord operation.
    private void runMaxTimer(){
        if(exec != null){
            // Each call schedules a new task. stopMaxTimer cancels only the most recent one.
            timerExec = exec.scheduleAtFixedRate(combinedRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    /*
     * Writes the audio samples to disk as a compressed AAC file.
     */
    public boolean WriteFile(File outputFile, float startTime, float endTime,
                             ByteBuffer mDecodedBytes) throws IOException {
        final int mChannels = 1;
        final int mSampleRate = SAMPLING_RATE;

        // read samples between startTime and endTime
        int startOffset = (int) (startTime * mSampleRate) * 2 * mChannels; // 2 bytes per short
        // endTime is the number of whole seconds counted by the timer, so it sets the length of
        // the output, not the number of bytes actually read.
        int numSamples = (int) ((endTime - startTime) * mSampleRate);

        // The Android MediaCodec cannot generate an AAC file with only one channel,
        // so mono input is encoded as two channels
        int mOutputChannels;
        if (mChannels == 1) {
            mOutputChannels = 2;
        } else {
            mOutputChannels = mChannels;
        }

        MediaCodec codec =
                MediaCodec.createEncoderByType(COMPRESSED_AUDIO_FILE_MIME_TYPE);
        MediaFormat format = MediaFormat.createAudioFormat(
                COMPRESSED_AUDIO_FILE_MIME_TYPE, mSampleRate, mOutputChannels);
        format.setInteger(MediaFormat.KEY_BIT_RATE, COMPRESSED_AUDIO_FILE_BIT_RATE);

        codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        codec.start();

        // Estimate the size of the output file. Used to allocate
        // an output buffer, will be grown if it turns out we need
        // more space.
        int estimatedEncodedSize = (int)((endTime - startTime) * 8000 * 1.1);
        if (estimatedEncodedSize == 0) {// In case endTime - startTime < 1
            estimatedEncodedSize = (int) (8000 * 1.1);
        }
        ByteBuffer encodedBytes = ByteBuffer.allocate(estimatedEncodedSize);

        // The names are the opposite of the contents: encoderOutputBuffers holds the codec's input
        // buffers and encoderInputBuffers holds its output buffers.
        ByteBuffer[] encoderOutputBuffers = codec.getInputBuffers();
        ByteBuffer[] encoderInputBuffers = codec.getOutputBuffers();

        MediaCodec.BufferInfo outBuffInfo = new MediaCodec.BufferInfo();

        ByteBuffer outputBuffer;

        boolean done_reading = false;

        byte[] pcm_data;


        final int kSamplesPerFrame = 1024;
        int frame_size = kSamplesPerFrame * mOutputChannels * 2;
        pcm_data = new byte[frame_size];

        mDecodedBytes.position(startOffset);
        // Adds two extra frames of input. Once mDecodedBytes is exhausted these frames are fed as
        // zeros. For example, 10 s at 8000 Hz gives 80000 + 2048 = 82048 samples, so 80 full
        // frames plus a partial one plus 1 gives 82 slots in frame_sizes.
        numSamples += 2048;
        int tot_num_frames = (numSamples / kSamplesPerFrame) + 1;
        if (numSamples % kSamplesPerFrame != 0) {
            tot_num_frames++;
        }
        int[] frame_sizes = new int[tot_num_frames];
        int num_out_frames = 0;

        int num_frames = 0;
        int num_samples_left = numSamples;
        int encodedSamplesSize = 0;  // size of the output buffer containing the compressed samples
        byte[] encodedSamples = null;

        while (true) {
            // MediaCodec timeouts are in microseconds, so this waits at most 100 µs.
            int inputBufferIndex = codec.dequeueInputBuffer(100);

            if (!done_reading && inputBufferIndex >= 0) {
                if (num_samples_left <= 0) {
                    // we ran out of things to read, so stating BUFFER_FLAG_END_OF_STREAM
                    codec.queueInputBuffer(inputBufferIndex, 0, 0, -1,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    done_reading = true;
                } else {
                    encoderOutputBuffers[inputBufferIndex].clear();
                    if (pcm_data.length > encoderOutputBuffers[inputBufferIndex].remaining()) {
                        // the pcm_data buffer is larger than the MediaCodec input buffer
                        // so do nothing and wait for a new input buffer to become available
                        continue;
                    }

                    // put bytes from the WAV file into the pcm_data byte array
                    int bufferSize = mChannels == 1 ? pcm_data.length/2 : pcm_data.length;
                    if (mDecodedBytes.remaining() < bufferSize) {
                        // there have been times where this code gets called and there is not enough data
                        // this only seems to happen way at the end of the file and its not clear why
                        // so until we figure out what's going on, we check we have enough data, and if we don't
                        // fill the entire buffer with zeros
                        for (int i = mDecodedBytes.remaining(); i < bufferSize; i++) {
                            pcm_data[i] = 0;
                        }
                        mDecodedBytes.get(pcm_data, 0, mDecodedBytes.remaining());
                    } else {
                        mDecodedBytes.get(pcm_data, 0, bufferSize);
                    }

                    // if the file contains only ONE audio channel
                    // we have to playback as two channels or the AAC encoder fails
                    if (mChannels == 1) {
                        // Walks backwards because each 16-bit sample at bytes i-1 and i is copied
                        // to the higher bytes 2i-2 to 2i+1, so going forwards would overwrite
                        // samples not yet copied. For example, i = 2047 fills bytes 4092 to 4095
                        // from bytes 2046 and 2047.
                        for (int i = bufferSize - 1; i >= 1; i -= 2) {
                            pcm_data[i * 2 + 1] = pcm_data[i];
                            pcm_data[i * 2] = pcm_data[i - 1];
                            pcm_data[i * 2 - 1] = pcm_data[i * 2 + 1];
                            pcm_data[i * 2 - 2] = pcm_data[i * 2];
                        }
                    }

                    num_samples_left -= kSamplesPerFrame;
                    encoderOutputBuffers[inputBufferIndex].put(pcm_data);
                    // Timestamps in microseconds come from the frame count. For example, frame 8
                    // at 8000 Hz gives 1000000 * 8 * 1024 / 8000 = 1024000.
                    long presentation_time = (long)(1000000.0 * num_frames * kSamplesPerFrame / mSampleRate);
                    codec.queueInputBuffer(inputBufferIndex, 0, pcm_data.length, presentation_time, 0);
                    num_frames++;
                }
            }

            // This value is also passed as microseconds, so it waits 500 µs, not 500 ms.
            int outputBufferIndex = codec.dequeueOutputBuffer(outBuffInfo, CODEC_TIMEOUT_IN_MS);

            if (outputBufferIndex  >= 0) {
                if (outBuffInfo.size > 0 && outBuffInfo.presentationTimeUs >= 0) {
                    // Output frames beyond the size of frame_sizes are still appended to
                    // encodedBytes but get no entry for the MP4 header.
                    if (num_out_frames < frame_sizes.length) {
                        frame_sizes[num_out_frames++] = outBuffInfo.size;
                    }

                    // The copy buffer is reused and only grows, so it always fits the largest
                    // frame seen so far.
                    if (encodedSamplesSize < outBuffInfo.size) {
                        encodedSamplesSize = outBuffInfo.size;
                        encodedSamples = new byte[encodedSamplesSize];
                    }
                    outputBuffer = encoderInputBuffers[outputBufferIndex];
                    outputBuffer.get(encodedSamples, 0, outBuffInfo.size);
                    outputBuffer.clear();

                    codec.releaseOutputBuffer(outputBufferIndex, false);


                    if (encodedBytes.remaining() < outBuffInfo.size) {  // reallocate encodedBytes
                        // Grows by 20% once per oversized frame. For example, 88000 becomes
                        // 105600. The old content up to position is copied, and writing then
                        // continues at the same position.
                        estimatedEncodedSize = (int)(estimatedEncodedSize * 1.2);
                        ByteBuffer newEncodedBytes = ByteBuffer.allocate(estimatedEncodedSize);

                        int position = encodedBytes.position();
                        encodedBytes.rewind();
                        newEncodedBytes.put(encodedBytes);
                        encodedBytes = newEncodedBytes;
                        encodedBytes.position(position);
                    }

                    encodedBytes.put(encodedSamples, 0, outBuffInfo.size);
                }
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                encoderInputBuffers = codec.getOutputBuffers();
            }
            // outBuffInfo keeps its flags from the last dequeued output buffer. The loop ends only
            // after the end-of-stream buffer queued above has come out of the codec.
            if ((outBuffInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                break;      // out of while
            }
        }

        // The byte count must be read before rewind resets the position to 0.
        int numEncodedBytes = encodedBytes.position();
        encodedBytes.rewind();
        codec.stop();
        codec.release();

        // Write the encoded file
        // create as much bytes encodedBytes contains containing in an output buffer and write to a file
        byte[] buffer = new byte[4096];  // an arbitrary size that can be changed
        FileOutputStream outputStream;
        try {
            outputStream = new FileOutputStream(outputFile);
            outputStream.write(MP4Header.getMP4Header(mSampleRate, mOutputChannels,
                    frame_sizes, COMPRESSED_AUDIO_FILE_BIT_RATE));

            // Uses > so a final chunk of exactly buffer.length bytes is written by the remaining
            // branch below.
            while (numEncodedBytes - encodedBytes.position() > buffer.length) {
                encodedBytes.get(buffer);
                outputStream.write(buffer);
            }
            int remaining = numEncodedBytes - encodedBytes.position();
            if (remaining > 0) {
                encodedBytes.get(buffer, 0, remaining);
                outputStream.write(buffer, 0, remaining);
            }
            outputStream.close();
            // Checks the compressed path, not outputFile, and then deletes the raw WAV. Only the
            // compressed file is left afterwards.
            boolean result = (new File(getCompressedFilepath())).exists();
            newCapacity = 0;
            removeRecordedAudioFiles(false);
            return result;
        } catch (IOException e) {
            Log.e("Ringdroid", "Failed to create the .m4a file.");
        }
        return false;
    }

    /**
     * method for deleting garbage files from a give path
     * @param absolutePath the path of our garbage file
     * */
    public void deleteGarbageFile(String absolutePath){
        if(absolutePath != null) {
            try {
                File myFile = new File(absolutePath);
                // Three attempts. The last one deletes a file of the same name in the app's
                // private files directory, not this path.
                if (myFile.exists()) {
                    boolean deleted = myFile.delete();
                    logger.log(LOGTAG, "GARBAGE FILE DELETED MODE 1: " + deleted);
                }
                if (myFile.exists()) {
                    boolean deletedAguin = myFile.getCanonicalFile().delete();
                    logger.log(LOGTAG, "GARBAGE FILE DELETED MODE 2: " + deletedAguin);
                }
                if (myFile.exists()) {
                    boolean deletedAguinAgauin = appContext.deleteFile(myFile.getName());
                    logger.log(LOGTAG, "GARBAGE FILE DELETED MODE 3: " + deletedAguinAgauin);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /*
    * deletes the raw recording and, if requested, the compressed file.
    * */
    public void removeRecordedAudioFiles(boolean compressed) {
        // The raw WAV is always removed. The compressed file is removed only on request.
        deleteGarbageFile(getRawRecordingFilepath());
        if(compressed) {
           deleteGarbageFile(getCompressedFilepath());
        }
    }
    /*
     * Return the recorded audio file as a base64 string
     * */
    public String getRecordedAudioAsBase64() {
        File f = new File(getCompressedFilepath());
        String encodedfile = "";
        try {
            InputStream inputStream = new FileInputStream(f.getAbsolutePath());
            byte[] buffer = new byte[1024];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Base64.DEFAULT wraps lines. On a read failure an empty string is returned.
            Base64OutputStream output64 = new Base64OutputStream(output, Base64.DEFAULT);

            while ((bytesRead = inputStream.read(buffer)) != -1)
            {
                output64.write(buffer, 0, bytesRead);
            }
            inputStream.close();
            output64.close();
            encodedfile =  output.toString();
            return encodedfile;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return encodedfile;
    }

    public enum AudioRecorderState {
        AUDIO_CANCELED,
        EMPTY_BYTES,
        RECORDING,
        NONE
    }

    public boolean isRecording() {
        return recordingState.equals(TorvaroAudioHelper.AudioRecorderState.RECORDING);
    }
}
