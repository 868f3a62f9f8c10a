// Stand-in: the Unity Ads SDK entry point (not served by Maven Central); only its error enum, whose
// ordinals AdUtils.toMoPubErrorCode maps.
package com.unity3d.ads;

public final class UnityAds {

    public enum UnityAdsError {
        ERROR_0,
        ERROR_1,
        CONFIGURATION_ERROR,
        VIDEO_PLAYER_ERROR,
        ERROR_4,
        ERROR_5,
        ERROR_6,
        ERROR_7,
        ERROR_8,
        INVALID_STATE_ERROR
    }
}
