// Stand-in for the Tnk ad SDK's NativeAdManager (the Tnk SDK and its ad server are not rebuilt
// here): prepareAds with a placement and a count of at least one fills `ads` with that many plain
// placeholder ads and answers onLoad; otherwise it answers onFailure(TnkSession.ERROR_NO_AD).
// nextAdItem hands the ads out in turn; detachAll takes them off their layouts.
package com.tnkfactory.ad;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager {
    /** The ads the last prepareAds received. */
    public final List<NativeAdItem> ads = new ArrayList<>();
    private final String placement;
    private final int adCount;
    private NativeAdManagerListener listener;
    private int next;

    public NativeAdManager(Context context, String placement, int style, int adCount) {
        this.placement = placement;
        this.adCount = adCount;
    }

    public void setManagerListener(NativeAdManagerListener listener) {
        this.listener = listener;
    }

    public void prepareAds() {
        ads.clear();
        next = 0;
        if (placement == null || placement.isEmpty() || adCount < 1) {
            if (listener != null) listener.onFailure(TnkSession.ERROR_NO_AD);
            return;
        }
        for (int i = 1; i <= adCount; i++) ads.add(new NativeAdItem("Tnk AD " + i, placement + " ad " + i, 0));
        if (listener != null) listener.onLoad();
    }

    public int getUniqueAdCount() {
        return ads.size();
    }

    public NativeAdItem nextAdItem() {
        return ads.isEmpty() ? null : ads.get(next++ % ads.size());
    }

    public void detachAll() {
        for (NativeAdItem item : ads) item.detachLayout();
    }
}
