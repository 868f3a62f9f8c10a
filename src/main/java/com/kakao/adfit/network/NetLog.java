/*
 * Logging helpers under one tag; DEBUG is read once when the class loads, so later log-level
 * changes do not affect it.
 */
package com.kakao.adfit.network;

import android.util.Log;

public class NetLog {

    public static final String TAG = "AdFitNetwork";

    public static final boolean DEBUG = Log.isLoggable(TAG, Log.VERBOSE);

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }
}
