// Stand-in: the measurement SDK's video properties of the loaded event under their short name; it
// keeps what it is given: skippable, the skip offset, auto-play and the position.
package f.d.a.a.a.d.n;

public class d_2 {
    public final boolean skippable;
    public final Float skipOffset;
    public final boolean autoPlay;
    public final c position;

    public d_2(boolean skippable, Float skipOffset, boolean autoPlay, c position) {
        this.skippable = skippable;
        this.skipOffset = skipOffset;
        this.autoPlay = autoPlay;
        this.position = position;
    }
}
