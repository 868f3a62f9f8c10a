/*
 * Callback receiving a media player error with its what and extra codes.
 */
package ads.callback;

import android.media.MediaPlayer;

public interface MediaErrorListener {
    void onError(MediaPlayer mp, int what, int extra);
}
