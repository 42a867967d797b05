/*
 * Runs a voice chat screen: a list of voice messages loaded from the server, and a hold-to-talk
 * button that records to external storage while the finger is down and uploads the recording when
 * it is lifted. A press on iv_talk stops any playback, stores the button's screen position and
 * starts IdealRecorder. Moves set isPush by comparing raw coordinates with that position. Release
 * stops the recorder and, if isPush holds and the hold lasted at least one second, runs PushVoice,
 * which uploads the file, deletes it and reloads the list when the reply's status is 200. Tapping
 * a list item calls click, which downloads the audio to the same folder and plays it through a
 * MediaPlayer with a LoudnessEnhancer attached. startTime, recordPath and upTime pass from record
 * and the touch handler to PushVoice, so they are set in that order.
 */
package com.peltatra.activity;

import android.media.MediaPlayer;
import android.media.audiofx.LoudnessEnhancer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.peltatra.R;
import com.peltatra.adapter.TalkListAdapter;
import com.peltatra.bean.TalkListBean;
import com.peltatra.utils.GsonRequest;
import com.peltatra.utils.Interfaces;
import com.peltatra.utils.UpImageUtils;
import com.peltatra.view.WaveView;
import com.velrerio.base.BaseActivity;
import com.velrerio.utils.BaseUtils;
import com.velrerio.utils.DownloadUtil;
import com.velrerio.view.BaseRecyclerView;

import java.io.File;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tech.oom.idealrecorder.IdealRecorder;
import tech.oom.idealrecorder.StatusListener;

public class TalkActivity extends BaseActivity implements View.OnClickListener, TalkListAdapter.ClickItemListener {

    private BaseRecyclerView list;
    private TalkListAdapter talkListAdapter;
    private TextView tv_cancel;
    private ImageView iv_talk;
    private LinearLayout ll_voice_bg;

    private WaveView waveView;
    /**
     * Recordings and downloaded messages share this folder; record and loadFile each create it
     * with mkdir, which makes only the last directory level.
     */
    private String audioSaveDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/PeltaTra/";

