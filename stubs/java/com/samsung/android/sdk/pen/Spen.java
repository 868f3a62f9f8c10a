// Stand-in: Samsung's pen SDK entry point. Initialising succeeds once the pen SDK package
// (com.samsung.android.sdk.spen30) is installed, and fails with code 2 without it, unless a test has
// set the failure that a device with an old pen software would give; the device has no pen feature.
package com.samsung.android.sdk.pen;

import android.content.Context;
import android.content.pm.PackageManager;

import app.pen.error.PenException;

public class Spen {
    public static Exception initializeFailure;

    public void initialize(Context context) throws Exception {
        if (initializeFailure != null) {
            throw initializeFailure;
        }
        try {
            context.getPackageManager().getPackageInfo("com.samsung.android.sdk.spen30", 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The Samsung SDK throws SsdkUnsupportedException here, not PenException.
            throw new PenException("Spen software is not installed", 2);
        }
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
