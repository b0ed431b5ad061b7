/*
 * Runs one recording at a time with a MediaRecorder and a TipView. startRecord creates and starts
 * the recorder and a one-second ticker. willCancelRecord and continueRecord only flip the cancel
 * flag and the tip. stopRecord stops the ticker, releases the recorder and deletes the file when
 * cancel is set. init must run before startRecord, which needs the file, and stopRecord must
 * follow a startRecord, since it uses the recorder.
 */
package nectarine.data.chitchat.ui.weight.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;
import java.io.IOException;

/**
 * Records from the microphone with MediaRecorder into the cache dir and reports to the TipView:
 * recording seconds as progress; a cancelled recording is deleted.
 */
public class RecordControllerImpl<V extends TipView> implements RecordController {
    private Context context;
    private V tipView;
    private MediaRecorder recorder;
    private File file;
    private boolean cancel;
    private int seconds;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the controller, so
     * the ticker runs there.
     */
    private Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms and passes the running count to the tip. After three ticks,
     * for example, the progress reads 3.
     */
    private Runnable ticker = new Runnable() {
        @Override
        public void run() {
            seconds++;
            tipView.setTipProgress(seconds);
            handler.postDelayed(this, 1000);
        }
    };

    public RecordControllerImpl(Context context, V tipView) {
        this.context = context;
        this.tipView = tipView;
    }

    @Override
    public void init() {
        // The same file name is used every time, so each recording overwrites the previous one.
        file = new File(context.getCacheDir(), "record.amr");
    }

    @Override
    public void startRecord() {
        // Resets the state for each new recording.
        cancel = false;
        seconds = 0;
        tipView.showTipView();
        tipView.resetTipView();
        tipView.startTipAnimation();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            // no microphone or no RECORD_AUDIO permission: the tip still runs, nothing is kept
            e.printStackTrace();
        }
        // The first tick comes after one second, so the progress shows 1 at one second. It ticks
        // even when the start failed.
        handler.postDelayed(ticker, 1000);
    }

    @Override
    public void willCancelRecord() {
        // Only flags the cancel; the file is deleted later, in stopRecord.
        cancel = true;
        tipView.setTipPosition(1);
        tipView.stopTipAnimation();
    }

    @Override
    public void continueRecord() {
        cancel = false;
        tipView.setTipPosition(0);
        tipView.startTipAnimation();
    }

    @Override
    public void stopRecord() {
        // Stops the ticker first, so no progress arrives after the tip is hidden.
        handler.removeCallbacks(ticker);
        try {
            // stop throws when nothing was captured; the catch below marks that case as cancelled,
            // so the empty file is deleted.
            recorder.stop();
        } catch (RuntimeException e) {
            // nothing was recorded: too short, or the start failed
            cancel = true;
        }
        // The recorder is released whether or not stop succeeded, and set to null so a new one is
        // built next time.
        recorder.release();
        recorder = null;
        tipView.stopTipAnimation();
        tipView.hideTipView();
        if (cancel) {
            file.delete();
        }
    }
}
