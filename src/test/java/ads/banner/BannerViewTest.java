package ads.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerViewTest extends BannerTestBase {

    @Test
    public void imageBannerIsDownloadedShownChargedAndCounted() {
        BannerView view = banner(1);
        view.startLoad();
        await(() -> server.count("tracking.example/imp?ad=1") == 1);
        assertEquals(1, server.count("tag.adnetwork.example/sdk/?m_i="));
        assertTrue(new File(activity.getCacheDir(), "mezzo/p/m/s/image/ad.png").isFile());
        assertEquals("0;charge=true;", events.toString());
        assertNotNull(view.frontSlot);
        assertEquals(View.VISIBLE, view.frontSlot.getVisibility());
    }
}
