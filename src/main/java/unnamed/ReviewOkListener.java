package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;

import com.lorvito.hotplayer.HotPlayerActivity;

/** Review "OK": stores REVIEW, opens this package's store page and exits as the second back press does. */
public class ReviewOkListener implements DialogInterface.OnClickListener {
    public final HotPlayerActivity activity;

    public ReviewOkListener(HotPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.app.prefs.edit().putBoolean("REVIEW", true).apply();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        if (activity.checkReview()) {
            activity.finish();
            Process.killProcess(Process.myPid());
        }
    }
}
