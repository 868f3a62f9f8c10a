/*
 * Builds the video ad request URL from a fixed base followed by the string from
 * AdUrlBuilder.buildVastUrl. The builder is filled from the player's targeting fields, with empty
 * strings for the fields not set here and "java" as a fixed argument. The full string goes to
 * successHandler as msg.obj, and any exception sends empty message 0 to errorHandler.
 */
package ads.banner;

import android.os.Handler;
import android.os.Message;

import ad.request.AdUrlBuilder;

public class MovieUrlRunnable implements Runnable {
    public final VideoAdPlayer videoPlayer;
    public final Handler successHandler;
    public final Handler errorHandler;

    public MovieUrlRunnable(VideoAdPlayer player, Handler successHandler, Handler errorHandler) {
        this.videoPlayer = player;
        this.successHandler = successHandler;
        this.errorHandler = errorHandler;
    }

    public void run() {
        try {
            Message msg = new Message();
            StringBuilder builder = new StringBuilder();
            builder.append("https://video.adserver.example/movie.req");

            VideoAdPlayer player = videoPlayer;
            String url = new AdUrlBuilder(player.context).buildVastUrl(
                    player.age, player.mail, player.account, player.gender,
                    "", "", "",
                    player.publisher, player.media, player.section,
                    "java", player.storeUrl, player.ageLevel, player.keyword, ""
            );
            builder.append(url);
            msg.obj = builder.toString();
            successHandler.sendMessage(msg);
        } catch (Exception e) {
            errorHandler.sendEmptyMessage(0);
        }
    }
}
