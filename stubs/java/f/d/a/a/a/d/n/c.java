// Stand-in: the measurement SDK's ad position of a video under its short name.
package f.d.a.a.a.d.n;

public enum c {
    PREROLL,
    MIDROLL,
    POSTROLL
}
