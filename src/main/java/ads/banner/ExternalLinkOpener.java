/*
 * Opens view.landingUrl with an ACTION_VIEW intent in a new task. If starting the activity throws,
 * for example because nothing handles the URL, clickedFlag is reset to false; on success the flag
 * is left unchanged.
 */
package ads.banner;

import android.content.Intent;
import android.net.Uri;

import com.dorretec.android.view.InterstitialView;

public class ExternalLinkOpener implements Runnable {

    public final InterstitialView view;

    public ExternalLinkOpener(InterstitialView view) {
        this.view = view;
    }

    @Override
    public void run() {
        try {
            Intent i = new Intent("android.intent.action.VIEW", Uri.parse(view.landingUrl));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.startActivity(i);
        } catch (Exception ignored) {
            view.clickedFlag = false;
        }
    }
}
