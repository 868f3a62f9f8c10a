// Stand-in: MoPub's listeners that hear an adapter's ad load and the user's interaction with it.
package com.mopub.mobileads;

public interface AdLifecycleListener {
    interface LoadListener {
        void onAdLoaded();

        void onAdLoadFailed(MoPubErrorCode errorCode);
    }

    interface InteractionListener {
        void onAdClicked();
    }
}
