/*
 * The test drives one banner from load to display and ends once the impression URL has been
 * requested once; everything else is printed, not asserted.
 */
package ads.banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The caller's part of the banner SDK (ads.*), which the app itself does not call: a BannerView is
 * placed in an activity, given its publisher, media and section codes and started; it loads an
 * image banner from the ad-server stand-in and shows it, printing what its listener heard.
 * Run: mvn -q -o test -Dtest=BannerExample
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample extends BannerTestBase {

    /**
     * The prefix marks these lines in the test output.
     */
    void say(String text) {
        System.out.println("[banner example] " + text);
    }

    @Test
    public void run() {
        BannerView view = banner(1);
        view.startLoad();
        await(() -> server.count("tracking.example/imp") == 1);
        say("listener heard " + events + " (0: shown, charge=true: chargeable)");
        say("image " + view.bitmap.getWidth() + "x" + view.bitmap.getHeight() + " cached under " + view.canonicalPath + "/mezzo/p/m/s/image");
        view.stopLoading();
        // Query strings are cut off, so only the paths of the requests print.
        server.requests.forEach(request -> say("the stand-in answered " + request.replaceAll("\\?.*", "")));
    }
}
