package unnamed;

import android.location.Location;

public interface LocationUpdateListener {
    void onLocationChanged(Location location);
}
