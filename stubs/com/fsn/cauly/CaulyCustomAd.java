// Stand-in for the Cauly SDK's native (custom) ad (the Cauly SDK and its ad server are not served
// here). A request with an app code makes the asked number of placeholder ads - an "id", an "image"
// (the http URL of a solid-colour PNG marked "AD" at the adRatio size, served by the stand-in's own
// image host on the loopback address) and a "linkUrl" - and answers onLoadedAd (chargeable); without
// an app code it answers onFailedAd. Both come on the main thread. Impressions are recorded, not sent.
package com.fsn.cauly;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CaulyCustomAd {
    private static HttpServer imageHost;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaulyAdInfo adInfo;
    private CaulyCustomAdListener listener;
    private ArrayList<HashMap<String, Object>> ads;
    private int adType;
    private final ArrayList<String> impressions = new ArrayList<>();

    public CaulyCustomAd(Context context) {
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
                    String image = serve("/cauly_ad_" + adType + ".png", makeImage());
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

    private byte[] makeImage() {
        String[] ratio = String.valueOf(adInfo.options.get("adRatio")).split("x");
        int w = ratio.length == 2 ? Integer.parseInt(ratio[0]) : 720, h = ratio.length == 2 ? Integer.parseInt(ratio[1]) : 720;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(CaulyAdInfo.COLOR);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(h / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("AD", w / 2f, h / 2f + h / 12f, paint);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Puts the image on the stand-in's image host (started on first use) and gives its URL. */
    private static synchronized String serve(String path, byte[] png) throws IOException {
        if (imageHost == null) {
            imageHost = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            imageHost.createContext("/", new HttpHandler() {
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body = images.get(exchange.getRequestURI().getPath());
                    exchange.getResponseHeaders().set("Content-Type", "image/png");
                    exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                    if (body != null) exchange.getResponseBody().write(body);
                    exchange.close();
                }
            });
            imageHost.start();
        }
        images.put(path, png);
        InetSocketAddress address = imageHost.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + path;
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
