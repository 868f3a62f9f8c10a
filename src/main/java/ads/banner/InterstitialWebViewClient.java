/*
 * Drives an InterstitialView from its WebView's page events. onPageStarted sets needsFinish and
 * schedules hideRunnable on hideHandler after responseTime. onPageFinished clears needsFinish once
 * the page is fully loaded with a network, shows the close button and background, and marks the ad
 * chargeable. For non-SSP ads it also starts viewability and verification tracking, and then it
 * broadcasts the chargeable action. If the timer fires while needsFinish is still set, the
 * interstitial reports -900 and finishes, unless productAttr is "4". Link loads are diverted into
 * a throttled ClickTask.
 */
package ads.banner;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorretec.android.view.InterstitialView;

import java.util.Date;
import java.util.concurrent.Callable;

import ads.core.AppUtils;
import ads.core.RequestThrottle;
import app.cylalix.tracker.OmAdTracker;

public class InterstitialWebViewClient extends WebViewClient {
    public final InterstitialView interstitial;

    public InterstitialWebViewClient(InterstitialView interstitial) {
        this.interstitial = interstitial;
    }

    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    public void onPageFinished(WebView view, String url) {
        InterstitialView avd = interstitial;
        if (avd.webView != null) {
            if (AppUtils.isNetworkAvailable(avd)) {
                // While progress is below 100, needsFinish stays as onPageStarted left it, so the
                // pending timeout can still end the interstitial.
                if (avd.webView.getProgress() >= 100) {
                    avd.needsFinish = false;
                    avd.addCloseButton(avd.contentLayout);
                    avd.backgroundLayout.setVisibility(View.VISIBLE);
                    avd.chargeable = true;
                    WebView wv = avd.webView;
                    if (!avd.usedSsp) {
                        if (avd.viewabilityTime > 0 && avd.viewabilityTracker != null) {
                            // startTime becomes the elapsed time in place. For example, startTime
                            // 1000 and a current time of 1600 leave 600, which is stored as
                            // pendingDelay next to delayMs = viewabilityTime.
                            avd.startTime = new Date().getTime() - avd.startTime;
                            avd.viewabilityTracker.delayMs = avd.viewabilityTime;
                            avd.viewabilityTracker.pendingDelay = avd.startTime;
                            avd.viewabilityTracker.attach(wv);
                        }
                        OmAdTracker om = avd.verifier;
                        // The session is attached and started only when addVerificationScripts
                        // accepts the verifications.
                        if (om != null && om.addVerificationScripts(avd.verifications)) {
                            avd.verifier.stateListener = new InterstitialSessionListener(avd);
                            avd.verifier.attachView(wv);
                            avd.verifier.startAdSession();
                        }
                    }
                    // The success report sendAdError(0) is sent before the chargeable broadcast.
                    avd.sendAdError(0);
                    avd.sendBroadcast(new Intent("com.dorretec.android.action.CHARGEABLE"));
                }
            } else {
                // With no network, needsFinish is forced true, so the pending timeout will report
                // -900 and finish.
                avd.needsFinish = true;
            }
        }
        super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap bmp) {
        // Each page start creates a new runnable and a new delayed post, so every navigation gets
        // its own timeout.
        interstitial.hideRunnable = new Runnable() {
            public void run() {
                String attr = interstitial.productAttr;
                if (attr != null) {
                    // When productAttr is "4", the timeout only calls cancelHideTask, even if
                    // needsFinish is set.
                    if (!attr.equals("4")) {
                        if (interstitial.needsFinish) {
                            interstitial.sendAdError(-900);
                            interstitial.finish();
                        }
                    } else {
                        String currentAttr = interstitial.productAttr;
                    }
                } else if (interstitial.needsFinish) {
                    interstitial.sendAdError(-900);
                    interstitial.finish();
                }
                // cancelHideTask runs on every path once the timer fires.
                interstitial.cancelHideTask();
            }
        };
        InterstitialView avd = interstitial;
        avd.needsFinish = true;
        avd.hideHandler.postDelayed(avd.hideRunnable, avd.responseTime);
        super.onPageStarted(view, url, bmp);
    }

    public void onReceivedError(WebView view, int errorCode, String desc, String failingUrl) {
        super.onReceivedError(view, errorCode, desc, failingUrl);
    }

    /**
     * Returning true keeps the WebView from loading the link itself; ClickTask handles the click
     * instead.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        RequestThrottle.runThrottled(new ClickTask(url));
        return true;
    }

    // The click work, run through RequestThrottle; ClickCallRunnable reaches the interstitial and
    // the URL through it.
    public class ClickTask implements Callable<Boolean> {
        public final InterstitialWebViewClient client = InterstitialWebViewClient.this;
        public final String targetUrl;

        public ClickTask(String url) {
            targetUrl = url;
        }

        @Override
        public Boolean call() throws Exception {
            // clickedFlag and reportSspClick are set for every link, including bridge links.
            interstitial.clickedFlag = true;
            interstitial.reportSspClick();
            // URLs containing "opt_bridge" skip the ad-click broadcast but are still opened below.
            if (!targetUrl.contains("opt_bridge")) {
                InterstitialView avd = interstitial;
                if (avd == null) {
                    throw null;
                }
                avd.sendBroadcast(new Intent("com.dorretec.android.action.ADCLICK"));
            }
            // The URL is opened on a new thread through ClickCallRunnable, which reads targetUrl
            // and the interstitial through this task.
            new Thread(new ClickCallRunnable(this)).start();
            return true;
        }
    }
}
