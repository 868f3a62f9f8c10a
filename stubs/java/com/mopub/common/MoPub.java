// Stand-in: MoPub's SDK entry point. Initialising completes at once: the listener is called on
// the main thread. Personal information may be collected only once a consent manager is set and allows it.
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

public class MoPub {
    private static volatile boolean initialized;
    public static PersonalInfoManager personalInfoManager;

    /**
     * Ignores the context and configuration and creates no consent manager, which MoPub's
     * initialisation does.
     */
    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                initialized = true;
                if (listener != null) {
                    listener.onInitializationFinished();
                }
            }
        });
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static boolean canCollectPersonalInformation() {
        return personalInfoManager != null && personalInfoManager.canCollectPersonalInformation();
    }

    /** The value of the ad request's "abt" parameter: none here. */
    public static String getAdvancedBiddingTokensJson(Context context) {
        return null;
    }
}
