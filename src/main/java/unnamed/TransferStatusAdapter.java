package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lorvito.hotplayer.R;

import java.util.List;

/** The status list: a title and a state per finished transfer. */
public class TransferStatusAdapter extends ArrayAdapter<MediaItem> {
    public final int resource;

    public TransferStatusAdapter(Context context, int resource, List<MediaItem> items) {
        super(context, resource, items);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        ((TextView) row.findViewById(R.id.row_title)).setText(getItem(position).title);
        ((TextView) row.findViewById(R.id.row_state)).setText(R.string.download_complite_msg);
        return row;
    }
}
