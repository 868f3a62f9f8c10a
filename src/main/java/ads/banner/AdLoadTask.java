/*
 * Runs one banner load cycle. It checks that the view is initialized, active, in the foreground
 * and online, then drops the previous visibility tracker and picks the tag endpoint from
 * mediaType. Next it fetches the ad id and requests the config, and only then starts an
 * ImageUrlRunnable on a new thread with success and error handlers. Control passes through nested
 * callbacks, so the image fetch starts only after both the ad-id fetch and the config request have
 * answered. State is shared through BannerView fields: shown, ready, adIdChecked, urlTag, started
 * and the refresh handler. Background, network, config and request failures report distinct
 * negative codes.
 */
package ads.banner;

import android.content.Context;
import android.os.Handler;

import ads.core.AppUtils;
import ads.tracking.AdIdFetchTask;
import ads.tracking.AdIdManager;
import ads.tracking.AdIdSaveCallback;
import app.ad.support.VisibilityTracker;
import app.vast.request.Request;

public class AdLoadTask implements Runnable {

    public final BannerView adView;
    public final String placement;

    public AdLoadTask(BannerView view, String place) {
        this.adView = view;
        this.placement = place;
    }

    @Override
    public void run() {
        // shown is cleared at the start of every cycle, so the previous ad's ViewabilityTracker,
        // which reports only while shown is true, stays silent until shown is set again.
        adView.shown = false;
        // An uninitialized view stops loading without reporting any failure code.
        if (!adView.initialized) {
            adView.stopLoading();
            return;
        }
        // With active off the cycle does nothing and reports nothing.
        if (adView.active) {
            if (AppUtils.isAppInForeground(adView.context)) {
                if (AppUtils.isNetworkAvailable(adView.context)) {
                    // The previous ad's tracker is detached and its pending check cancelled before
                    // a new ad is requested, so it cannot report exposure for an ad being
                    // replaced.
                    if (adView.visibilityTracker != null) {
                        VisibilityTracker tracker = adView.visibilityTracker;
                        tracker.detach();
                        tracker.cancelPendingCheck();
                        adView.visibilityTracker = null;
                    }
                    // mediaType 1 selects the first tag endpoint; every other value, 0 included,
                    // selects the second. The choice is read back from urlTag when the config
                    // answers.
                    if (adView.mediaType == 1) {
                        adView.urlTag = "https://tag.adnetwork.example/sdk";
                    } else {
                        adView.urlTag = "https://tag.adnetwork.example/msdk";
                    }
                    AdIdManager manager = AdIdManager.getInstance();
                    // new Handler() binds to the Looper of the thread running this method, so run
                    // must execute on a thread that has one.
                    Handler handler = new Handler();
                    Context context = adView.getContext();
                    AdIdManager.AdIdListener listener = new AdIdManager.AdIdListener() {
                                @Override
                                public void onResult(String result) {
                                    AdIdManager.getInstance().requestConfig(
                                            adView.context,
                                            adView.publisher,
                                            adView.media,
                                            adView.section,
                                            adView.mediaType,
                                            placement,
                                            new AdIdManager.Callback() {
                                                @Override
                                                public void onResult(boolean isConfigReady) {
                                                    // ready is recorded before any check, even when
                                                    // the cycle stops below.
                                                    adView.ready = isConfigReady;
                                                    // urlTag is read at callback time, so a change to it
                                                    // while the requests are in flight replaces the
                                                    // endpoint chosen above.
                                                    String url = adView.urlTag;
                                                    String place = placement;
                                                    // A config failure is reported as -1000 only while
                                                    // adIdChecked is set; otherwise the request goes on.
                                                    if (adView.adIdChecked) {
                                                        if (!isConfigReady) {
                                                            adView.notifyFailure(-1000);
                                                            return;
                                                        }
                                                    }
                                                    // The early return above leaves adIdChecked set. So
                                                    // with the flag set, each not-ready answer fails
                                                    // with -1000, and the first ready answer clears the
                                                    // flag, after which not-ready answers go on to the
                                                    // image fetch.
                                                    adView.adIdChecked = false;
                                                    // When the view is no longer started, the refresh loop
                                                    // is stopped and no image is fetched.
                                                    if (!adView.started) {
                                                        adView.refreshHandler.removeCallbacks(adView.refreshRunnable);
                                                        return;
                                                    }
                                                    BannerRequestHandler successHandler =
                                                            new BannerRequestHandler(adView);
                                                    AdErrorHandler errorHandler =
                                                            new AdErrorHandler(adView);
                                                    // The image URL fetch runs on its own thread; its
                                                    // outcome comes back through the two Handler
                                                    // subclasses built just above.
                                                    Thread worker =
                                                            new Thread(new ImageUrlRunnable(
                                                                    adView, url, place,
                                                                    successHandler,
                                                                    errorHandler));
                                                    worker.start();
                                                }

                                                @Override
                                                public void onError(Request.ResultCode code) {
                                                    // A timeout reports -2000 and every other error code
                                                    // -200, both through the static BannerView.fail
                                                    // rather than notifyFailure.
                                                    if (code == Request.ResultCode.TIMEOUT) {
                                                        BannerView.fail(adView, -2000);
                                                    } else {
                                                        BannerView.fail(adView, -200);
                                                    }
                                                }
                                            });
                                }
                            };
                    new AdIdFetchTask(context, new AdIdSaveCallback(manager, context, handler, listener)).execute();
                } else {
                    // Without a network the failure is reported as -100 and the pending refresh is
                    // removed, but stopLoading is not called, unlike the background case below.
                    adView.notifyFailure(-100);
                    if (adView.refreshHandler != null) {
                        adView.refreshHandler.removeCallbacks(adView.refreshRunnable);
                    }
                }
            } else {
                // In the background the cycle reports -8000 and stops loading altogether.
                adView.notifyFailure(-8000);
                adView.stopLoading();
            }
        }
    }
}
