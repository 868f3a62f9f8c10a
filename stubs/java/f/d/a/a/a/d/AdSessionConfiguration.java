// Stand-in: the measurement SDK's session configuration; it only keeps what it is given.
package f.d.a.a.a.d;

public class AdSessionConfiguration {
    public final CreativeType creativeType;
    public final ImpressionType impressionType;
    public final Owner impressionOwner;
    public final Owner mediaEventsOwner;

    public AdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner) {
        this.creativeType = creativeType;
        this.impressionType = impressionType;
        this.impressionOwner = impressionOwner;
        this.mediaEventsOwner = mediaEventsOwner;
    }

    /**
     * isolateVerificationScripts is dropped and nothing is null-checked here, unlike the SDK,
     * which keeps that flag.
     */
    public static AdSessionConfiguration createAdSessionConfiguration(CreativeType creativeType, ImpressionType impressionType, Owner impressionOwner, Owner mediaEventsOwner, boolean isolateVerificationScripts) {
        return new AdSessionConfiguration(creativeType, impressionType, impressionOwner, mediaEventsOwner);
    }
}
