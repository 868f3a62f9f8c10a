// Stand-in: the measurement SDK's event owners that the trackers name.
package f.d.a.a.a.d;

public enum Owner {
    NATIVE,
    NONE
}
