/*
 * Builds the ad request URL for a web-view ad. It starts from a host and the "/m/ad" path, appends
 * query parameters one at a time with the inherited addParam, and returns the result of
 * getFinalUrlString. Values come from the ClientMetadata singleton, from fields inherited from
 * AdUrlGenerator (ad unit id, keywords, requested size, window insets, consent objects), from the
 * request rate tracker and from the viewability manager. Location and user-data keywords are sent
 * only when MoPub allows personal information collection. Preconditions.checkUiThread requires
 * generateUrlString to be called on the UI thread, after those fields are set.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.mopub.common.AdUrlGenerator;
import com.mopub.common.ClientMetadata;
import com.mopub.common.LocationService;
import com.mopub.common.MoPub;
import com.mopub.common.Preconditions;
import com.mopub.common.ViewabilityManager;
import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.common.util.DateAndTime;
import com.mopub.network.RequestRateTracker;

public class WebViewAdUrlGenerator extends AdUrlGenerator {
    public WebViewAdUrlGenerator(Context context) {
        super(context);
    }

    @Override
    public String generateUrlString(String serverHostname) {
        // initUrlString has to run first, because every later addParam appends to the URL it
        // starts.
        initUrlString(serverHostname, "/m/ad");

        addParam("v", "6");
        ClientMetadata clientMetadata = ClientMetadata.getInstance(mContext);
        addParam("id", mAdUnitId);
        addParam("nv", clientMetadata.getSdkVersion());

        appendAppEngineInfo();

        appendWrapperVersion();
        // Manufacturer, model and product are handed over together as one array.
        setDeviceInfo(new String[]{clientMetadata.getDeviceManufacturer(),
                clientMetadata.getDeviceModel(),
                clientMetadata.getDeviceProduct()});
        String appPackageName = clientMetadata.getAppPackageName();
        // TextUtils.isEmpty is true for both null and "", so in either case the bundle parameter
        // is left out.
        if (!TextUtils.isEmpty(appPackageName)) {
            addParam("bundle", appPackageName);
        }

        // add params
        addParam("q", mKeywords);
        // This gate covers the whole personal-data block, so neither user-data keywords nor
        // location are added when collection is not allowed.
        if (MoPub.canCollectPersonalInformation()) {
            String userDataKeywords = mUserDataKeywords;
            if (MoPub.canCollectPersonalInformation()) {
                addParam("user_data_q", userDataKeywords);
            }
            if (MoPub.canCollectPersonalInformation()) {
                Location location = LocationService.getLastKnownLocation(mContext);
                if (location != null) {
                    // ll joins latitude and longitude with a comma, e.g. "52.5,13.4". lla
                    // truncates the accuracy in meters to an int, so 12.7 becomes 12.
                    addParam("ll", location.getLatitude() + "," + location.getLongitude());
                    addParam("lla", String.valueOf((int) location.getAccuracy()));
                    Preconditions.checkNotNull(location);
                    // Age of the fix in milliseconds: if the fix was taken 5000 ms ago, llf is
                    // "5000".
                    long locationAge = System.currentTimeMillis() - location.getTime();
                    addParam("llf", String.valueOf((int) locationAge));
                    addParam("llsdk", "1");
                }
            }
        }

        addParam("z", DateAndTime.getTimeZoneOffsetString());
        addParam("o", clientMetadata.getOrientationString());

        Point deviceDimensions = clientMetadata.getDeviceDimensions();
        WindowInsets windowInsets = mWindowInsets;
        // With no requested ad size, width and height both fall back to 0, so cw and ch are sent
        // as 0.
        int adWidth = mRequestedAdSize != null ? mRequestedAdSize.x : 0;
        int adHeight = mRequestedAdSize != null ? mRequestedAdSize.y : 0;

        // On API 28 and above, when a display cutout exists, the requested size is capped to the
        // area left inside the cutout's safe insets. Example: width 1080 with right inset 100
        // leaves 980, so a requested 1200 gives cw=980 and a requested 320 gives cw=320.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                windowInsets != null &&
                windowInsets.getDisplayCutout() != null) {
            DisplayCutout displayCutout = windowInsets.getDisplayCutout();
            final int cutoutDimensionHorizontal =
                    deviceDimensions.x - displayCutout.getSafeInsetLeft()
                            - displayCutout.getSafeInsetRight();
            final int cutoutDimensionVertical =
                    deviceDimensions.y - displayCutout.getSafeInsetTop()
                            - displayCutout.getSafeInsetBottom();
            final int  maxCutoutAwareSizeX = Math.min(cutoutDimensionHorizontal, adWidth);
            addParam("cw", "" + maxCutoutAwareSizeX);
            final int  maxCutoutAwareSizeY = Math.min(cutoutDimensionVertical, adHeight);
            addParam("ch", "" + maxCutoutAwareSizeY);
        } else {
            addParam("cw", "" + adWidth);
            addParam("ch", "" + adHeight);
        }

        // w and h are the full device dimensions, not reduced for the cutout.
        addParam("w", "" + deviceDimensions.x);
        addParam("h", "" + deviceDimensions.y);

        addParam("sc", "" + clientMetadata.getDensity());

        // The operator code is split after three characters: "310260" gives mcc "310" and mnc
        // "260". A shorter value such as "31" gives mcc "31" and an empty mnc, and null gives both
        // empty.
        String networkOperator = clientMetadata.getNetworkOperatorForUrl();
        addParam("mcc", (networkOperator == null)? "" : networkOperator.substring(0,
                Math.min(3, networkOperator.length())));
        addParam("mnc", (networkOperator == null)? "" : networkOperator.substring(
                Math.min(3, networkOperator.length())));

        addParam("iso", clientMetadata.getIsoCountryCode());
        addParam("cn", clientMetadata.getNetworkOperatorName());
        addParam("ct", clientMetadata.getActiveNetworkType().toString());
        addParam("av", clientMetadata.getAppVersion());
        addParam("abt", MoPub.getAdvancedBiddingTokensJson(mContext));
        appendAdvertisingInfoTemplates();

        // Each consent parameter is added only when its source object is present, so with both
        // objects null none of the five GDPR parameters appear.
        if (mPersonalInfoManager != null) {
            addParam("gdpr_applies", mPersonalInfoManager.gdprApplies());
        }
        if (mConsentData != null) {
            addParam("force_gdpr_applies", mConsentData.isForceGdprApplies());
        }
        if (mPersonalInfoManager != null) {
            addParam("current_consent_status", mPersonalInfoManager.getPersonalInfoConsentStatus().getValue());
        }
        if (mConsentData != null) {
            addParam("consented_privacy_policy_version", mConsentData.getConsentedPrivacyPolicyVersion());
        }
        if (mConsentData != null) {
            addParam("consented_vendor_list_version", mConsentData.getConsentedVendorListVersion());
        }

        RequestRateTracker.TimeRecord timeRecord = RequestRateTracker.getInstance().getRecordForAdUnit(
                mAdUnitId);
        // Backoff is reported only when the ad unit has a record with a block interval of at least
        // 1 ms, and the reason is sent alongside it.
        if (timeRecord != null) {
            int millisecondsUntilBlockExpires = timeRecord.mBlockIntervalMs;
            if (millisecondsUntilBlockExpires >= 1) {
                addParam("backoff_ms", String.valueOf(millisecondsUntilBlockExpires));
                addParam("backoff_reason", timeRecord.mReason);
            }
        }

        // vv is 4 when viewability is enabled and 0 otherwise.
        addParam("vv", String.valueOf(ViewabilityManager.isViewabilityEnabled() ? 4 : 0));
        Preconditions.checkUiThread("getOmidVersion() must be called on the UI thread.");
        addParam("vver", "1.3.4-Mopub");
        addParam("mr", "1");

        // Returns everything appended since initUrlString.
        return getFinalUrlString();
    }
}
