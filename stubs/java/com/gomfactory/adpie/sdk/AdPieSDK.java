// Stand-in: AdPie's SDK entry point. Initialising completes at once.
package com.gomfactory.adpie.sdk;

import android.content.Context;

public class AdPieSDK {
    private static final AdPieSDK instance = new AdPieSDK();
    public String mediaId;

    public static AdPieSDK getInstance() {
        return instance;
    }

    public void initialize(Context context, String mediaId) {
        this.mediaId = mediaId;
    }

    public boolean isInitialized() {
        return mediaId != null;
    }
}
