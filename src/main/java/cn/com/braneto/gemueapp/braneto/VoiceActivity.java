/*
 * Records a voice clip into one fixed file, plays it back, and hands its path to a static listener
 * before closing. Pressing record calls prepareAudio on the manager. Its wellPrepared callback
 * posts message 0 to mHandler, which shows the indicator views and starts a polling thread. That
 * thread posts message 1 every 100 ms, and each one refreshes the level image. The isRecording
 * flag is shared by the click handler and the polling thread, and clearing it is what ends the
 * polling loop.
 */
package cn.com.braneto.gemueapp.braneto;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.braneto.gemueapp.R;

/**
 * 获取语音的activity
 */
public class VoiceActivity extends Activity{
    private Button  recordVoiceBtn;     //录音按钮
    private Button  playVoiceBtn;      //播放录音按钮
    private Button  completeVoiceBtn;   //完成
    private Button  returnVoiceBtn;     //返回
    /**
     * Set only in voiceClick on the UI thread and read in the loop of getVoiceRunnable. Message 0
     * is handled only after voiceClick returns, so the flag is already true when the polling
     * thread starts, even though it is set after prepareAudio.
     */
    private boolean isRecording = false;// 是否正在录音
    private static final int DISTANCE_Y_CANCEL = 50;
    private static final int STATE_NORMAL = 1;      //默认状态
    private static final int STATE_RECORDING = 2;   //录音状态
    private static final int STATE_WANT_TO_CANCEL = 3;  //取消状态
    private String dir;       //录音文件目录
    private AvdioManager mAvdioManager;     //录音管理器
    private ImageView mIcon;        //dialog图片（录音）
    private ImageView mVoice;       //dialog声音图片（会变化）
    private TextView  mLable;       //dialog文字
    private int mCurState = STATE_NORMAL;   //默认状态
    /**
     * Static, so it outlives any single activity instance. It is invoked only from the complete
     * button, and only when the clip file exists.
     */
    private static recordFinsih mRecordFinsih;
    /**
     * 监听录音结束时的回调，并传回音频的路径
     */
    public interface recordFinsih {
        public void onFinish(String mAudiopath);
    }

    /**
     * Replaces any earlier listener. Passing null turns the completion callback off.
     */
    public static  void setOnRecordFinsih(recordFinsih listener){
        mRecordFinsih = listener;
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so a rotation does not recreate the activity while
        // recording.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.braneto_voice_activity_layout);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        playVoiceBtn = (Button) findViewById(R.id.braneto_play_voice_btn);
        recordVoiceBtn = (Button) findViewById(R.id.braneto_record_voice_btn);
        completeVoiceBtn = (Button) findViewById(R.id.braneto_complete_voice_btn);
        returnVoiceBtn = (Button) findViewById(R.id.braneto_return_voice_btn);
        // Appending "/braneto.amr" to this directory gives the single clip path that every button
        // works with.
        dir = Environment.getExternalStorageDirectory()+"/braneto";
        mAvdioManager = AvdioManager.getInstance(dir);
        // The callback only posts a message, so showing views and starting polling run on the
        // handler's thread, whichever thread wellPrepared arrives on.
        mAvdioManager.setOnAudioStateListener(new AvdioManager.AudioStateListener() {
            @Override
            public void wellPrepared() {
                mHandler.sendEmptyMessage(0);
            }
        });
        // Record, play and complete all use the same fixed file, dir + "/braneto.amr". Play stays
        // disabled until that file exists.
        if(!AvdioManager.isFileExists(dir+"/braneto.amr")){
            playVoiceBtn.setClickable(false);
            playVoiceBtn.setBackgroundColor(Color.DKGRAY);
        }

    }

    /**
     * 音量改变
     * @param level
     */
    private void updateVoiceLevel(int level)
    {
        // The manager is asked for a level with a maximum of 7, and values 1 to 7 map to images v1
        // to v7. Any other value leaves the current image unchanged.
        switch (level)
        {
            case 1:
                mVoice.setImageResource(R.mipmap.v1);
                break;
            case 2:
                mVoice.setImageResource(R.mipmap.v2);
                break;
            case 3:
                mVoice.setImageResource(R.mipmap.v3);
                break;
            case 4:
                mVoice.setImageResource(R.mipmap.v4);
                break;
            case 5:
                mVoice.setImageResource(R.mipmap.v5);
                break;
            case 6:
                mVoice.setImageResource(R.mipmap.v6);
                break;
            case 7:
                mVoice.setImageResource(R.mipmap.v7);
                break;
        }
    }

