/*
 * One tracking event with its offset and URL as strings, which default to empty so toString never
 * prints "null" unless a field is set to null.
 */
package app.ad.data;

public class Tracking implements Data {
	public String event = "";
	public String offset = "";
	public String eventTracking = "";

	/**
	 * Both flags start false; this class only stores and prints them, so setting and reading them
	 * is up to callers.
	 */
	public boolean isCheck = false;
	public boolean isSend = false;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataTracking {\n");
		builder.append("event : ").append(event).append("\n");
		builder.append("offset : ").append(offset).append("\n");
		builder.append("event_traking : ").append(eventTracking).append("\n");
		builder.append("isSend : ").append(isSend).append("\n");
		builder.append("isCheck : " + isCheck + "\n");
		builder.append("}\n");
		return builder.toString();
	}
}
