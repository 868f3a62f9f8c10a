// Stand-in: the measurement SDK's ad session under its short name; b_3 is its context, f_3 tells
// it has started and g that it has finished, e is its publisher; configuration is what it was made
// with.
package f.d.a.a.a.d;

import android.view.View;
import android.webkit.WebView;

public class m extends AdSession {
    public AdSessionContext b_3;
    public AdSessionConfiguration configuration;
    public boolean f_3;
    public boolean g;
    public f.d.a.a.a.k.a e;

    public m(AdSessionContext context) {
        this.b_3 = context;
        this.e = new f.d.a.a.a.k.a(context.webView);
    }

    @Override
    public void addFriendlyObstruction(View view, FriendlyObstructionPurpose purpose, String reason) {
    }

    @Override
    public void c() {
        g = true;
    }

    @Override
    public void d(View adView) {
    }

    @Override
    public void e() {
        f_3 = true;
    }
}
