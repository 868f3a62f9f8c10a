// Stand-in: MoPub's base of an ad request URL builder: the request's settings and the URL's
// start and parameters (https, each value URL-encoded, empty values left out).
package com.mopub.common;

import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.text.TextUtils;
import android.view.WindowInsets;

import com.mopub.common.privacy.ConsentData;
import com.mopub.common.privacy.PersonalInfoManager;

public abstract class AdUrlGenerator {
    public final Context mContext;
    public String mAdUnitId;
    public String mKeywords;
    public String mUserDataKeywords;
    public Point mRequestedAdSize;
    public WindowInsets mWindowInsets;
    public PersonalInfoManager mPersonalInfoManager;
    public ConsentData mConsentData;
    private StringBuilder mUrl;

    public AdUrlGenerator(Context context) {
        mContext = context;
        mPersonalInfoManager = MoPub.personalInfoManager;
        mConsentData = mPersonalInfoManager != null ? mPersonalInfoManager.consentData : null;
    }

    public abstract String generateUrlString(String serverHostname);

    protected void initUrlString(String serverHostname, String path) {
        mUrl = new StringBuilder("https://").append(serverHostname).append(path);
    }

    protected void addParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        mUrl.append(mUrl.indexOf("?") < 0 ? '?' : '&').append(key).append('=').append(Uri.encode(value));
    }

    protected void addParam(String key, Boolean value) {
        if (value != null) {
            addParam(key, value.toString());
        }
    }

    /** No game engine is named here, so nothing is added. */
    protected void appendAppEngineInfo() {
    }

    /** No SDK wrapper is named here, so nothing is added. */
    protected void appendWrapperVersion() {
    }

    protected void setDeviceInfo(String... info) {
        addParam("dn", TextUtils.join(",", info));
    }

    /** No advertising id is known here, so nothing is added. */
    protected void appendAdvertisingInfoTemplates() {
    }

    protected String getFinalUrlString() {
        return mUrl.toString();
    }
}
