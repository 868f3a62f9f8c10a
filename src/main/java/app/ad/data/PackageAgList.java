/*
 * Package ad-group list response with its own version and error code fields, since it does not
 * extend BaseResponse, plus a SectionList.
 */
package app.ad.data;

public class PackageAgList implements Data {
	public String version;
	public String errorCode;
	public String packageInfo;
	/**
	 * A string set by the caller, separate from sectionList.sectionCount(); nothing here keeps the
	 * two in agreement.
	 */
	public String sectionCount;
	public SectionList sectionList;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataNTPkgAgList {\n");
		builder.append("version : ").append(version).append("\n");
		builder.append("error_code : ").append(errorCode).append("\n");
		builder.append("package_info : ").append(packageInfo).append("\n");
		builder.append("section_count : ").append(sectionCount).append("\n");
		// The listSection line is left out entirely when no section list is attached.
		if (sectionList != null) {
			builder.append("listSection : ").append(sectionList.toString())
					.append("\n");
		}
		builder.append("}\n");
		return builder.toString();
	}
}
