/*
 * Runnable that sends an impression signal by requesting the given URL and reading the whole
 * response body. It then logs the URL at debug level. The response text is collected line by line
 * and then discarded. Any exception is caught and logged together with the URL rather than thrown.
 */
package app.ad.web;

import com.torbebex.ad.TorbebexLogger;
import com.torbebex.ad.TorbebexNativeAdView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImpressionSignalTask implements Runnable {

    public final String url;
    public final TorbebexNativeAdView view;
    public ImpressionSignalTask(TorbebexNativeAdView view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    public void run() {
        try {
            URL reqUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)reqUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            // getInputStream throws on an HTTP error status. That lands in the catch block, where
            // the exception text is logged instead of the success entry.
            InputStream is = conn.getInputStream();
            StringBuilder request = new StringBuilder();
            BufferedReader in = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            String line = null;
            while((line = in.readLine()) != null) {
                request.append(line + "\n");
            }

            TorbebexLogger.createLog(TorbebexLogger.LogLevels.Debug, "sendImpressionSignal()", url, "");

        } catch (Exception e) {
            TorbebexLogger.createLog(TorbebexLogger.LogLevels.Debug, "sendImpressionSignal()", url, e.toString());
        }
    }

}
