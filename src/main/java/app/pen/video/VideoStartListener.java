/*
 * On start of the wrapper video view, calls e on the Video with its c, the name setVisibility,
 * Video.w and false, then reports c with d through m.onObjectUpdated.
 */
package app.pen.video;

import com.samsung.android.sdk.pen.objectruntime.preload.Video;
import com.samsung.android.sdk.pen.objectruntime.preload.WrapperVideoView;

public class VideoStartListener implements WrapperVideoView.WrapperVideoViewListener {
    public final Video video;

    public VideoStartListener(Video video) {
        this.video = video;
    }

    @Override
    public void onStart() {
        this.video.e(this.video.c, "setVisibility", Video.w, new Object[]{Boolean.valueOf(false)});
        this.video.m.onObjectUpdated(this.video.d, this.video.c);
    }

}
