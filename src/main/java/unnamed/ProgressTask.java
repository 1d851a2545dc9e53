package unnamed;

import com.lorvito.hotplayer.VideoPlayerActivity;

import java.util.TimerTask;

/** Runs on the player's Timer: asks the UI thread to refresh (REFRESH) unless the user is seeking. */
public class ProgressTask extends TimerTask {
    public final VideoPlayerActivity activity;

    public ProgressTask(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isSeeking) {
            activity.handler.sendEmptyMessage(VideoPlayerActivity.REFRESH);
        }
    }
}
