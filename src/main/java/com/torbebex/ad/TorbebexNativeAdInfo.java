/*
 * Holds, as plain public int fields, the resource ids a native ad is bound with; each getter and
 * setter only reads or writes its field, so writing a field directly has the same effect. Every id
 * is 0 until it is set.
 */
package com.torbebex.ad;

/**
 * The caller's layout for a native ad and the ids of the views in it that the ad is bound to.
 */
public class TorbebexNativeAdInfo {
    /**
     * Layout inflated for the ad; the ids below name views inside it.
     */
    public int layout_id;
    public int icon_id;
    public int img_id;
    public int title_id;
    public int desc_id;
    public int cta_id;
    public int rating_id;
    /**
     * Like the other ids, it is not checked here against the layout.
     */
    public int advertiser_id;

    public int getLayout_id() {
        return layout_id;
    }

    public int getIcon_id() {
        return icon_id;
    }

    public int getImg_id() {
        return img_id;
    }

    public int getTitle_id() {
        return title_id;
    }

    public int getDesc_id() {
        return desc_id;
    }

    public int getCta_id() {
        return cta_id;
    }

    public int getRating_id() {
        return rating_id;
    }

    public int getAdvertiser_id() {
        return advertiser_id;
    }

    /* setter */
    public void setLayout_id(int layout_id) {
        this.layout_id = layout_id;
    }

    public void setIcon_id(int icon_id) {
        this.icon_id = icon_id;
    }

    public void setImg_id(int img_id) {
        this.img_id = img_id;
    }

    public void setTitle_id(int title_id) {
        this.title_id = title_id;
    }

    public void setDesc_id(int desc_id) {
        this.desc_id = desc_id;
    }

    public void setCta_id(int cta_id) {
        this.cta_id = cta_id;
    }

    public void setRating_id(int rating_id) {
        this.rating_id = rating_id;
    }

    public void setAdvertiser_id(int advertiser_id) {
        this.advertiser_id = advertiser_id;
    }
}
