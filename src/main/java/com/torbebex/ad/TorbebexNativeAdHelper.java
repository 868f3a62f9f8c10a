/*
 * Keeps a process-wide registry, keyed first by parent ViewGroup and then by position, that pairs
 * each registered TorbebexNativeAdView with a RelativeLayout container. newInstance must run
 * first: it creates the singleton and both maps, and before that add does nothing, isAdPlacement
 * returns false and getAdView returns null. add registers an ad and a fresh container for a
 * position, and getAdView later attaches the ad to that container and returns it. The getImage
 * overloads download a bitmap on a new thread, wait for that thread to end, and pass the result
 * through the shared bitmap field.
 */
package com.torbebex.ad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class TorbebexNativeAdHelper {

    /**
     * Parallel maps: add creates the inner maps of both for a new parent at the same time, and
     * stores a position in both.
     */
    public static Map<ViewGroup, HashMap<Integer, TorbebexNativeAdView>> adViews;
    public static Map<ViewGroup, HashMap<Integer, RelativeLayout>> adLayouts;

    public static TorbebexNativeAdHelper instance = null;

    public Bitmap bitmap;


    /**
     * Both maps are created only along with the instance, so later calls return the same instance
     * and keep every registration made so far.
     */
    public static TorbebexNativeAdHelper newInstance() {
        if (instance == null) {
            instance = new TorbebexNativeAdHelper();
            TorbebexNativeAdHelper.adViews = new HashMap<ViewGroup, HashMap<Integer, TorbebexNativeAdView>>();
            TorbebexNativeAdHelper.adLayouts = new HashMap<ViewGroup, HashMap<Integer, RelativeLayout>>();
        }
        return instance;
    }

    /**
     * True only when an ad is registered for this exact parent and position.
     */
    public boolean isAdPlacement(ViewGroup parentView, int position) {
        if ((null != adViews) && (adViews.containsKey(parentView))) {
            HashMap<Integer, TorbebexNativeAdView> positions = adViews.get(parentView);
            if (null != positions) {
                if (positions.containsKey(position)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * With a null context the parent's maps are still created, but nothing is stored for the
     * position.
     */
    public void add(Context context, ViewGroup parentView, int position, TorbebexNativeAdView ad) {
        if (null != adViews) {
            if (!adViews.containsKey(parentView)) {
                HashMap<Integer, TorbebexNativeAdView> positions = new HashMap<Integer, TorbebexNativeAdView>();

                adViews.put(parentView, positions);

                HashMap<Integer, RelativeLayout> adLayouts_positions = new HashMap<Integer, RelativeLayout>();
                adLayouts.put(parentView, adLayouts_positions);
            }

            if (context != null) {
                RelativeLayout adLayout = new RelativeLayout(context);
                adLayouts.get(parentView).put(position, adLayout);
                HashMap<Integer, TorbebexNativeAdView> positions = adViews.get(parentView);
                // Registering the same position twice, say position 3, destroys the old ad and
                // gives the new ad a new, empty container.
                if (positions.containsKey(position)) {
                    positions.get(position).destroy();
                }

                positions.put(position, ad);
            }
        }
    }

    /**
     * The parent must already be registered for the method to do anything. It then calls
     * checkImpression on emptyAd, which must not be null, and returns the position's container.
     * That container is null for a position never added. A pending ad is not attached, so its
     * empty container is returned.
     */
    public View getAdView(ViewGroup parentView, int position, View convertView, TorbebexNativeAdView emptyAd) {
        if ((null != adViews) && (adViews.containsKey(parentView))) {
            HashMap<Integer, TorbebexNativeAdView> positions = adViews.get(parentView);
            HashMap<Integer, RelativeLayout> adLayouts_positions = adLayouts.get(parentView);

            if ((null != positions) && (null != adLayouts_positions)) {
                RelativeLayout adLayout = adLayouts_positions.get(position);
                if (positions.containsKey(position)) {
                    if (!positions.get(position).isPending) {
                        positions.get(position).attachToViewGroup(adLayout);
                    }
                }
                emptyAd.checkImpression();
                return adLayout;
            }
        }
        return null;
    }

    public Bitmap getImage(String imgUrl) {
        // The download runs on its own thread, which keeps network I/O off the calling thread as
        // Android requires on the main thread. join still makes the whole call block until the
        // download ends.
        final Thread t = new Thread() {
            public void run() {
                try {
                    URL newUrl = new URL(imgUrl);
                    HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);

                } catch (Exception e) {
                    bitmap = null;
                    return;
                }
            }
        };
        t.start();
        try {
            t.join();
        } catch (Exception e) {

        }

        // On failure this is null. If join is interrupted, it is whatever the shared field holds
        // at that moment, which may come from an earlier download by either overload.
        return bitmap;
    }

    /**
     * Blocks the caller until the download thread ends. On failure the image is cleared.
     */
    public void getImage(ImageView img, String imgUrl) {
        final Thread t = new Thread() {
            public void run() {
                try {
                    URL newUrl = new URL(imgUrl);
                    HttpURLConnection conn = (HttpURLConnection) newUrl.openConnection();
                    conn.setDoInput(true);
                    conn.connect();
                    InputStream is = conn.getInputStream();
                    bitmap = BitmapFactory.decodeStream(is);
                } catch (Exception e) {
                    bitmap = null;
                }
            }
        };
        t.start();
        try {
            t.join();
            // setImageBitmap runs on the calling thread once the download ends, and is skipped if
            // join is interrupted.
            img.setImageBitmap(bitmap);
        } catch (Exception e) {

        }
    }
}
