package com.lorvito.hotplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvito.hotplayer.commonUtil.Applications;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.MediaItem;
import unnamed.MediaUtils;
import unnamed.TimeFormatter;

public class AudioPlayerActivity extends Activity implements View.OnClickListener, MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

	public MediaPlayer mediaPlayer; //음원을 재생하기 위한 MediaPlayer 객체
	public SeekBar playSeekBar;	//음원 재생 위치를 표시하는 SeekBar

	//상단 오디오 정보 뷰
	public ImageView thumbnailImage;	//앨범 섬네일 이미지
	public TextView titleView;	//재생 중인 음원의 제목
	public TextView albumView;	//재생 중인 음원의 앨범 이름
	public TextView artistView;	//재생 중인 음원의 아티스트
	public TextView genreView;	//재생 중인 음원의 장르
	public TextView yearView;	//재생 중인 음원의 년도
	public TextView nowTimeView;	// 진행시간
	public TextView endTimeView;	// 끝나는 시간

	//하단 오디오 플레이 컨트롤 버튼 뷰
	public Button playButton;	//재생 버튼
	public Button nextButton;	//다음 곡 버튼
	public Button prevButton;	//이전 곡 버튼
	public Button downloadButton; // 다운로드 버튼
	public Button uploadButton; // 업로드 버튼

	public LinearLayout adViewLayer;	//광고 뷰
	public Timer progressTimer;
	public TimerTask progressTask;
	public boolean playbackStarted = false; //재생 위치가 0보다 커진 뒤부터 진행 시간 업데이트를 하기 위한 변수
	public boolean seeking = false; //SeekBar가 seeking 이동되고 있는지 여부
	public Applications app;	//전역 객체
	public boolean launchedByView = false;	//Intent가 Action.VIEW인 경우, UI의 모양을 그에 따라 재구성하기 위한 변수
	public Intent intent;	//액티비티를 시작한 인텐트
	public boolean samsungInstaller = false; //설치자가 getInstallerPackageName을 반환한것이 삼성 앱스토어 인지 확인
	public AudioManager audioManager; 

	//SeekBar에서 재생 위치를 이동한 경우를 체크하고 해당 시작 위치에서 재생을 시작합니다.
	public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener(){
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
			// Only drags by the user seek. The timer's own setProgress calls arrive with fromUser
			// false and must not seek the player again on every tick.
			if (!fromUser) return;

			long duration = mediaPlayer.getDuration();	//음원의 전체 길이
			// The seek bar runs from 0 to 1000, so progress is a per-mille share of the duration.
			// For example, 240000 ms at progress 250 gives 60000 ms. The math uses long so
			// duration times progress cannot overflow int.
			long newPosition = (duration * progress) / 1000L;	//SeekBar의 최대 사이즈(1000) 기준으로 위치 변환

			mediaPlayer.seekTo((int)newPosition);	//사용자가 조절한 위치로 이동

			//음원의 총 시간 텍스트를 갱신합니다.
			if (endTimeView != null)
				endTimeView.setText(TimeFormatter.format((int)duration));

			//현재 재생 위치 텍스트를 갱신합니다.
			if (nowTimeView != null)
				nowTimeView.setText(TimeFormatter.format((int)newPosition));
		}
		public void onStartTrackingTouch(SeekBar seekBar){
			// While this flag is set the timer sends no updates, so the thumb is not pulled back
			// under the finger.
			seeking = true;
		}
		public void onStopTrackingTouch(SeekBar seekBar){
			seeking = false;
		}
	};


	//음원 선택과 재생 시간 업데이트를 위한 핸들러
	public final PlaybackHandler handler = new PlaybackHandler(this);

	//음원 선택 및 재생 시간 업데이트 작업을 메인 스레드에서 수행하기 위한 핸들러 클래스
	public static class PlaybackHandler extends Handler {
		/**
		 * A weak reference lets a destroyed activity be collected even while messages are still
		 * queued. Once it is gone, messages are dropped.
		 */
		public final WeakReference<AudioPlayerActivity> activityRef;

		public PlaybackHandler(AudioPlayerActivity activity) {
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			try {
				AudioPlayerActivity activity = activityRef.get();
				if (activity == null) return;

				// Message 0 refreshes progress while playing. Message 1 starts the current track
				// and the progress timer.
				if (msg.what == 0) {
					// 플레이어 진행 시간 업데이트
					if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
						activity.updateProgressView();
					}
				} else if (msg.what == 1) {
					// 최초 음원 선택 시 재생 시작
					activity.playCurrentTrack();
					activity.startProgressTimer();
				}
			} catch (Exception ex) {
			}
		}
	}

	//최초 진입시 및 다음 음원 선택 시 음원을 선택하고 재생을 시작하는 메소드
	public final void playCurrentTrack() {
		try {
			if (mediaPlayer.isPlaying()) mediaPlayer.stop();
			// reset returns the player to the idle state, which is the only state where
			// setDataSource is allowed.
			mediaPlayer.reset();

			if (launchedByView) {
				String p = MediaUtils.getPath(this, intent.getData());
				mediaPlayer.setDataSource(p);

				MediaItem viewItem = new MediaItem();
				bindTrackInfo(viewItem);

				// A file opened by ACTION_VIEW has no queue, so the navigation and transfer
				// buttons are hidden.
				nextButton.setVisibility(Button.GONE);
				prevButton.setVisibility(Button.GONE);

				downloadButton.setVisibility(Button.GONE);
				uploadButton.setVisibility(Button.GONE);

			} else {
				// currentIndex is the index of the current track in the queue.
				MediaItem item = app.queue.get(app.currentIndex);

				// A mode of 0 plays through the content URI. Any other value uses the file
				// path.
				switch(app.mode) {
				case 0 :
					mediaPlayer.setDataSource(this, Uri.parse(item.contentUri));
					break;
				case 1 :
					mediaPlayer.setDataSource(item.dataPath);
					break;
				default :
					mediaPlayer.setDataSource(item.dataPath);
					break;

				}
				bindTrackInfo(item);
			}

			try {
				// Playback starts only in onPrepared, because start before preparation completes
				// is not allowed.
				mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mediaPlayer.start();
					}
				});
				mediaPlayer.prepareAsync();
			} catch (IllegalStateException ex) {
			}

			playSeekBar.setProgress(0);
			playButton.setBackgroundResource(R.drawable.btn_pause);
		} catch (Exception e) {
		}
	}

	public final void updateProgressView(){
		try{
			int position = mediaPlayer.getCurrentPosition();
			int duration = mediaPlayer.getDuration();	//음원의 전체 길이

			//음원의 재생 위치를 화면 SeekBar에 표시합니다.
			if (playSeekBar != null && duration > 0) {
				// This is the inverse of the seek mapping. For example, 60000 of 240000 ms gives
				// 250. The 1000L keeps the product in long, since 1000 times a position over about
				// 2147483 ms would overflow int. The duration > 0 check avoids dividing by zero before
				// the duration is known.
				long pos = 1000L * position / duration;
				playSeekBar.setProgress((int)pos);
			}

			//음원의 총 시간 텍스트를 갱신합니다.
			if (endTimeView != null)
				endTimeView.setText(TimeFormatter.format(duration));

			//현재 재생 위치 텍스트를 갱신합니다.
			if (nowTimeView != null)
				nowTimeView.setText(TimeFormatter.format(position));
		}catch(Exception ex){
		}

	}
	public final void startProgressTimer(){
		//플레이어 진행 시간 업데이트를 위한 TimerTask 실행
		progressTask = new TimerTask() {
			@Override
			public void run() {
				//Seeking 동작 중인지 여부 처리
				if (!playbackStarted && mediaPlayer.getCurrentPosition() > 0) playbackStarted = true;
				if (!playbackStarted || seeking) return;
				handler.sendEmptyMessage(0);
			}
		};

		progressTimer = new Timer();
		// The first run is immediate, then it repeats every 100 ms on the Timer's own thread. UI
		// work is handed to the handler through message 0.
		progressTimer.schedule(progressTask, 0L, 100L);		
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch(focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Any loss of focus pauses playback. Regaining focus does not resume it.
			if(mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.btn_play);
			}
			break;
		default:
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.playBtn :
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
				playButton.setBackgroundResource(R.drawable.btn_play);
			}else{
				mediaPlayer.start();
				playButton.setBackgroundResource(R.drawable.btn_pause);
			}
			break;
		case R.id.preBtn :
			app.currentIndex--;
			// Stepping back from the first track wraps to the last one, or to 0 when there is no
			// queue.
			if (app.currentIndex < 0) {
				if(app.queue == null) app.currentIndex = 0;
				else app.currentIndex = app.queue.size() - 1;
			}
			playCurrentTrack();
			break;
		case R.id.nextBtn :
			playNextTrack();
			break;
		}
	}

	//다음 곡 선택시 범위를 벗어나면 처음 곡으로 조절하기 위한 메소드
	public final void playNextTrack(){
		//다음 음원을 선택한 뒤 재생.
		app.currentIndex++;
		// Moving past the end wraps to the first track. For example, with size 3, index 2 becomes
		// 3 and then 0.
		if(app.queue == null || app.currentIndex > app.queue.size() - 1)
			app.currentIndex = 0;
		playCurrentTrack();

	}

	//음원의 재생이 끝났을 경우 호출되는 메소드
	@Override
	public void onCompletion(MediaPlayer mp) {
		// The seek bar and play button are reset before moving to the next track.
		playSeekBar.setProgress(0);
		playButton.setBackgroundResource(R.drawable.btn_play);
		playNextTrack();	//다음 곡 선택 후 재생 시작
	}

	//액티비티가 처음 실행될 때 각종 초기화 작업
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

		app = (Applications)getApplication();	

		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		audioManager.requestAudioFocus(this,  
				AudioManager.STREAM_MUSIC, 
				AudioManager.AUDIOFOCUS_GAIN); 

		//Intent가 ACTION_VIEW인지 아닌지 구분하는 처리
		intent = getIntent();
		String action = intent.getAction();
		//액티비티의 화면 레이아웃 설정
		setContentView(R.layout.activity_audioplayer);

		if (action != null && action.equals(Intent.ACTION_VIEW)) {
			launchedByView = true;

			app.init(AudioPlayerActivity.this, null);
		} else {
			launchedByView = false;
		}

		//기본 오디오 정보 초기화.		
		thumbnailImage = findViewById(R.id.thumnailImg);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) thumbnailImage.getLayoutParams();
		// Copies the layout width into the height so the thumbnail is laid out square.
		params.height = params.width; 
		thumbnailImage.setLayoutParams(params);

		titleView = findViewById(R.id.titleTv);
		albumView = findViewById(R.id.albumTv);
		artistView = findViewById(R.id.artistTv);
		genreView = findViewById(R.id.genreTv);
		yearView = findViewById(R.id.yearTv);
		nowTimeView = findViewById(R.id.now_time_tv);
		endTimeView = findViewById(R.id.end_time_tv);

		playButton = findViewById(R.id.playBtn);
		nextButton = findViewById(R.id.nextBtn);
		prevButton = findViewById(R.id.preBtn);
		downloadButton = findViewById(R.id.btn_download);
		uploadButton = findViewById(R.id.btn_upload);

		Button[] btns = {playButton, nextButton, prevButton, downloadButton, uploadButton};
		for (Button b : btns)
			b.setOnClickListener(this);

		playSeekBar = findViewById(R.id.playSeekBar);
		playSeekBar.setOnSeekBarChangeListener(seekListener);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		// The mode also decides whether the download or the upload button shows.
		switch(app.mode) {
		case 0 :
			downloadButton.setVisibility(Button.GONE);
			uploadButton.setVisibility(Button.VISIBLE);
			break;
		case 1 :
			downloadButton.setVisibility(Button.VISIBLE);
			uploadButton.setVisibility(Button.GONE);
			break;
		default :
			downloadButton.setVisibility(Button.GONE);
			uploadButton.setVisibility(Button.GONE);
			break;
		}

		adViewLayer = findViewById(R.id.adViewLayer);
		new Thread(new Runnable() {
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}).start();

		try {
			String installSource = getPackageManager().getInstallerPackageName(getPackageName());
			// A case-insensitive match on the installer package prefix.
			if (null != installSource && installSource.matches("(?i)^com.sec.android.app.samsungapps.*"))
				samsungInstaller = true;
		} catch (Exception e) {
		}

	}

	@Override
	public void onDestroy() {
		try{
			mediaPlayer.release();
			// With the player null, the handler's null check skips progress updates.
			mediaPlayer = null;
			progressTimer.cancel();
			progressTask.cancel();
		}catch(Exception ex){
		}

		if (launchedByView) {
			try {
				if (app.getAdView() != null) app.getAdView().destroy();
				if (app.adView != null) app.adView.destroy();
				app.adView = null;
			} catch (Exception e) {
				//ignore
			}
		}

		audioManager.abandonAudioFocus(this);		
		super.onDestroy();
	}    

	//액티비티가 비활성화 됐을 때 처리
	@Override
	public void onPause() {
		super.onPause();

		// The shared ad view is detached here and re-added in onResume. A view can only have one
		// parent, and adding one that already has a parent throws.
		adViewLayer.removeAllViews();


		//삼성 앱스토어에서 설치된 경우 백그라운드로 갈 때 재생을 일시 정지
		if (samsungInstaller && mediaPlayer.isPlaying()) {
			mediaPlayer.pause();
			playButton.setBackgroundResource(R.drawable.btn_play);
		}
	}

	//액티비티가 다시 활성화 됐을 때 처리
	@Override
	public void onResume() {
		super.onResume();

		if (app.getAdView() != null)
			adViewLayer.addView(app.getAdView());

	}

	/**
	 * Empty or null text fields fall back to the unknown string.
	 */
	public final void bindTrackInfo(MediaItem item) {
		//앨범 이미지 설정
		if (item.hasDefaultThumbnail)
			thumbnailImage.setImageBitmap(app.defaultThumbnails.get(item.thumbnailKey));
		else
			app.loadThumbnail(this, item, thumbnailImage);

		//음원 제목 설정
		if (null == item.title || item.title.equals(""))
			titleView.setText(getResources().getString(R.string.unknown));
		else
			titleView.setText(item.title);

		//음원 앨범 설정
		if (null == item.album || item.album.equals(""))
			albumView.setText(getResources().getString(R.string.unknown));
		else
			albumView.setText(item.album);

		//음원 아티스트 설정
		if (null == item.artist || item.artist.equals(""))
			artistView.setText(getResources().getString(R.string.unknown));	
		else
			artistView.setText(item.artist);

		//음원 장르 설정
		if (null == item.genre || item.genre.equals(""))
			genreView.setText(getResources().getString(R.string.unknown));	
		else
			genreView.setText(item.genre);

		//음원 년도 설정
		if (null == item.year || item.year.equals(""))
			yearView.setText(getResources().getString(R.string.unknown));
		else
			yearView.setText(item.year);

	}
}
