/*
 * Callback receiving a clicked URL together with its ad id string.
 */
package ads.callback;

public interface UrlClickListener {
    void onClickUrl(String url, final String adid);
}
