/*
 * Holds one ad group's package targeting and filtering settings as plain public fields and prints
 * them as a multi-line debug block; every value is an unparsed string except the separator and the
 * and flag.
 */
package app.ad.data;

public class AdGroupData implements Data {
	public String adGroupNo;
	public String pkgTarget;
	public String pkgTargetList;
	public String pkgFilter;
	public String pkgFilterList;

	/**
	 * Regex-escaped form: as a Java regular expression this matches one literal '^' character;
	 * toString does not print it.
	 */
	public String separator = "\\^";
	public boolean andYn = true;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataAD{\n");
		builder.append("ad_group_no : ").append(adGroupNo).append("\n");
		builder.append("pkg_target : ").append(pkgTarget).append("\n");
		builder.append("pkg_target_list : ").append(pkgTargetList).append("\n");
		builder.append("pkg_filter : ").append(pkgFilter).append("\n");
		builder.append("pkg_filter_list : ").append(pkgFilterList).append("\n");
		builder.append("and_yn : ").append(andYn).append("\n");
		builder.append("}\n");
		return builder.toString();
	}
}
