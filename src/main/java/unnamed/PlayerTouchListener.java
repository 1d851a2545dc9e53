package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.lorvito.hotplayer.VideoPlayerActivity;

/** A tap on the video toggles the controller; showing it restarts the 3 s hide (HIDE_CONTROLLER, 3). */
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
                activity.handler.removeMessages(3);
                activity.handler.sendEmptyMessageDelayed(3, 3000);
            }
        }
        return true;
    }
}
