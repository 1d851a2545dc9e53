package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * A page per item showing its image: a file path (local rows carry it in path, others in source)
 * decoded at once, or an http(s) URL (type 1) fetched off the UI thread.
 */
public class MediaPagerAdapter extends PagerAdapter {
    public final Context context;
    public final ArrayList<MediaItem> items;
    public final int layout;

    public MediaPagerAdapter(Context context, ArrayList<MediaItem> items, int layout) {
        this.context = context;
        this.items = items;
        this.layout = layout;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ImageView page = (ImageView) LayoutInflater.from(context).inflate(layout, container, false);
        MediaItem item = items.get(position);
        final String src = item.source != null ? item.source : item.path;
        if (item.type == 1) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    try (InputStream in = new URL(src).openStream()) {
                        return BitmapFactory.decodeStream(in);
                    } catch (Exception e) {
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    page.setImageBitmap(bitmap);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            page.setImageBitmap(decodeFile(src, 1024));
        }
        container.addView(page);
        return page;
    }

    /** Decodes a file scaled down by powers of two until its longer side is at most max. */
    public static Bitmap decodeFile(String path, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > max) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
