// Stand-in: the pen SDK's video view of its video runtime, and the listener told when it starts.
package com.samsung.android.sdk.pen.objectruntime.preload;

import android.content.Context;
import android.widget.VideoView;

public class WrapperVideoView extends VideoView {
    public interface WrapperVideoViewListener {
        void onStart();
    }

    public WrapperVideoView(Context context) {
        super(context);
    }
}
