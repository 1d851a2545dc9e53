package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.lorvito.hotplayer.PhotoAlbumActivity;
import com.lorvito.hotplayer.R;

/** The URL field's editor action does what the dialog's confirm button does. */
public class UrlInputListener implements TextView.OnEditorActionListener {
    public final PhotoAlbumActivity activity;

    public UrlInputListener(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        activity.onClick(activity.linkDialog.findViewById(R.id.btn_confirm));
        return true;
    }
}
