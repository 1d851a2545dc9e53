package unnamed;

import com.lorvito.hotplayer.HotPlayerActivity;
import com.tnkfactory.ad.TnkAdListener;
import com.tnkfactory.ad.TnkSession;

/** Listener of the reward video: a shown video is used up, so closing it prepares the next one. */
public class VideoAdListener implements TnkAdListener {
    public final HotPlayerActivity activity;

    public VideoAdListener(HotPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClose(int type) {
        TnkSession.prepareVideoAd(activity, "intro_video", this, true);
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
