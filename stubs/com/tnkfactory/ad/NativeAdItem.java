// Stand-in for the Tnk ad SDK's NativeAdItem (the Tnk SDK and its ad server are not rebuilt here):
// one native ad, a plain placeholder with a title, a text, an icon and a cover drawn in code, and
// the action type of its click (0 opens the ad's page; other types are the app-install campaigns
// the Tnk server may send). attachLayout makes the ad's layout clickable and reports the ad shown.
package com.tnkfactory.ad;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAdItem {
    private final String title;
    private final String description;
    private final int actionType;
    private Bitmap iconImage;
    private Bitmap coverImage;
    NativeAdListener listener;
    ViewGroup layout;

    public NativeAdItem(String title, String description, int actionType) {
        this.title = title;
        this.description = description;
        this.actionType = actionType;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getActionType() {
        return actionType;
    }

    public Bitmap getIconImage() {
        if (iconImage == null) iconImage = solid(96, 96, Color.rgb(0xEF, 0x6C, 0x00));
        return iconImage;
    }

    public Bitmap getCoverImage() {
        if (coverImage == null) coverImage = solid(640, 960, Color.rgb(0x2E, 0x7D, 0x32));
        return coverImage;
    }

    public JSONObject getData() {
        JSONObject data = new JSONObject();
        try {
            data.put("title", title).put("description", description).put("action_type", actionType);
        } catch (JSONException e) {
        }
        return data;
    }

    public void attachLayout(ViewGroup layout) {
        this.layout = layout;
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                NativeAdItem.this.onClick(v);
            }
        });
        if (listener != null) listener.onShow();
    }

    public void onClick(View view) {
        if (listener != null) listener.onClick();
    }

    void detachLayout() {
        if (layout != null) layout.setOnClickListener(null);
        layout = null;
    }

    private static Bitmap solid(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }
}
