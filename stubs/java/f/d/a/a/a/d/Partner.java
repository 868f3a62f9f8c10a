// Stand-in: the measurement SDK's integration partner: a name and a version.
package f.d.a.a.a.d;

public class Partner {
    public final String name;
    public final String version;

    public Partner(String name, String version) {
        this.name = name;
        this.version = version;
    }

    public static Partner createPartner(String name, String version) {
        return new Partner(name, version);
    }
}
