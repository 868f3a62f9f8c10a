// Stand-in: the measurement SDK's ad events under their short names: b signals the impression and c
// the loaded event (d with the video properties); the stand-in only counts them. As in the SDK,
// createAdEvents refuses a null session.
package f.d.a.a.a.d;

public class AdEvents {
    public final AdSession session;
    public int impressions;
    public int loaded;

    public AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        f.d.a.a.a.i.b.b(session, "AdSession is null");
        return new AdEvents(session);
    }

    public void b() {
        impressions++;
    }

    public void c() {
        loaded++;
    }

    public void d(f.d.a.a.a.d.n.d_2 properties) {
        loaded++;
    }
}
