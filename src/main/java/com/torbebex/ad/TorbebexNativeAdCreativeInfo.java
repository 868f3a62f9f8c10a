/*
 * Holds the fields of one native ad creative as plain strings, plus a list of tracker maps. Sizes
 * and the rating are stored as strings and not parsed, so any reader must convert them itself.
 * Each getter and setter reads or writes its public field directly, with no checks, so a null or
 * empty value passes through unchanged. The fields are public as well, so they can also be set
 * without the setters.
 */
package com.torbebex.ad;

import java.util.ArrayList;
import java.util.HashMap;

public class TorbebexNativeAdCreativeInfo {
    public String headline;
    public String description;
    public String advertiser;
    public String cta;
    public String rating;
    /**
     * The icon URL comes with its width and height, kept as strings; main_url, main_width and
     * main_height follow the same pattern for the main image.
     */
    public String icon_url;
    public String icon_width;
    public String icon_height;
    public String main_url;
    public String main_width;
    public String main_height;
    public String type;
    public String click_url;
    public String vasttag;
    /**
     * Null until setTrackerslist is called. Each entry maps string keys to string values.
     */
    public ArrayList<HashMap<String, String>> trackerslist = null;


    public String getHeadline() {
        return headline;
    }

    public String getDescription() {
        return description;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getCta() {
        return cta;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getIcon_width() {
        return icon_width;
    }

    public String getIcon_height() {
        return icon_height;
    }

    public String getMain_url() {
        return main_url;
    }

    public String getMain_width() {
        return main_width;
    }

    public String getMain_height() {
        return main_height;
    }

    public String getType() {
        return type;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getRating() {
        return rating;
    }

    public String getVasttag() { return vasttag; }

    /**
     * Returns the stored list object itself, so a change the caller makes to it changes this
     * creative's list.
     */
    public ArrayList<HashMap<String, String>> getTrackerslist() {
        return trackerslist;
    }



    /* setter */
    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAdvertiser(String advertiser) {
        this.advertiser = advertiser;
    }

    public void setCta(String cta) {
        this.cta = cta;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setIcon_width(String icon_width) {
        this.icon_width = icon_width;
    }

    public void setIcon_height(String icon_height) {
        this.icon_height = icon_height;
    }

    public void setMain_url(String main_url) {
        this.main_url = main_url;
    }

    public void setMain_width(String main_width) {
        this.main_width = main_width;
    }

    public void setMain_height(String main_height) {
        this.main_height = main_height;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setVasttag(String vasttag) {
        this.vasttag = vasttag;
    }

    /**
     * Stores the reference it is given, so the caller and this object share one list.
     */
    public void setTrackerslist(ArrayList<HashMap<String, String>> trackerslist) {
        this.trackerslist = trackerslist;
    }
}
