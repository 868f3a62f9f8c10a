// Stand-in: the measurement SDK's creative types that the trackers name.
package f.d.a.a.a.d;

public enum CreativeType {
    HTML_DISPLAY,
    NATIVE_DISPLAY,
    VIDEO
}
