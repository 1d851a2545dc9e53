// Stand-in for Google's IMA ads loader (the IMA SDK is not served here): reads the VAST response of
// a request on the main thread, as the loader answers later; an ad with a duration answers
// "ads manager loaded", an empty or invalid VAST or one with no ad answers the loader's error.
// No network: a request by tag URL is not served.
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent);
    }

    private final AdDisplayContainer container;
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<>();
    private final List<AdsLoadedListener> loadedListeners = new ArrayList<>();

    AdsLoader(AdDisplayContainer container) {
        this.container = container;
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void requestAds(AdsRequest request) {
        final String vast = request.getAdsResponse();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdsManager manager;
                try {
                    manager = parse(vast);
                } catch (Exception e) {
                    AdErrorEvent event = new AdErrorEvent(new AdError("Invalid VAST response: " + e.getMessage()));
                    for (AdErrorEvent.AdErrorListener l : new ArrayList<>(errorListeners)) l.onAdError(event);
                    return;
                }
                AdsManagerLoadedEvent event = new AdsManagerLoadedEvent(manager);
                for (AdsLoadedListener l : new ArrayList<>(loadedListeners)) l.onAdsManagerLoaded(event);
            }
        });
    }

    private AdsManager parse(String vast) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(vast)));
        NodeList ads = doc.getElementsByTagName("Ad");
        if (ads.getLength() == 0) throw new Exception("no ad");
        Element ad = (Element) ads.item(0);
        String[] hms = text(ad, "Duration").split(":");
        long ms = (long) ((Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2])) * 1000);
        NodeList media = ad.getElementsByTagName("MediaFile");
        String title = ad.getElementsByTagName("AdTitle").getLength() > 0 ? text(ad, "AdTitle") : "Ad";
        return new AdsManager(container, title, media.getLength() > 0 ? text(ad, "MediaFile") : null, ms);
    }

    private static String text(Element parent, String tag) throws Exception {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) throw new Exception("no " + tag);
        return nodes.item(0).getTextContent().trim();
    }
}
