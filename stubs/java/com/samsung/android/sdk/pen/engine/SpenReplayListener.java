// Stand-in: the pen SDK's replay listener.
package com.samsung.android.sdk.pen.engine;

public interface SpenReplayListener {
    void onProgressChanged(int progress, int max);

    void onCompleted();
}
