package com.lorvito.hotplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.lorvito.hotplayer.commonUtil.Applications;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.ColorUtil;
import unnamed.MediaItem;
import unnamed.MediaPagerAdapter;
import unnamed.MediaUtils;
import unnamed.UrlInputListener;

/**
 * Shows images in a ViewPager, either the shared app.queue or a single item from an
 * ACTION_VIEW intent. The controller bar hides itself 3 s after it is shown or used.
 */
public class PhotoAlbumActivity extends Activity implements View.OnTouchListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    // UI 컴포넌트 관련 변수
    public ViewPager viewPager;    // 이미지를 표시하는 ViewPager
    public LinearLayout controllerLayout, adViewLayer;  // 컨트롤 버튼, 광고 레이어
    public Button prevButton, nextButton, downloadButton, uploadButton; // 이전/다음 버튼과 다운로드/업로드 버튼
    public Dialog linkDialog;  // 링크 입력 다이얼로그
    public EditText urlEdit;   // URL 입력 필드
    public ProgressBar loadingBar; // 로딩 바 (확인 버튼 클릭 시 표시)

    // 상태 관리 변수
    public boolean isExternalIntent, hasMoved = false, touchStarted = false; // 외부 인텐트로 시작 여부, 터치 상태
    public float downX, downY; // where the current touch went down
    public Applications app;   // 애플리케이션 상태를 관리하는 객체
    public Intent intent;  // 액티비티가 시작된 인텐트

    // 컨트롤러 숨기기용 핸들러
    public final HideControllerHandler handler = new HideControllerHandler(this);

    // 컨트롤 숨기기 핸들러 클래스
    public static class HideControllerHandler extends Handler {
        /**
         * Held weakly so delayed hide messages do not keep a finished activity alive. Messages
         * that arrive after it is collected are dropped.
         */
        public final WeakReference<PhotoAlbumActivity> activityRef;

        public HideControllerHandler(PhotoAlbumActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PhotoAlbumActivity activity = activityRef.get();
            if (activity == null) return;

            // What 0 is the only code: it hides the controller. onClick and onTouch cancel and
            // resend it to restart the 3 s countdown.
            if (msg.what == 0) {
                activity.controllerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android API 16 이상에서 하드웨어 가속 활성화
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }

        app = (Applications) getApplication();
        intent = getIntent();
        String action = intent.getAction();
        setContentView(R.layout.activity_photoalbum);

        // 외부 인텐트로 시작된 경우 처리
        if (action != null && action.equals(Intent.ACTION_VIEW)) {
            isExternalIntent = true;
            app.init(this, null);
        } else {
            isExternalIntent = false;
        }

        // UI 컴포넌트 초기화
        viewPager = findViewById(R.id.viewPager);
        MediaPagerAdapter adapter;

        // 외부 인텐트로 시작된 경우, 해당 미디어 URI로 어댑터 생성
        if (isExternalIntent) {
            ArrayList<MediaItem> externalList = new ArrayList<>();
            MediaItem item = new MediaItem();
            item.source = MediaUtils.getPath(this, intent.getData());
            // A source starting "http:" or "https:" gives type 1, fetched by the adapter. Any other
            // source is a file path and gives type 0.
            item.type = item.source.startsWith("http:") || item.source.startsWith("https:") ? 1 : 0;
            externalList.add(item);
            adapter = new MediaPagerAdapter(this, externalList, R.layout.row_photo);
        } else {
            adapter = new MediaPagerAdapter(this, app.queue, R.layout.row_photo);
        }

        viewPager.setAdapter(adapter);
        // The start page comes from app.currentIndex. onPageSelected and the prev/next buttons
        // keep that index shared with the rest of the app.
        viewPager.setCurrentItem(app.currentIndex);
        viewPager.addOnPageChangeListener(this);
        viewPager.setOnTouchListener(this);
        // Keeps two pages on each side of the current one alive, so short swipes do not rebuild
        // them.
        viewPager.setOffscreenPageLimit(2);

        // 컨트롤러 레이아웃 설정
        controllerLayout = findViewById(R.id.controller);
        prevButton = findViewById(R.id.btn_prev);
        nextButton = findViewById(R.id.btn_next);
        Button linkButton = findViewById(R.id.btn_link);
        downloadButton = findViewById(R.id.btn_download);
        uploadButton = findViewById(R.id.btn_upload);

        // 버튼 클릭 리스너 설정
        for (Button b : new Button[]{prevButton, nextButton, linkButton, downloadButton, uploadButton}) {
            b.setOnClickListener(this);
        }

        // 애플리케이션 설정값에 따라 다운로드/업로드/링크 버튼 표시 설정
        switch (app.mode) {
            case 0:
                downloadButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                linkButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                downloadButton.setVisibility(View.VISIBLE);
                uploadButton.setVisibility(View.GONE);
                linkButton.setVisibility(View.GONE);
                break;
            default:
                downloadButton.setVisibility(View.GONE);
                uploadButton.setVisibility(View.GONE);
                linkButton.setVisibility(View.GONE);
        }

        // 일정 시간 후 컨트롤러 숨기기
        handler.sendEmptyMessageDelayed(0, 3000);

        // 링크 다이얼로그 초기화
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, urlEdit, loadingBar and linkDialog stay null. onClick checks
        // each one for null for this reason.
        if (inflater != null) {
            View dialogView = inflater.inflate(R.layout.dialog_link_image, null);
            urlEdit = dialogView.findViewById(R.id.contentEt);
            urlEdit.setOnEditorActionListener(new UrlInputListener(this));

            ListView listView = dialogView.findViewById(R.id.listView);
            Button okButton = dialogView.findViewById(R.id.btn_confirm);
            Button cancelButton = dialogView.findViewById(R.id.btn_cancel);
            loadingBar = dialogView.findViewById(R.id.loadingBar);
            loadingBar.setVisibility(View.GONE);
            okButton.setOnClickListener(PhotoAlbumActivity.this);
            cancelButton.setOnClickListener(PhotoAlbumActivity.this);

            // The list starts empty, so the dialog's ListView shows no rows until this list is
            // filled.
            ArrayList<String> list = new ArrayList<>();
            listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, list));

            // Transparent window background so only the inflated layout is visible, not the dialog
            // frame.
            linkDialog = new Dialog(this, R.style.CustomDialog);
            if (linkDialog.getWindow() != null) {
                linkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(ColorUtil.getColor(this, android.R.color.transparent)));
            }
            linkDialog.setContentView(dialogView);
        }

        // 광고 표시 레이아웃 설정
        adViewLayer = findViewById(R.id.adViewLayer);

        // 외부 인텐트로 시작된 경우 이동/다운로드/업로드 버튼 숨기기
        if (isExternalIntent) {
            // This runs after the mode switch, so it wins over it. linkButton is not touched
            // here and keeps whatever visibility the switch gave it.
            prevButton.setVisibility(View.GONE);
            nextButton.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
            uploadButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // 외부 인텐트로 시작된 경우 광고 정리
        if (isExternalIntent) {
            // Ads are destroyed only for external launches. Any exception is swallowed so that
            // super.onDestroy() is always reached.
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
        super.onDestroy();
    }

    // 버튼 클릭 처리 (OnClickListener 구현)
    @Override
    public void onClick(View v) {
        // 컨트롤러 자동 숨기기 타이머 재시작
        handler.removeMessages(0);
        // Every click, including dialog buttons, restarts the 3 s auto-hide.
        handler.sendEmptyMessageDelayed(0, 3000);

        switch (v.getId()) {
            case R.id.btn_cancel:  // 취소
                if (urlEdit != null) {
                    urlEdit.setText("");
                }
                if (loadingBar != null) {
                    loadingBar.setVisibility(View.GONE);
                }
                if (linkDialog != null) {
                    linkDialog.dismiss();
                }
                break;
            case R.id.btn_confirm:  // 확인
                // The loading bar appears only for non-empty text. Empty input leaves it hidden
                // and the dialog open.
                if (urlEdit != null && !urlEdit.getText().toString().equals("")) {
                    if (loadingBar != null) {
                        loadingBar.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.btn_link:    // 링크
                if (linkDialog != null) linkDialog.show();
                break;
            case R.id.btn_prev:    // 이전
                // Wraps around: with 5 items, prev from 0 goes to 4. With an empty queue the index
                // becomes -1.
                app.currentIndex--;
                if (app.currentIndex < 0) {
                    app.currentIndex = app.queue.size() - 1;
                }
                viewPager.setCurrentItem(app.currentIndex, true);
                break;
            case R.id.btn_next:    // 다음
                app.currentIndex++;
                // Wraps around: with 5 items, next from 4 goes to 0.
                if (app.currentIndex > app.queue.size() - 1) {
                    app.currentIndex = 0;
                }
                viewPager.setCurrentItem(app.currentIndex, true);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad view comes from app and can have only one parent. It is detached here so that
        // onResume, or another screen, can attach it again.
        adViewLayer.removeAllViews();  // 광고 레이어 제거
    }

    @Override
    public void onResume() {
        super.onResume();
        if (app.getAdView() != null) {
            adViewLayer.addView(app.getAdView());  // 광고 다시 추가
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 페이지 스크롤 상태 변경 시 호출 (사용하지 않음)
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the shared index equal to the visible page, so prev/next step from what the user
        // swiped to.
        app.currentIndex = position;      // 선택된 페이지 위치 저장
    }

    // 터치 이벤트 처리
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tells a tap from a drag: a MOVE past the touch slop between DOWN and UP marks the
        // gesture as a drag.
        // Returns false so ViewPager still gets every event and swiping keeps working.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStarted = true;
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only a tap toggles the controller. Showing it restarts the 3 s hide. Hiding
                // leaves any pending hide message, which just sets GONE again.
                if (touchStarted && !hasMoved) {
                    if (controllerLayout.getVisibility() == View.VISIBLE) {
                        controllerLayout.setVisibility(View.GONE);
                    } else {
                        controllerLayout.setVisibility(View.VISIBLE);
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 3000);
                    }
                }
                // Reset on every UP so the next gesture starts clean.
                touchStarted = false;
                hasMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(this).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) > slop || Math.abs(event.getY() - downY) > slop) hasMoved = true;
                break;
            default:
                break;
        }
        return false;
    }
}
