// Stand-in: the measurement SDK's obstruction purposes that the trackers name.
package f.d.a.a.a.d;

public enum FriendlyObstructionPurpose {
    OTHER
}
