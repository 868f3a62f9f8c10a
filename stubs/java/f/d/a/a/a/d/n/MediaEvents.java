// Stand-in: the measurement SDK's media events of a video session; the display trackers only hold
// the field.
package f.d.a.a.a.d.n;

public class MediaEvents {
}
