// Stand-in: AdPie's ways a video ad ends; its callers read only the ordinal (1 to 3: the video is over).
package com.gomfactory.adpie.sdk.videoads;

public enum FinishState {
    UNKNOWN, COMPLETED, SKIPPED, ERROR
}
