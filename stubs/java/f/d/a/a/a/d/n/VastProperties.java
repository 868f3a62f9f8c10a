// Stand-in: the measurement SDK's video properties of the loaded event; it keeps what it is
// given: skippable, the skip offset, auto-play and the position.
package f.d.a.a.a.d.n;

public class VastProperties {
    public final boolean skippable;
    public final Float skipOffset;
    public final boolean autoPlay;
    public final Position position;

    public VastProperties(boolean skippable, Float skipOffset, boolean autoPlay, Position position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }
}
