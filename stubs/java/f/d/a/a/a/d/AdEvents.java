// Stand-in: the measurement SDK's ad events: impressionOccurred and loaded (with or without the
// video properties); the stand-in only counts them. As in the SDK, createAdEvents refuses a null
// session.
package f.d.a.a.a.d;

public class AdEvents {
    public final AdSession session;
    public int impressions;
    public int loaded;

    public AdEvents(AdSession session) {
        this.session = session;
    }

    public static AdEvents createAdEvents(AdSession session) {
        f.d.a.a.a.i.Preconditions.checkNotNull(session, "AdSession is null");
        return new AdEvents(session);
    }

    public void impressionOccurred() {
        impressions++;
    }

    public void loaded() {
        loaded++;
    }

    public void loaded(f.d.a.a.a.d.n.VastProperties properties) {
        loaded++;
    }
}
