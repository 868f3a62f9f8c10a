// Stand-in: the measurement SDK's impression types that the trackers name.
package f.d.a.a.a.d;

public enum ImpressionType {
    BEGIN_TO_RENDER
}
