package unnamed;

import android.content.DialogInterface;
import android.os.Process;
import android.text.format.DateUtils;

import com.lorvito.hotplayer.HotPlayerActivity;

/** Review "Later": the question is due again a week from now; exits as the second back press does. */
public class ReviewLaterListener implements DialogInterface.OnClickListener {
    public final HotPlayerActivity activity;

    public ReviewLaterListener(HotPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.prefs.edit().putLong("REVIEW_DATE", System.currentTimeMillis() + DateUtils.WEEK_IN_MILLIS).apply();
        if (activity.checkReview()) {
            activity.finish();
            Process.killProcess(Process.myPid());
        }
    }
}