    private IdealRecorder idealRecorder;
    private IdealRecorder.RecordConfig recordConfig;
    private String fileName, recordPath;
    private long currentMilliseconds = 0;
    private int seconds = 0;
    /**
     * Whole seconds of the last hold, set on ACTION_UP and sent with the upload by PushVoice.
     */
    private int upTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk);
        initUI();
        initData();
    }

    @Override
    protected void initUI() {
        list = findViewById(R.id.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the newest messages at the bottom, matching the scroll to
        // the last item in getList.
        linearLayoutManager.setStackFromEnd(true);
        list.setLayoutManager(linearLayoutManager);
        talkListAdapter = new TalkListAdapter(context, this);
        list.setAdapter(talkListAdapter);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_voice_bg = findViewById(R.id.ll_voice_bg);
        waveView = findViewById(R.id.wave_view);
        iv_talk = findViewById(R.id.iv_talk);
        iv_talk.setOnClickListener(this);
        // Returning false still lets this listener see ACTION_MOVE and ACTION_UP, because
        // setOnClickListener made the view clickable and its own onTouchEvent consumes the
        // ACTION_DOWN.
        iv_talk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //停止当前正在播放的录音
                        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                            mMediaPlayer.stop();
                        }
                        //保存坐标
                        int[] location = new int[2];
                        iv_talk.getLocationOnScreen(location);
                        iv_x = location[0];
                        // The upper edge of the send zone is the button's top on screen, as
                        // ACTION_MOVE compares this value with raw screen coordinates.
                        iv_y = location[1];
                        isPush = inSendZone(event);
                        ll_voice_bg.setVisibility(View.VISIBLE);
                        //开始录音
                        readyRecord();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // A finger above the send zone or beside it turns the release into a cancel.
                        if (!inSendZone(event)) {
                            //显示可取消
                            tv_cancel.setText("放开可取消发送");
                            // isPush is set on ACTION_DOWN and updated on ACTION_MOVE, so a
                            // release with no move uses the press position.
                            isPush = false;
                        } else {
                            isPush = true;
                            tv_cancel.setText("放开可发送");
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        //隐藏波纹动画
                        ll_voice_bg.setVisibility(View.GONE);
                        //停止录制
                        stopRecord();
                        if (isPush) {
                            //发送录音
                            long endTime = System.currentTimeMillis();
                            // A hold of 2,700 ms gives 2.7, which intValue truncates to 2; any
                            // hold under 1,000 ms gives 0 and is rejected as too short. divide
                            // needs no rounding mode here, because a long divided by 1000 always
                            // has a terminating decimal.
                            long times = endTime - startTime;
                            BigDecimal b1 = new BigDecimal(times);
                            BigDecimal b2 = new BigDecimal(1000);
                            upTime = b1.divide(b2).intValue();
                            if (upTime > 0) {
                                showToast("正在发送...");
                                // PushVoice copies recordPath when it is constructed, so a new
                                // press before the upload finishes does not change which file is
                                // sent.
                                new PushVoice().execute();
                            } else {
                                showToast("内容太短！");
                            }
                        } else {
                            showToast("取消发送");
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Screen coordinates of the button's top-left corner, captured again on each ACTION_DOWN.
     */
    private float iv_x, iv_y;
    private boolean isPush;

    /**
     * The send zone is below iv_y and within a 100 dp band starting at iv_x.
     */
    private boolean inSendZone(MotionEvent event) {
        // With the button at screen x=300, y=1800 and 100 dp equal to 300 px, a touch at raw (450,
        // 1850) is inside. A touch at (450, 1700) is above the zone, and one at (650, 1850) is to
        // its right. The zone has no lower bound.
        return !(event.getRawY() < iv_y ||
                event.getRawX() < iv_x ||
                event.getRawX() > iv_x + BaseUtils.dipToPixels(context, 100));
    }
    /**
     * Set by record on each press and read on ACTION_UP to measure the hold.
     */
    private long startTime;

    @Override
    protected void initData() {
        // The recorder is configured before the list request, so a press made while the list loads
        // already finds idealRecorder and recordConfig set.
        intiRecord();
        getList();
    }

    public void getList() {
        // Posts with no parameters. Only a reply with data and status 200 reaches the adapter,
        // followed by a scroll to the last message; errors and other statuses leave the list
        // unchanged.
        queue.add(new GsonRequest<TalkListBean>(Request.Method.POST,
                Interfaces.TALK_LIST,
                TalkListBean.class,
                null,
                new Response.Listener<TalkListBean>() {
                    @Override
                    public void onResponse(TalkListBean response) {
                        if (response != null) {
                            if (response.getData() != null) {
                                if (response.getStatus() == 200) {
                                    talkListAdapter.setData(response.getData());
                                    list.scrollToPosition(response.getData().size() - 1);
                                }
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                },
                context, false));
    }

    /**
     * 初始化录音
     */
    private void intiRecord() {
        idealRecorder = IdealRecorder.getInstance();
        recordConfig = new IdealRecorder.RecordConfig(1, 22050, 16, 2);
    }

    /**
     * 准备录音
     */
    private void readyRecord() {
        record();
    }

    /**
     * 停止录音
     */
    private void stopRecord() {
        idealRecorder.stop();
    }

    /**
     * 删除当前录音文件
     */
    private void deleteRecord(String path) {
        File file = new File(path);
        if (file.isFile() && file.exists()) {
            file.delete();
        }
    }

    private void record() {
        // Names are local time to the second, so two recordings started within the same second get
        // the same path.
        CharSequence format = DateFormat.format("yyyyMMdd_HHmmss", Calendar.getInstance(Locale.CHINA));
        fileName = format + ".m4a";
        File file = new File(audioSaveDir);
        if (!file.exists()) {
            file.mkdir();
        }
        startTime = System.currentTimeMillis();
        recordPath = audioSaveDir + fileName;
        idealRecorder.setRecordFilePath(recordPath);
        // Only the release ends a recording, since the maximum time is the largest int.
        idealRecorder.setRecordConfig(recordConfig)
                .setMaxRecordTime(Integer.MAX_VALUE)
                .setVolumeInterval(200);
        idealRecorder.setStatusListener(statusListener);
        idealRecorder.start();
    }

    @Override
    public void onClick(View v) {

    }

    private StatusListener statusListener = new StatusListener() {
        @Override
        public void onStartRecording() {
            waveView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onVoiceVolume(int volume) {
        }

        @Override
        public void onStopRecording() {
            seconds = (int) (currentMilliseconds / 1000); // 除以1000得到秒数
            currentMilliseconds = 0;
        }

        @Override
        public void onFileSaveSuccess(String fileUri) {
        }

        @Override
        public void onFileSaveFailed(String error) {
        }

        @Override
        public void onRecordError(int code, String errorMsg) {
        }

        @Override
        public void onRecordData(short[] data, int length) {
            // Only every 60th sample goes to the wave view; a 1,024-sample buffer yields indices
            // 0, 60, …, 1020, which is 18 points.
            for (int i = 0; i < length; i += 60) {
                float f = data[i];
                waveView.addData(f);
            }
        }
    };


    private void loadFile(String url) {
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/PeltaTra/";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdir();
        }
        // The file takes the URL's last path segment; for a URL ending in /a1.m4a it is saved as
        // PeltaTra/a1.m4a.
        String name = url.substring(url.lastIndexOf('/') + 1);
        DownloadUtil.getInstance().download(url, new File(path + name), new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String paths) {

                Log.e("----录音文件地址", paths);
                if (!TextUtils.isEmpty(paths))
                    play(paths);
            }

            @Override
            public void onDownloading(int progress) {
                Log.e("----录音文件地址", "");
            }

            @Override
            public void onDownloadFailed() {
                Log.e("----录音文件地址", "");
            }
        });
    }


    private MediaPlayer mMediaPlayer;
    private LoudnessEnhancer loudnessEnhancer;

    private void play(String path) {
        try {
            // Each call builds a fresh player, stopping and releasing any previous one first, so
            // only one message plays at a time and ACTION_DOWN's stop check sees the current
            // player.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
            } else {
                try {
                    mMediaPlayer.stop();
                } catch (IllegalStateException e) {
                    // A player that never prepared cannot be stopped; it is released below.
                }
                mMediaPlayer.release();
                mMediaPlayer = new MediaPlayer();
            }
            if (loudnessEnhancer != null) {
                loudnessEnhancer.release();
            }
            // The enhancer is bound to the new player's audio session, so it is recreated with
            // each player and the old one is released.
            loudnessEnhancer = new LoudnessEnhancer(mMediaPlayer.getAudioSessionId());
            // 5000 mB is a target gain of 50 dB.
            loudnessEnhancer.setTargetGain(5000); // amplification: [mB]
            mMediaPlayer.setDataSource(path);
            // prepare blocks until the file is ready. Any failure here, such as a bad path or an
            // unreadable format, lands in the catch, and nothing plays.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a recording still in progress when the screen closes, then frees the enhancer
        // before the player whose session it uses.
        if (idealRecorder != null) {
            idealRecorder.stop();
        }
        if (loudnessEnhancer != null) {
            loudnessEnhancer.release();
            loudnessEnhancer = null;
        }
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void click(String url) {
        loadFile(url);
    }

    /**
     * Uploads on a background thread and handles the reply on the main thread, where the list can
     * be reloaded.
     */
    private class PushVoice extends AsyncTask<String, String, String> {
        private final String path = recordPath;

        @Override
        protected String doInBackground(String... params) {
            String fileupDATA = null;
            try {
                // upTime is read from the activity when the task runs, unlike path, which is fixed
                // when the task is created.
                fileupDATA = UpImageUtils.UpVoiceFileUtils(path, upTime + "");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return fileupDATA;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The local file is deleted whatever the outcome, including a failed upload.
            deleteRecord(path);
            if (!TextUtils.isEmpty(s)) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // optInt yields 0 for a missing status, so only an explicit 200 refreshes the
                    // list.
                    if (jsonObject.optInt("status") == 200) {
                        getList();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
