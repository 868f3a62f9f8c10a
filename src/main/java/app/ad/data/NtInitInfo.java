/*
 * Holds init configuration values (version, package-target settings, periods, interval and host
 * names), all as unparsed strings, and prints them one per line.
 */
package app.ad.data;

public class NtInitInfo implements Data {
    public String version;
    public String pkgTargetUse;
    public String pkgTargetInfoVer;
    public String pkgTargetPeriod;
    public String confPeriod;
    public String abInterval;
    public String hostNames;

    @Override
    public String toString() {
        // Unlike the other data classes, the output has no braces; a field never set prints as
        // "null" because StringBuilder.append writes that for a null String.
        StringBuilder builder = new StringBuilder();
        builder.append("DataNTInitInfo\n");
        builder.append("version : ").append(version).append("\n");
        builder.append("pkg_target_use : ").append(pkgTargetUse).append("\n");
        builder.append("pkg_target_info_ver : ").append(pkgTargetInfoVer).append("\n");
        builder.append("pkg_target_period : ").append(pkgTargetPeriod).append("\n");
        builder.append("conf_period : ").append(confPeriod).append("\n");
        builder.append("ab_interval : ").append(abInterval).append("\n");
        builder.append("hostNames : ").append(hostNames).append("\n");
        return builder.toString();
    }
}
