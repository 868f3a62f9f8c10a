/*
 * Holds the values an ad request carries as public fields, and adds two lookups that read device
 * values from a Context. All fields start null except os, densityDpi and presetValues. getAppInfo
 * reads from the PackageManager, and getNetworkValue reads from the connectivity and telephony
 * services. Both lookups catch every exception and return a fallback, so a caller never has to
 * handle a failed lookup.
 */
package ad.params;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Device and app values sent with every ad request. AdUrlBuilder fills each blank field once and
 * reuses it; a caller may preset fields (for example the video and display sizes) before that.
 */
public class AdRequestParams {

    public String appName;
    public String appVersion;
    public String appId;
    public String appReserved;

    public String adKind;
    public String adType;
    public String presetValue;
    /**
     * The first entry is the preset value used when none is given.
     */
    public String[] presetValues = {"0"};
    public String slotReserved;
    public String slotOption;
    public String slotExtra;

    public String videoWidth;
    public String videoHeight;
    public String videoReserved;
    public String videoOption;
    public String videoExtra;

    public String displayWidth;
    public String displayHeight;
    public String screen;
    public int densityDpi = 0;
    public String orientation;

    public String locationInfo;
    public String latitude;
    public String longitude;
    public String gpsFlag;

    public String maker;
    public String model;
    /**
     * Preset, so this field is never blank unless a caller clears it.
     */
    public String os = "Android";
    public String osVersion;
    public String language;

    public String network;
    public String networkIndex;
    public String carrier;
    public String mcc;
    public String mnc;

    /**
     * 0 gives the app's version name, 1 its package name. Empty when the package cannot be read.
     */
    public String getAppInfo(Context context, int index) {
        try {
            // Any index other than 0 returns the package name, not only 1.
            if (index == 0) {
                // Throws when the package cannot be found, and the catch then turns that into an
                // empty string.
                return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            return context.getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 0 gives the mobile country code and 1 the mobile network code of the registered operator,
     * 2 the type name of the active network. "-" when the value is not known.
     */
    public String getNetworkValue(Context context, int index) {
        try {
            // Any index other than 2 reads the operator code: index 0 gives the country part, and
            // every other value gives the network part.
            if (index == 2) {
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                // A device with no active network, or one whose network has no type name, gets
                // "-".
                if (info != null && info.getTypeName() != null) {
                    return info.getTypeName();
                }
                return "-";
            }
            // The operator code is the 3-digit country code followed by the network code.
            String operator = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperator();
            // The code must be longer than three characters, so a bare country code also gives
            // "-". For example, "123456" yields "123" for index 0 and "456" for index 1.
            if (operator != null && operator.length() > 3) {
                return index == 0 ? operator.substring(0, 3) : operator.substring(3);
            }
        } catch (Exception ignored) {
        }
        // Reached for a null or short operator code and after any exception thrown while reading
        // it.
        return "-";
    }
}
