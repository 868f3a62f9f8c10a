/*
 * Reports error -200 for the player on every dispatched message, whatever its what or obj, then
 * lets normal handling run.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

public class ErrorHandler extends Handler {

    public final VideoAdPlayer adView;

    public ErrorHandler(VideoAdPlayer view) {
        adView = view;
    }

    @Override
    public void dispatchMessage(Message msg) {
        VideoAdPlayer.sendError(adView, -200);
        super.dispatchMessage(msg);
    }
}
