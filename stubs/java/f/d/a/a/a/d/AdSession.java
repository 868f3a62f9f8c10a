// Stand-in: the measurement SDK's ad session; its methods under their short names: c finishes it,
// d registers the ad view and e starts it. m is the session it makes.
package f.d.a.a.a.d;

import android.view.View;

public abstract class AdSession {
    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        m session = new m(context);
        session.configuration = configuration;
        return session;
    }

    public abstract void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason);

    public abstract void c();

    public abstract void d(View adView);

    public abstract void e();
}
