/*
 * Opens a connection to url with the AdIdManager user agent, a 4 s connect timeout and a 3 s read
 * timeout, then closes the response stream without reading it; every failure is swallowed. The I/O
 * blocks, so run must execute off the Android main thread.
 */
package ads.banner;

import java.net.URL;
import java.net.URLConnection;

import ads.tracking.AdIdManager;

public class UserAgentPinger implements Runnable {

    public final BannerView adView;
    public final String url;

    public UserAgentPinger(BannerView view, String url) {
        adView = view;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.setRequestProperty(
                    "User-Agent",
                    AdIdManager.getInstance().getUserAgent());
            conn.setConnectTimeout(4000);
            conn.setReadTimeout(3000);
            conn.getInputStream().close();
        } catch (Exception ignored) {
            // no-op
        }
    }
}
