// Stand-in for the Cauly SDK's native (custom) ad (the Cauly SDK and its ad server are not served
// here). A request with an app code makes the asked number of placeholder ads - an "id", an "image"
// (the file: URL of a solid-colour PNG marked "AD" at the adRatio size, written to the app's cache
// folder) and a "linkUrl" - and answers onLoadedAd (chargeable); without an app code it answers
// onFailedAd. Both come on the main thread. Impressions are recorded, not sent. No network.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CaulyCustomAd {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyCustomAdListener listener;
    private ArrayList<HashMap<String, Object>> ads;
    private int adType;
    private final ArrayList<String> impressions = new ArrayList<>();

    public CaulyCustomAd(Context context) {
        this.context = context;
    }

    public void setAdInfo(CaulyAdInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setCustomAdListener(CaulyCustomAdListener listener) {
        this.listener = listener;
    }

    public void requestAdData(final int adType, final int count) {
        this.adType = adType;
        main.post(new Runnable() {
            public void run() {
                if (listener == null) return;
                if (adInfo == null || !adInfo.hasAppCode()) {
                    listener.onFailedAd(CaulyAdInfo.ERROR_NO_APP_CODE, "no app code");
                    return;
                }
                try {
                    String image = writeImage(new File(context.getCacheDir(), "cauly_ad_" + adType + ".png"));
                    ads = new ArrayList<>();
                    for (int i = 0; i < count; i++) {
                        HashMap<String, Object> ad = new HashMap<>();
                        ad.put("id", adInfo.appCode + "-" + adType + "-" + i);
                        ad.put("image", image);
                        ad.put("linkUrl", "https://example.com/");
                        ads.add(ad);
                    }
                    listener.onLoadedAd(true);
                } catch (Exception e) {
                    listener.onFailedAd(-1, String.valueOf(e));
                }
            }
        });
    }

    /** Draws the placeholder image into the file and gives its URL. */
    private String writeImage(File file) throws IOException {
        String[] ratio = String.valueOf(adInfo.options.get("adRatio")).split("x");
        int w = Integer.parseInt(ratio[0]), h = Integer.parseInt(ratio[1]);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(CaulyAdInfo.COLOR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("AD", w / 2f, h / 2f + h / 12f, paint);
        try (FileOutputStream png = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        return file.toURI().toString();
    }

    /** The ads of the last answered request, or null before one. */
    public ArrayList<HashMap<String, Object>> getAdsList() {
        return ads;
    }

    /** Records the shown ad's impression. */
    public void sendImpressInform(String id) {
        impressions.add(id);
    }

    public void cancel() {
        main.removeCallbacksAndMessages(null);
        listener = null;
    }
}
