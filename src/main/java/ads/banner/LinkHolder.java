/*
 * Holds only the ClickHolder that created it, so the info click can be passed on to
 * OpenUrlRunnable as a single object.
 */
package ads.banner;

/**
 * Carries the video player's info button click to OpenUrlRunnable; the player is reached through
 * outerHolder.outerTask.videoPlayer.
 */
public class LinkHolder {
    public final VideoAdPlayer.InfoClickTask.ClickHolder outerHolder;

    public LinkHolder(VideoAdPlayer.InfoClickTask.ClickHolder holder) {
        this.outerHolder = holder;
    }
}