    /**
     * 音频准备完毕，开始录音
     */
    private Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Message 0 comes from wellPrepared and message 1 comes from the polling thread.
            // Message 1 is only sent after message 0 has run showRecord, so mVoice is already
            // assigned when updateVoiceLevel uses it.
            switch (msg.what)
            {
                case 0:
                    //显示录音提示
                    showRecord();
                    new Thread(getVoiceRunnable).start();
                    break;
                case 1:
                    updateVoiceLevel(mAvdioManager.getVoiceLevel(7));
                    break;
            }
        };
    };

    /**
     * 音量线程，定时获取音量
     */
    private Runnable getVoiceRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // Polls every 100 ms, about ten level updates a second, until voiceClick (stop,
            // complete or return) sets isRecording to false.
            while (isRecording)
            {
                try
                {
                    // The thread sleeps before it posts, so the first level update arrives about
                    // 100 ms after recording starts.
                    Thread.sleep(100);
                    mHandler.sendEmptyMessage(1);
                } catch (InterruptedException e)
                {
                    // An interrupt is only logged, and the loop keeps polling while isRecording
                    // stays true.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 显示dialog
     */
    private void showRecord()
    {
        // The views are looked up again on each showing. wantToCancel depends on these
        // assignments, so stopping a recording assumes showRecord has already run.
        mIcon = (ImageView) findViewById(R.id.braneto_recorder_dialog_icon);
        mVoice = (ImageView) findViewById(R.id.braneto_recorder_dialog_voice);
        mLable = (TextView) findViewById(R.id.braneto_record_dialog_label);
        mIcon.setVisibility(View.VISIBLE);
        mVoice.setVisibility(View.VISIBLE);
        mLable.setVisibility(View.VISIBLE);
    }

    /**
     * 取消dialog
     */
    private void wantToCancel()
    {
        mIcon.setVisibility(View.GONE);
        mVoice.setVisibility(View.GONE);
        mLable.setVisibility(View.GONE);
    }

    /**
     * 语音界面按钮设置
     * @param v
     */
    public void voiceClick(View v){
        switch (v.getId()){
            case R.id.braneto_record_voice_btn:
                // Starting a recording: when a clip already exists, cancel is called on the
                // manager before prepareAudio sets up the new one.
                if(!isRecording){
                    if(AvdioManager.isFileExists(dir+"/braneto.amr"))
                        mAvdioManager.cancel();
                    recordVoiceBtn.setTextColor(Color.RED);
                    recordVoiceBtn.setText("停止");
                    mAvdioManager.prepareAudio();
                    playVoiceBtn.setTextColor(Color.BLACK);
                    completeVoiceBtn.setTextColor(Color.BLACK);
                    returnVoiceBtn.setTextColor(Color.BLACK);
                    isRecording = true;
                }else{
                    // Stopping a recording: the indicator is hidden, the manager is released, and
                    // play is enabled now that a recording was made. Clearing isRecording ends the
                    // polling loop after its current sleep.
                    recordVoiceBtn.setTextColor(Color.BLACK);
                    recordVoiceBtn.setText("录音");
                    wantToCancel();
                    mAvdioManager.release();
                    playVoiceBtn.setClickable(true);
                    playVoiceBtn.setBackgroundColor(Color.WHITE);
                    isRecording = false;
                }
                break;
            case R.id.braneto_play_voice_btn:
                playVoiceBtn.setTextColor(Color.RED);
                returnVoiceBtn.setTextColor(Color.BLACK);
                completeVoiceBtn.setTextColor(Color.BLACK);
                returnVoiceBtn.setTextColor(Color.BLACK);
                // Without a clip file the press only recolours the buttons. With one, the
                // MediaManager is released in the completion listener once playback ends.
                if(AvdioManager.isFileExists(dir+"/braneto.amr")){
                    MediaManager.playSound(dir + "/braneto.amr", new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // Called when playback ends, also after an error or an unplayable file.
                            MediaManager.release();;
                        }
                    });
                }
                break;
            case R.id.braneto_complete_voice_btn:
                completeVoiceBtn.setTextColor(Color.RED);
                playVoiceBtn.setTextColor(Color.BLACK);
                recordVoiceBtn.setTextColor(Color.BLACK);
                returnVoiceBtn.setTextColor(Color.BLACK);
                // The recording is released and polling is stopped before the path is reported.
                // The listener therefore receives the path after the manager has been released,
                // and finish runs either way.
                mAvdioManager.release();
                isRecording = false;
                if(AvdioManager.isFileExists(dir+"/braneto.amr")&&mRecordFinsih!=null)
                    mRecordFinsih.onFinish(dir+"/braneto.amr");
                finish();
                break;
            case R.id.braneto_return_voice_btn:
                recordVoiceBtn.setTextColor(Color.BLACK);
                playVoiceBtn.setTextColor(Color.BLACK);
                recordVoiceBtn.setTextColor(Color.BLACK);
                returnVoiceBtn.setTextColor(Color.RED);
                // Same release and stop as complete, but no path is reported to the listener.
                mAvdioManager.release();
                isRecording = false;
               finish();
                break;
        }
    }

}
