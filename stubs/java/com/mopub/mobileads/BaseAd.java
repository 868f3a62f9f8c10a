// Stand-in: MoPub's base of a mediated ad (custom event). MoPub sets the listeners and calls load.
package com.mopub.mobileads;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.mopub.common.LifecycleListener;

public abstract class BaseAd {
    public AdLifecycleListener.LoadListener mLoadListener;
    public AdLifecycleListener.InteractionListener mInteractionListener;
    public boolean mAutomaticImpressionAndClickTracking = true;

    public View getAdView() {
        return null;
    }

    public void show() {
    }

    public abstract String getAdNetworkId();

    public abstract LifecycleListener getLifecycleListener();

    public abstract void onInvalidate();

    public abstract boolean checkAndInitializeSdk(Activity launcherActivity, AdData adData) throws Exception;

    public abstract void load(Context context, AdData adData) throws Exception;
}
