/*
 * Opens the bridge URL built from the video player's context with an ACTION_VIEW intent, reaching
 * the player through linkHolder.outerHolder.outerTask. It then sets playState to 8. Nothing is
 * caught here, so playState changes only after startActivity returns normally.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

import ad.request.OptBridge;

public class OpenUrlRunnable implements Runnable {
    public final LinkHolder linkHolder;

    public OpenUrlRunnable(LinkHolder holder) {
        this.linkHolder = holder;
    }

    public void run() {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(OptBridge.buildBridgeUrl(linkHolder.outerHolder.outerTask.videoPlayer.context)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        linkHolder.outerHolder.outerTask.videoPlayer.context.startActivity(intent);
        linkHolder.outerHolder.outerTask.videoPlayer.playState = 8;
    }
}
