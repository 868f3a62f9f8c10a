// Stand-in: the measurement SDK's media events of a video session; adSession is its session. The
// stand-in only keeps the names of the events it was sent ("start", "volumeChange").
package f.d.a.a.a.d.n;

import java.util.ArrayList;
import java.util.List;

public class MediaEvents {
    public final f.d.a.a.a.d.AdSessionImpl adSession;
    public final List<String> sent = new ArrayList<String>();

    public MediaEvents(f.d.a.a.a.d.AdSessionImpl session) {
        this.adSession = session;
    }

    public void start(float duration, float volume) {
        f.d.a.a.a.i.Preconditions.checkStartedAndNotFinished(adSession);
        sent.add("start");
    }

    public void volumeChange(float volume) {
        f.d.a.a.a.i.Preconditions.checkStartedAndNotFinished(adSession);
        sent.add("volumeChange");
    }
}
