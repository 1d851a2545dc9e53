/*
 * Holds the content of one native ad creative as plain string fields, along with a list of tracker
 * maps. Each field can be reached either directly, because it is public, or through its getter and
 * setter, and both routes use the same storage. Nothing here validates, converts or copies values.
 * Fields stay null until something sets them.
 */
package com.torbebex.ad;

import java.util.ArrayList;
import java.util.HashMap;

public class TorbebexNativeAdCreativeInfo {

    public String advertiser;
    public String description;
    public String headline;
    /**
     * Icon and main image sizes are kept as text, exactly as stored; any numeric use needs parsing
     * and must cope with null or non-numeric values.
     */
    public String icon_height;
    public String icon_url;
    public String icon_width;
    public String main_height;
    public String main_url;
    public String main_width;
    /**
     * The rating is also text, so comparing or displaying it as a number needs the same parsing
     * and null handling.
     */
    public String rating;
    public String vasttag;
    public String cta;
    public String type;
    /**
     * Each map holds one tracker's string key-value pairs. The list is null until setTrackerslist
     * is called, so readers must check for null before iterating.
     */
    public ArrayList<HashMap<String,String>> trackerslist = null;

    public String click_url;

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getIcon_height() {
        return icon_height;
    }

    public void setIcon_height(String icon_height) {
        this.icon_height = icon_height;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getIcon_width() {
        return icon_width;
    }

    public void setIcon_width(String icon_width) {
        this.icon_width = icon_width;
    }

    public String getMain_height() {
        return main_height;
    }

    public void setMain_height(String main_height) {
        this.main_height = main_height;
    }

    public String getMain_url() {
        return main_url;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public String getMain_width() {
        return main_width;
    }

    public void setMain_width(String main_width) {
        this.main_width = main_width;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVasttag() {
        return vasttag;
    }

    public void setVasttag(String vasttag) {
        this.vasttag = vasttag;
    }

    public String getCta() {
        return cta;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ArrayList<HashMap<String,String>> getTrackerslist() {
        return trackerslist;
    }

    /**
     * Stores the caller's list reference itself, not a copy, so later changes to that list show
     * through getTrackerslist and the reverse.
     */
    public void setTrackerslist(ArrayList<HashMap<String,String>> trackerslist) {
        this.trackerslist = trackerslist;
    }
}
