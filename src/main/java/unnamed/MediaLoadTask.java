package unnamed;

import android.os.AsyncTask;
import android.os.Handler;

import com.lorvito.hotplayer.HotPlayerActivity;
import com.lorvito.hotplayer.R;

import java.util.ArrayList;

/**
 * Loads the device's media of the kind the pressed button names (btn_video 0, btn_audio 1,
 * btn_image 2) off the UI thread, then puts the rows into app.queue and sends 1 (show the
 * list layer, which refreshes the grid).
 */
public class MediaLoadTask extends AsyncTask<Integer, Void, ArrayList<MediaItem>> {
    public final HotPlayerActivity activity;
    public final Handler handler;

    public MediaLoadTask(HotPlayerActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    protected ArrayList<MediaItem> doInBackground(Integer... vids) {
        int vid = vids[0];
        int kind = vid == R.id.btn_video ? 0 : vid == R.id.btn_audio ? 1 : 2;
        ArrayList<MediaItem> items = new ArrayList<>();
        MediaUtils.loadMediaItems(vid, kind, activity.getContentResolver(), items);
        return items;
    }

    @Override
    protected void onPostExecute(ArrayList<MediaItem> items) {
        activity.app.queue.clear();
        activity.app.queue.addAll(items);
        handler.sendEmptyMessage(1);
    }
}
