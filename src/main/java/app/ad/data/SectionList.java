/*
 * Ordered list of Section entries, created empty by the constructor and printed by joining each
 * section's block between one pair of braces.
 */
package app.ad.data;

import java.util.ArrayList;

public class SectionList implements Data {
	public ArrayList<Section> sections;

	public SectionList() {
		sections = new ArrayList<Section>();
	}

	/**
	 * Calls size directly, so sections must stay non-null.
	 */
	public int sectionCount() {
		return sections.size();
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataListSection {\n");
		if (sections != null) {
			for (int i = 0; i < sectionCount(); i++) {
				builder.append(sections.get(i).toString());
			}
		}
		builder.append("}\n");
		return builder.toString();
	}
}
