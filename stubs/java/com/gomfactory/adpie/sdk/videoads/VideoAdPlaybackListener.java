// Stand-in: AdPie's listener of a video ad's playback.
package com.gomfactory.adpie.sdk.videoads;

public interface VideoAdPlaybackListener {
    void onVideoAdStarted();

    void onVideoFinished(FinishState finishState);
}
