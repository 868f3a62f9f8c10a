/*
 * Holds three color strings for a text button (background, text and shadow layer), each with a hex
 * default, and prints them; unlike the sibling classes it does not implement Data.
 */
package app.ad.data;

public class TextButtonColors {

	public String backgroundColor = "#99000000";
	public String textColor = "#ffffff";
	public String shadowLayerColor = "#000000";
	

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("DataColorForTextButton{\n");
		builder.append("backgroundColor : ").append(backgroundColor).append("\n");
		builder.append("textColor : ").append(textColor).append("\n");
		builder.append("shadowLayerColor : ").append(shadowLayerColor).append("\n");
		builder.append("}\n");
		return builder.toString();
	}
}
