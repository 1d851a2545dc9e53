package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorvito.hotplayer.VideoPlayerActivity;

/** A tap on the video toggles the controller; showing it restarts the 3 s hide (HIDE_CONTROLLER). */
public class PlayerTouchListener implements View.OnTouchListener {
    public final VideoPlayerActivity activity;

    public PlayerTouchListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (activity.controllerLayout.getVisibility() == View.VISIBLE) {
                activity.controllerLayout.setVisibility(View.GONE);
            } else {
                activity.controllerLayout.setVisibility(View.VISIBLE);
                activity.handler.removeMessages(VideoPlayerActivity.HIDE_CONTROLLER);
                activity.handler.sendEmptyMessageDelayed(VideoPlayerActivity.HIDE_CONTROLLER, 3000);
            }
        }
        return true;
    }
}
