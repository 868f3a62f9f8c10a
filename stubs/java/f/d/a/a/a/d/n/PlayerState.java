// Stand-in: the measurement SDK's video player states that the video tracker names.
package f.d.a.a.a.d.n;

public enum PlayerState {
    NORMAL,
    COLLAPSED,
    EXPANDED,
    FULLSCREEN,
    MINIMIZED
}
