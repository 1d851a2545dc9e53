package com.lorvito.hotplayer.commonUtil;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.Toast;

import com.lorvito.hotplayer.AudioPlayerActivity;
import com.lorvito.hotplayer.R;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MediaItem;
import unnamed.MediaPagerAdapter;

/**
 * State shared by the screens: the mode (0 local, 1 tcloud, 2 upnp, 3 status), the
 * list the grid shows and the players step through (queue, at currentIndex),
 * finished transfers, the shared banner and the screen in front (context, handler).
 */
public class Applications extends Application {
    public int adState;
    public String userId;
    public int mode;
    public int currentIndex;
    public final ArrayList<MediaItem> queue = new ArrayList<>();
    public final ArrayList<MediaItem> completedQueue = new ArrayList<>();
    public SharedPreferences prefs;
    public Activity context;
    public Handler handler;
    public MoPubView adView;
    public MoPubInterstitial interstitialAd;
    /** Default thumbnails by drawable id, decoded once. */
    public final HashMap<Integer, Bitmap> defaultThumbnails = new HashMap<>();

    /** Download finished: success lists it and sends 2 (refresh) then 3 (toast), failure sends 4. */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            MediaItem item = null;
            try (Cursor cursor = dm.query(new DownloadManager.Query().setFilterById(id))) {
                if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    item = new MediaItem();
                    item.title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                    item.dataPath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                }
            }
            if (handler == null) return;
            if (item != null) {
                completedQueue.add(item);
                handler.sendEmptyMessage(2);
                handler.sendEmptyMessage(3);
            } else {
                handler.sendEmptyMessage(4);
            }
        }
    };

    public void init(Activity activity, Handler handler) {
        setContext(activity, handler);
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        if (adView == null) {
            adView = new MoPubView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_unit_id));
            adView.loadAd();
        }
    }

    public void setContext(Activity activity, Handler handler) {
        this.context = activity;
        this.handler = handler;
    }

    public MoPubView getAdView() {
        return adView;
    }

    public void showToast(String message) {
        Toast.makeText(context != null ? context : this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the item's own picture (the image, the album art in an audio row's path, a frame of
     * the video) decoded off the UI thread; without one, the kind's default thumbnail, marking the
     * item so later views take the default at once.
     */
    public void loadThumbnail(final Activity player, final MediaItem item, final ImageView imageView) {
        imageView.setTag(item);
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                if (item.path == null || item.path.isEmpty()) return null;
                if (item.kind == 0) return ThumbnailUtils.createVideoThumbnail(item.path, MediaStore.Video.Thumbnails.MINI_KIND);
                return MediaPagerAdapter.decodeFile(item.path, 256);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    // The audio player's items are audio even when opened by ACTION_VIEW without a row.
                    int kind = player instanceof AudioPlayerActivity ? 1 : item.kind;
                    int key = kind == 0 ? R.drawable.thumb_video : kind == 1 ? R.drawable.thumb_audio : R.drawable.thumb_image;
                    if (!defaultThumbnails.containsKey(key)) {
                        defaultThumbnails.put(key, BitmapFactory.decodeResource(getResources(), key));
                    }
                    item.hasDefaultThumbnail = true;
                    item.thumbnailKey = key;
                    bitmap = defaultThumbnails.get(key);
                }
                if (imageView.getTag() == item) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
