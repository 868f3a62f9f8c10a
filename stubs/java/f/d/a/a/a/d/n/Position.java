// Stand-in: the measurement SDK's ad position of a video.
package f.d.a.a.a.d.n;

public enum Position {
    PREROLL,
    MIDROLL,
    POSTROLL
}
