// Stand-in: the Unity Ads SDK entry point (not served by Maven Central); only its error enum, whose
// ordinals AdUtils.toMoPubErrorCode maps.
package com.unity3d.ads;

public final class UnityAds {

    public enum UnityAdsError {
        NOT_INITIALIZED,
        INITIALIZE_FAILED,
        INVALID_ARGUMENT,
        VIDEO_PLAYER_ERROR,
        INIT_SANITY_CHECK_FAIL,
        AD_BLOCKER_DETECTED,
        FILE_IO_ERROR,
        DEVICE_ID_ERROR,
        SHOW_ERROR,
        INTERNAL_ERROR
    }
}
