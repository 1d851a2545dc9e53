/*
 * Reads a color resource, using Context.getColor on API 23 and later and the older
 * Resources.getColor below that.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

public class ColorUtil {
    public static int getColor(Context context, int id) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return context.getColor(id);
        }
        return context.getResources().getColor(id);
    }
}
