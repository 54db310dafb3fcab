/*
 * Records microphone audio as AMR narrow-band into one fixed file name inside a directory set when
 * the single instance is first created. prepareAudio opens the file, configures and starts the
 * recorder, then notifies the listener. release stops and frees the recorder and closes the file;
 * cancel does the same and also deletes the file. getVoiceLevel samples the recorder's peak
 * amplitude and gives more than 1 only while recording runs. Call release or cancel before the
 * next prepareAudio, since each prepare replaces the recorder and stream fields.
 */
package cn.com.braneto.gemueapp.braneto;

import android.media.MediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 录音管理器：用MediaRecorder录音到 目录 + "/braneto.amr"
 */
public class AvdioManager {
    /**
     * The first directory wins: getInstance("/a") then getInstance("/b") both return the instance
     * writing into /a.
     */
    private static AvdioManager mInstance;
    private String mDir;                //录音文件目录
    private MediaRecorder mMediaRecorder;
    private FileOutputStream mOutput;   //录音文件
    private AudioStateListener mListener;

    /**
     * 录音准备完毕的回调
     */
    public interface AudioStateListener {
        void wellPrepared();
    }

    private AvdioManager(String dir) {
        mDir = dir;
    }

    public static synchronized AvdioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AvdioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStateListener(AudioStateListener listener) {
        mListener = listener;
    }

    /**
     * Static and independent of any instance; checks whatever path it is given.
     */
    public static boolean isFileExists(String path) {
        return new File(path).exists();
    }

    /**
     * 准备并开始录音，完毕后回调wellPrepared
     */
    public void prepareAudio() {
        try {
            // The mkdirs result is ignored; if the directory still cannot be used, opening the
            // stream throws and the catch releases.
            new File(mDir).mkdirs();
            mOutput = new FileOutputStream(mDir + "/braneto.amr");
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // The recorder writes through the open stream's descriptor, so the stream must stay
            // open until release closes it.
            mMediaRecorder.setOutputFile(mOutput.getFD());
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            // Reached only after start succeeds; a failure in any step above skips the callback
            // and resets state through release.
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            release();
        }
    }

    /**
     * 音量等级，1到max
     */
    public int getVoiceLevel(int max) {
        // Reads the field once, so the null check and the amplitude call use the same recorder.
        MediaRecorder recorder = mMediaRecorder;
        if (recorder != null) {
            try {
                // getMaxAmplitude returns the peak since the previous call, 0 to 32767, scaled to
                // 1..max: with max 7 and peak 16384, 7*16384/32768 = 3, plus 1 gives 4; a peak of
                // 32767 gives 6 + 1 = 7.
                return Math.min(max, max * recorder.getMaxAmplitude() / 32768 + 1);
            } catch (IllegalStateException e) {
                // 录音已停止
            }
        }
        // Returned when no recorder exists or it is no longer recording.
        return 1;
    }

    /**
     * 停止录音，保留文件
     */
    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws when nothing valid was recorded; the exception is swallowed so the
                // recorder is still released and the file closed.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                // 未开始录音或录音太短
            }
            mMediaRecorder.release();
            // Clearing the field makes a second release a no-op and lets getVoiceLevel fall back
            // to 1.
            mMediaRecorder = null;
        }
        if (mOutput != null) {
            try {
                mOutput.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutput = null;
        }
    }

    /**
     * 停止录音并删除文件
     */
    public void cancel() {
        release();
        // Runs after release has closed the stream; a file that does not exist simply is not
        // deleted.
        new File(mDir + "/braneto.amr").delete();
    }
}
