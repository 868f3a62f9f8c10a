/*
 * Opens the player's clickUrl with an ACTION_VIEW intent started from the player's context.
 * FLAG_ACTIVITY_NEW_TASK is required when that context is not an activity. Any failure, such as
 * having no app to handle the link, is ignored.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

public class OpenLinkRunnable implements Runnable {
    public final VideoAdPlayer videoPlayer;

    public OpenLinkRunnable(VideoAdPlayer player) {
        this.videoPlayer = player;
    }

    public void run() {
        try {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse(videoPlayer.clickUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            videoPlayer.context.startActivity(intent);
        } catch (Exception ignored) {
        }
    }
}
