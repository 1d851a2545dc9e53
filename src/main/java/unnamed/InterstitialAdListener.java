package unnamed;

import android.os.Process;

import com.lorvito.hotplayer.HotPlayerActivity;
import com.tnkfactory.ad.TnkAdListener;

/** Listener of the exit ad: closing it with its exit choice exits as the second back press does. */
public class InterstitialAdListener implements TnkAdListener {
    public final HotPlayerActivity activity;

    public InterstitialAdListener(HotPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(int type) {
        if (type == CLOSE_EXIT && activity.checkReview()) {
            activity.finish();
            Process.killProcess(Process.myPid());
        }
    }

    @Override
    public void onFailure(int errCode) {
    }

    @Override
    public void onLoad() {
    }

    @Override
    public void onShow() {
    }
}
