/*
 * Holds one integer id for each part of a native ad, plus one for its layout. Each public field
 * has a matching getter and setter, with no checks on the values.
 */
package com.torbebex.ad;

public class TorbebexNativeAdInfo {
    /**
     * Each id is a primitive int that starts at 0 until set, so an unset id reads as 0. No setter
     * rejects 0 or negative values.
     */
    public int icon_id;
    public int img_id;
    public int title_id;
    public int desc_id;
    public int rating_id;
    public int cta_id;
    public int vasttag_id;
    public int advertiser_id;
    /**
     * The layout id follows the same rules as the part ids and is set and read independently of
     * them.
     */
    public int layout_id;


    public int getAdvertiser_id() {
        return advertiser_id;
    }

    public void setAdvertiser_id(int advertiser_id) {
        this.advertiser_id = advertiser_id;
    }

    public int getCta_id() {
        return cta_id;
    }

    public void setCta_id(int cta_id) {
        this.cta_id = cta_id;
    }

    public int getDesc_id() {
        return desc_id;
    }

    public void setDesc_id(int desc_id) {
        this.desc_id = desc_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public int getImg_id() {
        return img_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public int getRating_id() {
        return rating_id;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public int getTitle_id() {
        return title_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public int getVasttag_id() {
        return vasttag_id;
    }

    public void setVasttag_id(int vasttag_id) {
        this.vasttag_id = vasttag_id;
    }

    public int getLayout_id() {
        return layout_id;
    }

    public void setLayout_id(int layout_id) {
        this.layout_id = layout_id;
    }
}
