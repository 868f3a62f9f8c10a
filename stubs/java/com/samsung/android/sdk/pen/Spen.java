// Stand-in: Samsung's pen SDK entry point. Initialising succeeds, unless a test has set the failure
// that a device without (or with an old) pen software would give; the device has no pen feature.
package com.samsung.android.sdk.pen;

import android.content.Context;

public class Spen {
    public static Exception initializeFailure;

    public void initialize(Context context) throws Exception {
        if (initializeFailure != null) {
            throw initializeFailure;
        }
    }

    public boolean isFeatureEnabled(int feature) {
        return false;
    }
}
