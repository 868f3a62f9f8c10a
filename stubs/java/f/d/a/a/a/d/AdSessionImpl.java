// Stand-in: the measurement SDK's ad session, the one that AdSession.createAdSession makes;
// adSessionContext is its context, started tells it has started and finished that it has finished,
// publisher is its publisher; configuration is what it was made with.
package f.d.a.a.a.d;

import android.view.View;
import android.webkit.WebView;

public class AdSessionImpl extends AdSession {
    public AdSessionContext adSessionContext;
    public AdSessionConfiguration configuration;
    public boolean started;
    public boolean finished;
    public f.d.a.a.a.k.AdSessionStatePublisher publisher;

    public AdSessionImpl(AdSessionContext context) {
        this.adSessionContext = context;
        this.publisher = new f.d.a.a.a.k.AdSessionStatePublisher(context.webView);
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
    }

    @Override
    public void finish() {
        finished = true;
    }

    /**
     * The view is ignored here, while the SDK keeps it as the tracked ad view.
     */
    @Override
    public void registerAdView(View adView) {
    }

    @Override
    public void start() {
        started = true;
    }
}
