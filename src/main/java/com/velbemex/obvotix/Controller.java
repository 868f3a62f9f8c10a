package com.velbemex.obvotix;

import com.mopub.mobileads.MoPubInterstitial;

import androidx.multidex.MultiDexApplication;

import f.c.b.b.b.a;
import f.c.b.b.b.d_2;

public class Controller extends MultiDexApplication {
    public MoPubInterstitial interstitial;
    public d_2 tracker;

    /**
     * Synchronized so that concurrent callers create and configure the tracker only once.
     */
    public synchronized d_2 getTracker() {
        if (tracker == null) {
            tracker = a.a(this).b("UA-00000000-0");
            tracker.k0(true);
        }
        return tracker;
    }
}
