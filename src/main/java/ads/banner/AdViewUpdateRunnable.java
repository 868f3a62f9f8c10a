/*
 * Applies one fetched ad to a BannerView, with the path chosen by the ad's numeric codeType. Code
 * 1 shows the front and back image slots, hides the web banner and starts an ImageDownloadRunnable
 * thread on a local path built from the view's path fields. Any other code hides the image slots
 * and creates or reuses a WebBannerSlot filled from adm, html or imgPath. It then calls
 * notifyFailure(0), sets shown and sends the ad to pdImpressionHandler. ImageLoadRunnable posts
 * this runnable to mainHandler once the image download returns.
 */
package ads.banner;

import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.view.ViewGroup;

import app.ad.data.PdAd;

public class AdViewUpdateRunnable implements Runnable {
    public final BannerView adView;
    public final PdAd adResult;
    public final String imagePath;

    public AdViewUpdateRunnable(BannerView view, PdAd result, String path) {
        this.adView = view;
        this.adResult = result;
        this.imagePath = path;
    }

    public void run() {
        BannerView view = adView;
        // loadSequence is read when run starts and is handed to the download thread together with
        // the ad.
        int loadCount = view.loadSequence;
        PdAd ad = adResult;
        String filename = imagePath;

        // clicked is reset before the codeType check, so every new ad starts out unclicked.
        view.clicked = false;
        String codeType = ad.codeType;
        // A null or empty codeType only clears clicked. A non-numeric one throws
        // NumberFormatException.
        if (codeType != null && codeType.length() > 0) {
            // For example, codeType "1" takes the image-slot path, while "2", "3" or any other
            // number takes the web-banner path.
            int codeNum = Integer.valueOf(codeType);
            if (1 == codeNum) {
                if (view.webBanner != null) {
                    view.webBanner.setVisibility(View.GONE);
                }
                if (view.frontSlot != null) {
                    view.frontSlot.setVisibility(View.VISIBLE);
                }
                if (view.backSlot != null) {
                    view.backSlot.setVisibility(View.VISIBLE);
                }
                int mediaType = view.getMedia_type();
                // e.g. canonicalPath "/c", publisher "p", media "m", section "s", file "a.png" gives
                // "/c/mezzo/p/m/s/image/a.png".
                String fullPath = view.canonicalPath + "/mezzo/" + view.publisher + "/" + view.media
                        + "/" + view.section + "/image/" + filename;
                try {
                    if (!fullPath.equals("")) {
                        // The download runs on its own thread. The catch below only covers
                        // building and starting that thread, not errors raised inside it.
                        new Thread(new ImageDownloadRunnable(view, fullPath, mediaType, loadCount, ad)).start();
                    }
                } catch (Exception e) {
                    // If the thread cannot be started, an empty message goes to loadFailHandler.
                    view.loadFailHandler.sendMessage(new Message());
                }
            } else {
                if (view.webBanner != null) {
                    view.webBanner.setVisibility(View.VISIBLE);
                }
                if (view.frontSlot != null) {
                    view.frontSlot.setVisibility(View.GONE);
                }
                if (view.backSlot != null) {
                    view.backSlot.setVisibility(View.GONE);
                }
                // The WebBannerSlot is built and added to the view only once. Later non-1 ads
                // reload that same slot instead of adding another one.
                if (view.webBanner == null) {
                    if (2 == codeNum) {
                        // Code 2 loads adm. Other codes load html when it is non-empty, and
                        // otherwise load imgPath with the flag set to true.
                        view.webBanner = view.new WebBannerSlot(view.context, ad.adm, false, ad.bgColor, new SspAdmCallback(view, ad));
                    } else {
                        String html = ad.html;
                        if (html != null && html.length() > 0) {
                            view.webBanner = view.new WebBannerSlot(view.context, ad.html, false, ad.bgColor, new SspAdmElseCallback(view, ad));
                        } else {
                            view.webBanner = view.new WebBannerSlot(view.context, ad.imgPath, true, ad.bgColor, null);
                        }
                    }
                    view.webBanner.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    view.addView(view.webBanner);
                } else {
                    if (2 == codeNum) {
                        // The reuse branches mirror the creation branches but install the "2"
                        // callback variants. For imgPath, eventListener is cleared so no earlier
                        // listener stays attached.
                        view.webBanner.eventListener = new SspAdm2Callback(view, ad);
                        view.webBanner.setBackgroundColorFrom(ad.bgColor);
                        view.webBanner.load(ad.adm, false);
                    } else {
                        String html = ad.html;
                        if (html != null && html.length() > 0) {
                            view.webBanner.eventListener = new SspAdmElse2Callback(view, ad);
                            view.webBanner.setBackgroundColorFrom(ad.bgColor);
                            view.webBanner.load(ad.html, false);
                        } else {
                            view.webBanner.eventListener = null;
                            view.webBanner.setBackgroundColorFrom(ad.bgColor);
                            view.webBanner.load(ad.imgPath, true);
                        }
                    }
                }
                if (view.frontSlot != null) {
                    view.frontSlot.setVisibility(View.GONE);
                }
                if (view.backSlot != null) {
                    view.backSlot.setVisibility(View.GONE);
                }
                // notifyFailure(0) runs after the web content is loaded and before the impression
                // message is queued.
                view.notifyFailure(0);
                Message msg = new Message();
                // Set before queuing, so shown is already true when the handler receives
                // the ad.
                view.shown = true;
                msg.obj = ad;
                // The impression message carries the PdAd itself as obj.
                view.pdImpressionHandler.sendMessage(msg);
            }
        }
    }
}
