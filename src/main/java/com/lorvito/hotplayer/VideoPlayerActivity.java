/*
 * Plays one video in a VideoView, taken either from the URI of an ACTION_VIEW intent or from
 * app.queue at app.currentIndex, and keeps a seek bar, two time labels, an ad layer and an
 * auto-hiding controller in step with it. onCreate wires the views, requests audio focus, calls
 * loadVideo and starts a Timer running a ProgressTask every 100 ms. loadVideo picks the source,
 * registers the completion, error and prepared callbacks and starts playback for queue items; the
 * prev and next buttons move the shared currentIndex with wrap-around and load again.
 * PlaybackHandler turns REFRESH messages into seek bar, label and ad-layer updates, and
 * HIDE_CONTROLLER messages into hiding the controller. savedPosition carries the playback position
 * from onPause to onResume.
 */
package com.lorvito.hotplayer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.lorvito.hotplayer.commonUtil.Applications;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.MediaUtils;
import unnamed.PlayerTouchListener;
import unnamed.ProgressTask;
import unnamed.TimeFormatter;

/**
 * Plays a video from app.queue, or from the URI of an ACTION_VIEW intent. Also drives a
 * 0–1000 seek bar, an auto-hiding controller and audio focus.
 */
public class VideoPlayerActivity extends Activity implements View.OnClickListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, AudioManager.OnAudioFocusChangeListener {
    // 핸들러 메시지 코드
    public static final int REFRESH = 0;
    /**
     * The handler's switch acts only on REFRESH and HIDE_CONTROLLER, so any other what value is
     * ignored.
     */
    public static final int HIDE_CONTROLLER = 3;

    // UI 컴포넌트
    public VideoView videoView;
    public SeekBar seekBar;
    public TextView nowTimeView, endTimeView;
    public Button prevButton, playPauseButton, nextButton, downloadButton, uploadButton;
    public LinearLayout adViewLayer, controllerLayout;

    // 상태 변수
    public int savedPosition = 0;
    /**
     * isSeeking is true from onStartTrackingTouch until onStopTrackingTouch, while the user drags
     * the seek bar.
     */
    public boolean isExternalIntent, isSeeking = false, unusedFlag = false;
    /**
     * Created in onCreate and cancelled in onDestroy together with progressTimerTask.
     */
    public Timer progressTimer;
    public TimerTask progressTimerTask;
    public AudioManager audioManager;
    public Intent intent;
    public Applications app;

    /**
     * Holds the activity through a WeakReference, so a queued delayed message does not keep a
     * finished activity reachable.
     */
    public static class PlaybackHandler extends Handler {
        public final WeakReference<VideoPlayerActivity> activityRef;

        public PlaybackHandler(VideoPlayerActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerActivity activity = activityRef.get();
            // The activity has been collected, so there are no views left to update.
            if (activity == null) return;

            switch (msg.what) {
                case REFRESH:
                    int position = activity.videoView.getCurrentPosition();
                    int total = activity.videoView.getDuration();

                    // A duration of zero or less would divide by zero or give a meaningless ratio,
                    // so the bar is left as it is. For example, position 30000 ms of total 120000
                    // ms gives 1000 * 30000 / 120000 = 250. The multiply is done in long because
                    // 1000 * position overflows an int once position passes about 2147483 ms.
                    if (activity.seekBar != null && total > 0) {
                        long pos = 1000L * position / total;
                        activity.seekBar.setProgress((int) pos);
                    }

                    if (activity.endTimeView != null) {
                        activity.endTimeView.setText(TimeFormatter.format(total));
                    }
                    if (activity.nowTimeView != null) {
                        activity.nowTimeView.setText(TimeFormatter.format(position));
                    }

                    // The ad layer is shown only while the video is not playing.
                    if (activity.videoView.isPlaying()) {
                        activity.adViewLayer.setVisibility(View.GONE);
                    } else {
                        activity.adViewLayer.setVisibility(View.VISIBLE);
                    }
                    break;

                case HIDE_CONTROLLER:
                    activity.controllerLayout.setVisibility(View.GONE);
                    break;
            }
        }
    }

    public final PlaybackHandler handler = new PlaybackHandler(this);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        savedPosition = 0;

        // Android API 16 이상에서 하드웨어 가속 활성화
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        app = (Applications) getApplication();
        audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested for the music stream; onAudioFocusChange reacts to losses, and
        // onDestroy abandons it.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        intent = getIntent();
        String action = intent.getAction();
        setContentView(R.layout.activity_videoplayer);

