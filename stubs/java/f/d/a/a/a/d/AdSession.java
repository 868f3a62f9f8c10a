// Stand-in: the measurement SDK's ad session; finish, registerAdView and start. AdSessionImpl is
// the session it makes.
package f.d.a.a.a.d;

import android.view.View;

public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        AdSessionImpl session = new AdSessionImpl(context);
        session.configuration = configuration;
        return session;
    }

    public abstract void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason);

    public abstract void finish();

    public abstract void registerAdView(View adView);

    public abstract void start();
}
