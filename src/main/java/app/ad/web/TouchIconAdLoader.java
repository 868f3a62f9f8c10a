/*
 * Background task that fetches touch-icon category data for a TorbebexTouchIconAdView. It builds a
 * GET query from the view's ids, locale, device parameters, OS and device details, a random
 * number, the user id, connection type and app package data. It then performs the request on the
 * calling thread. Results go back through the view's handler: a 200 body is stored in categoryJson
 * and parsed on the handler's thread. Failed requests, bad statuses and parse errors are reported
 * there with notifyAdFailed.
 */
package app.ad.web;

import android.os.Build;

import com.torbebex.ad.TorbebexAdView;
import com.torbebex.ad.TorbebexTouchIconAdView;
import com.torbebex.ad.TorbebexUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TouchIconAdLoader implements Runnable {

    public final TorbebexTouchIconAdView touchIconView;
    public TouchIconAdLoader(TorbebexTouchIconAdView view) {
        this.touchIconView = view;
    }

    @Override
    public void run() {
        // The base query opens with "?" and carries inventory id, publisher id and locale. Each
        // later parameter is appended with a leading "&".
        String urlStr = "http://ad.example/category" + "?ii="+ touchIconView.getInventoryId()+"&pi="+ touchIconView.getPublisherId() + "&locale="+ TorbebexUtils.getLanguage(touchIconView.activity);

        // Device parameters are fetched once and cached on the view, so later runs reuse the same
        // map.
        if (touchIconView.deviceParams == null) {
            touchIconView.deviceParams = TorbebexUtils.getParams(touchIconView.activity);
        }

        // Any exception in these two appends is ignored. The URL keeps whatever was appended
        // before it failed.
        try {
            urlStr += "&googleadid=" + touchIconView.deviceParams.get("androidId");
            urlStr += "&googlednt=" + touchIconView.deviceParams.get("limitTracking");
        } catch (Exception e) {
            // Exception Handling nothing
        }

        urlStr += "&os=android";
        urlStr += "&api=" + TorbebexUtils.apiVersion;


        // 단말 정보
        try {
            urlStr += "&os_version=" + Build.VERSION.RELEASE;
            // The model name is URL-encoded because it can contain spaces. The OS release string
            // is appended as is.
            urlStr += "&device_model=" + URLEncoder.encode(Build.MODEL, "UTF-8");
        } catch (Exception e) {
            // Exception Handling nothing
        }

        // The random value lies between 0 and 100000000 and is appended as a double. Because Java
        // prints doubles of 10000000 or more in exponent form, a value of 12345678.9 appears as
        // 1.23456789E7.
        urlStr += "&rand=" + (Math.random()*100000000);
        urlStr += "&uid=" + TorbebexUtils.nvl(touchIconView.userId, "");


        urlStr += "&connect_type=" + TorbebexUtils.getConntectType(touchIconView.activity);

        urlStr += "&package_name=" + touchIconView.deviceParams.get("packageName");
        urlStr += "&version_code=" + touchIconView.deviceParams.get("versionCode");
        urlStr += "&version_name=" + touchIconView.deviceParams.get("versionName");

        URL url;
        try {
            url = new URL(urlStr);

            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(TorbebexAdView.CONNECTION_TIMEOUT);
            urlConnection.setReadTimeout(TorbebexAdView.SOCKET_TIMEOUT);
            urlConnection.setRequestProperty("User-Agent", TorbebexTouchIconAdView.userAgent);
            // getResponseCode performs the request. Only HTTP 200 counts as success.
            final int responseCode = urlConnection.getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                StringBuilder sb = new StringBuilder();
                BufferedReader in = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

                String line;
                while((line = in.readLine()) != null) {
                    sb.append(line);
                }
                in.close();
                // Lines are joined with no separator, since readLine strips the line ends.
                touchIconView.categoryJson = sb.toString();

                if (touchIconView.categoryJson != null) {
                    // The static flag is set on the loader's thread before parsing is posted, so
                    // it is already true even if parsing later fails.
                    TorbebexTouchIconAdView.dataReady = true;
                    // Parsing and any UI work run on the handler's thread. A parser exception
                    // becomes notifyAdFailed with code 2000 and the exception text.
                    touchIconView.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                TorbebexTouchIconAdView.parseAdResponse(touchIconView, touchIconView.categoryJson);
                            } catch (Exception e) {
                                TorbebexTouchIconAdView.notifyAdFailed(touchIconView, 2000, "Parser Error: " + e.toString());
                            }
                        }
                    });


                }
            }
            else {
                // A non-200 status is reported as code 1000. For example, 404 gives the message
                // "HTTP ERROR: 404".
                touchIconView.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TorbebexTouchIconAdView.notifyAdFailed(touchIconView, 1000, "HTTP ERROR: " + responseCode);
                    }
                });
            }

        } catch(final Exception e) {
            // The exception text is copied into a final local so the posted Runnable can use it.
            // Code 1001 separates this case from a bad status.
            final String errorMessage = e.toString();
            touchIconView.handler.post(new Runnable() {
                @Override
                public void run() {
                    TorbebexTouchIconAdView.notifyAdFailed(touchIconView, 1001, "HTTP ERROR: " + errorMessage);
                }
            });
        }

    }
}