        // 외부 인텐트로 시작된 경우 처리
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            isExternalIntent = true;
            // An ACTION_VIEW launch calls app.init with this activity before any views are wired.
            app.init(this, null);
        } else {
            isExternalIntent = false;
        }

        // 비디오 화면 터치 이벤트 설정
        RelativeLayout relativ = findViewById(R.id.relativ);
        relativ.setOnTouchListener(new PlayerTouchListener(this));

        videoView = findViewById(R.id.video_view);
        TextView captionTextView = findViewById(R.id.caption_tv);

        // 자막 텍스트뷰 설정
        captionTextView.setTextSize(26);
        captionTextView.setTextColor(Color.WHITE);
        captionTextView.setShadowLayer(2, 0, 0, Color.BLACK);
        captionTextView.setText("");

        // 시간 표시 뷰 초기화
        nowTimeView = findViewById(R.id.now_time_tv);
        endTimeView = findViewById(R.id.end_time_tv);

        // 탐색 바(SeekBar) 초기화 및 설정
        seekBar = findViewById(R.id.mediacontroller_progress);
        // seekListener is an instance field, so it is already set when onCreate runs, even though
        // it is declared further down.
        seekBar.setOnSeekBarChangeListener(seekListener);

        // UI 컨트롤 버튼 초기화 및 리스너 설정
        prevButton = findViewById(R.id.btn_prev);
        playPauseButton = findViewById(R.id.btn_pause_play);
        nextButton = findViewById(R.id.btn_next);
        downloadButton = findViewById(R.id.btn_download);
        uploadButton = findViewById(R.id.btn_upload);

        // 버튼에 클릭 리스너 일괄 등록
        for (Button b : new Button[]{prevButton, playPauseButton, nextButton, downloadButton, uploadButton}) {
            b.setOnClickListener(this);
        }

        // 컨트롤러 레이아웃 설정
        controllerLayout = findViewById(R.id.controller);

        // 애플리케이션 설정값에 따라 다운로드/업로드 버튼 표시 설정
        switch (app.mode) {
            // Mode 0 shows only upload, mode 1 shows only download, and any other mode hides both.
            // For external launches loadVideo hides both again, because it runs after this switch.
            case 0:
                downloadButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                downloadButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
                break;
            default:
                downloadButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
        }

        // 광고 표시 레이아웃 설정
        adViewLayer = findViewById(R.id.adViewLayer);

        // 비디오 로드 및 재생 설정
        loadVideo();

        // 타이머로 비디오 재생 시간 주기적으로 확인
        progressTimerTask = new ProgressTask(this);
        progressTimer = new Timer();
        // The first run is immediate (delay 0), then it repeats every 100 ms on the Timer's own
        // thread.
        progressTimer.schedule(progressTimerTask, 0, 100);
    }

    @Override
    public void onDestroy() {
        try {
            progressTimer.cancel();
            progressTimerTask.cancel();
        } catch (Exception e) {
        }

        // 외부 인텐트로 시작된 경우 광고 정리
        if (isExternalIntent) {
            try {
                if (app.getAdView() != null) {
                    app.getAdView().destroy();
                    app.adView = null;
                }
                if (app.interstitialAd != null) {
                    app.interstitialAd.destroy();
                }
            } catch (Exception ignored) {
            }
        }

        // Pairs with the requestAudioFocus call in onCreate.
        audioManager.abandonAudioFocus(this);

        super.onDestroy();
    }

    // 버튼 클릭 처리 (OnClickListener 구현)
    @Override
    public void onClick(View v) {
        // 컨트롤러 자동 숨기기 타이머 재시작
        handler.removeMessages(HIDE_CONTROLLER);
        // Each click restarts the 3 s hide countdown, so the controller stays up while it is being
        // used.
        handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 3000);

        switch (v.getId()) {
            case R.id.btn_prev:    // 이전
                // Wraps to the last item: with 5 items, index 0 becomes -1 and is set to 4.
                app.currentIndex--;
                if (app.currentIndex < 0)
                    app.currentIndex = app.queue.size() - 1;
                loadVideo();
                break;
            case R.id.btn_pause_play:  // 일시정지/재생
                if (videoView.isPlaying()) {
                    videoView.pause();
                    // The icon shows the action the next tap will perform: play while paused,
                    // pause while playing.
                    playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), R.drawable.btn_play, getTheme()));
                } else {
                    videoView.start();
                    playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), R.drawable.btn_pause, getTheme()));
                }
                break;
            case R.id.btn_next:    // 다음
                // Wraps to the first item: with 5 items, index 4 becomes 5, which is past 4, so it
                // is set to 0.
                app.currentIndex++;
                if (app.currentIndex > app.queue.size() - 1)
                    app.currentIndex = 0;
                loadVideo();
                break;
            case R.id.btn_download:   // 다운로드
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        adViewLayer.removeAllViews();  // 광고 레이어 제거

        // 비디오 재생 상태 저장 및 정지
        if (videoView != null) {
            // The position is read before pause so that onResume can seek back to it.
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

        playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), R.drawable.btn_play, getTheme()));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.getAdView() != null) {
            adViewLayer.addView(app.getAdView());  // 광고 다시 추가
        }

        // 컨트롤러 표시 및 자동 숨기기 설정
        controllerLayout.setVisibility(View.VISIBLE);
        handler.removeMessages(HIDE_CONTROLLER);
        // External launches keep the controller visible for 20 s and all others for 3 s.
        handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, isExternalIntent ? 20000 : 3000);

        // 저장된 재생 위치로 복원
        if (videoView != null) {
            // Position restore happens here and not in onPrepared. savedPosition is 0 after a
            // completion or an error, so playback then starts from the beginning.
            videoView.seekTo(savedPosition);
        }
    }

    // 동영상 재생 완료 처리
    @Override
    public void onCompletion(MediaPlayer player) {
        // Reset so the next onResume seeks to the start rather than to the end.
        savedPosition = 0;
        playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), R.drawable.btn_play, getTheme()));
    }

    // 동영상 로드 실패 처리
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        savedPosition = 0;
        // Returning false tells the MediaPlayer that the error was not handled here.
        return false;
    }

    // 비디오 준비 완료 처리
    @Override
    public void onPrepared(MediaPlayer player) {
        // 재생 위치 복원은 onResume에서 처리됨
    }

    // 재생 위치 변경 처리
    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            // Only user drags seek. setProgress from the REFRESH handler arrives with fromUser
            // false, so it does not feed back into seekTo.
            if (!fromUser) return;

            long duration = videoView.getDuration();
            // Inverse of the REFRESH math: progress 250 of a 120000 ms video gives 120000 * 250 /
            // 1000 = 30000 ms.
            long newPos = (duration * progress) / 1000L;
            int pos = (int) newPos;
            videoView.seekTo(pos);

            if (endTimeView != null) {
                endTimeView.setText(TimeFormatter.format((int) duration));
            }

            if (nowTimeView != null) {
                nowTimeView.setText(TimeFormatter.format(pos));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Removing the pending hide message keeps the controller visible for the whole drag;
            // onStopTrackingTouch starts a fresh 3 s countdown.
            isSeeking = true;
            handler.removeMessages(HIDE_CONTROLLER);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            isSeeking = false;
            handler.sendEmptyMessageDelayed(HIDE_CONTROLLER, 3000);
        }
    };

    // 비디오 로드 및 재생 시작
    public final void loadVideo() {
        String temp;
        if (isExternalIntent) {
            // Navigation and download/upload buttons are hidden on every load for a single
            // external video, overriding the mode switch in onCreate.
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);

            try {
                Uri uri = intent.getData();
                if (uri != null) {
                    temp = uri.toString();
                }
                videoView.setVideoURI(uri);
            } catch (Exception e) {
                temp = Log.getStackTraceString(e);
            }
        } else {
            // With a null queue no source is set, but the listener, focus and button setup below
            // still run.
            if (app.queue != null) {
                // Mode 0 plays item.path as a file path. Any other value parses item.source
                // as a URI. currentIndex must be between 0 and size-1 for get() to succeed.
                switch (app.mode) {
                    case 0:
                        temp = app.queue.get(app.currentIndex).path;
                        videoView.setVideoPath(app.queue.get(app.currentIndex).path);
                        break;
                    case 1:
                        temp = app.queue.get(app.currentIndex).source;
                        System.out.println(temp);
                        temp = app.queue.get(app.currentIndex).source;
                        System.out.println(temp);
                        videoView.setVideoURI(Uri.parse(temp));
                        break;
                    default:
                        temp = app.queue.get(app.currentIndex).source;
                        videoView.setVideoURI(Uri.parse(temp));
                        break;
                }
            }
        }

        // Focus is requested on the video view after its source is set.
        videoView.requestFocus();

        // The completion, error and prepared listeners are registered on every load, so each new
        // source reports back to this activity.
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnPreparedListener(this);

        // External videos load paused and wait for the play button; the icon set below matches
        // that state.
        if (!isExternalIntent) {
            videoView.start();
        }

        playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), isExternalIntent ? R.drawable.btn_play : R.drawable.btn_pause, getTheme()));
        // A max of 1000 makes progress a per-mille of the duration, matching the math in REFRESH
        // and seekListener.
        seekBar.setMax(1000);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // All three loss kinds pause playback, including the one that allows ducking. A regained
        // focus is not handled, so playback does not resume on its own.
        if(focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS) {

            if(this.videoView.isPlaying()) {
                this.videoView.pause();
                playPauseButton.setBackgroundDrawable(MediaUtils.getDrawable(getResources(), R.drawable.btn_play, getTheme()));
            }
        }
    }
}
