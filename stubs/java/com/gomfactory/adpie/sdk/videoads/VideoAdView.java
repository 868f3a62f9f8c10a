// Stand-in: AdPie's view that a preroll video plays in.
package com.gomfactory.adpie.sdk.videoads;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoAdView extends FrameLayout {
    public VideoAdView(Context context) {
        super(context);
    }
}
