/*
 * Fills grid cells from a list of MediaItems, reusing recycled cells. An item already marked as
 * having a default thumbnail gets the cached bitmap at once. Any other item goes through
 * Applications.loadThumbnail, which decodes off the UI thread and sets the image only if the view
 * is still tagged with the same item.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvito.hotplayer.R;
import com.lorvito.hotplayer.commonUtil.Applications;

import java.util.List;

/** The media grid: a thumbnail and a title per item. */
public class FileGridAdapter extends ArrayAdapter<MediaItem> {
    public final Activity activity;
    public final int resource;

    public FileGridAdapter(Activity activity, int resource, List<MediaItem> items) {
        super(activity, resource, items);
        this.activity = activity;
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when one is given and inflates a new one only otherwise.
        View row = convertView != null ? convertView : activity.getLayoutInflater().inflate(resource, parent, false);
        MediaItem item = getItem(position);
        Applications app = (Applications) activity.getApplication();
        ImageView thumbnail = row.findViewById(R.id.row_thumb);
        // thumbnailKey is set together with hasDefaultThumbnail, so this lookup finds the bitmap
        // cached when the item was marked.
        if (item.hasDefaultThumbnail) {
            thumbnail.setImageBitmap(app.defaultThumbnails.get(item.thumbnailKey));
        } else {
            app.loadThumbnail(activity, item, thumbnail);
        }
        ((TextView) row.findViewById(R.id.row_title)).setText(item.title);
        return row;
    }
}
