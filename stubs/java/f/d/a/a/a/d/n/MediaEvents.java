// Stand-in: the measurement SDK's media events of a video session; a_5 is its session. The stand-in
// only keeps the names of the events it was sent ("start", "volumeChange").
package f.d.a.a.a.d.n;

import java.util.ArrayList;
import java.util.List;

public class MediaEvents {
    public final f.d.a.a.a.d.m a_5;
    public final List<String> sent = new ArrayList<String>();

    public MediaEvents(f.d.a.a.a.d.m session) {
        this.a_5 = session;
    }

    public void start(float duration, float volume) {
        f.d.a.a.a.i.b.j(a_5);
        sent.add("start");
    }

    public void c(float volume) {
        f.d.a.a.a.i.b.j(a_5);
        sent.add("volumeChange");
    }
}
