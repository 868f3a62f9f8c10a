/*
 * Debug-level logging under one tag, with an overload that also logs a throwable's stack trace.
 */
package com.kakao.adfit.viewability;

import android.util.Log;

public class ViewabilityLog {

    public static final String TAG = "AdFitViewability";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, Throwable t) {
        Log.d(TAG, message, t);
    }
}
