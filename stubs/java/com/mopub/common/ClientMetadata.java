// Stand-in: MoPub's facts about the device and the app, read from the device.
package com.mopub.common;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

public class ClientMetadata {
    public enum NetworkType { UNKNOWN, ETHERNET, WIFI, MOBILE }

    private final Context context;

    private ClientMetadata(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Makes a new object on every call, where MoPub's returns one shared instance holding values
     * read once.
     */
    public static ClientMetadata getInstance(Context context) {
        return new ClientMetadata(context);
    }

    /**
     * Returns a fixed text instead of MoPub's SDK version.
     */
    public String getSdkVersion() {
        return "stand-in";
    }

    public String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getDeviceModel() {
        return Build.MODEL;
    }

    public String getDeviceProduct() {
        return Build.PRODUCT;
    }

    public String getAppPackageName() {
        return context.getPackageName();
    }

    public String getAppVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /** "p" portrait, "l" landscape, "u" unknown. */
    public String getOrientationString() {
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT ? "p"
                : orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "u";
    }

    public Point getDeviceDimensions() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    public String getNetworkOperatorForUrl() {
        return telephony().getNetworkOperator();
    }

    public String getIsoCountryCode() {
        return telephony().getNetworkCountryIso();
    }

    public String getNetworkOperatorName() {
        return telephony().getNetworkOperatorName();
    }

    public NetworkType getActiveNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return NetworkType.UNKNOWN;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_ETHERNET:
                return NetworkType.ETHERNET;
            case ConnectivityManager.TYPE_WIFI:
                return NetworkType.WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return NetworkType.MOBILE;
            default:
                return NetworkType.UNKNOWN;
        }
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
