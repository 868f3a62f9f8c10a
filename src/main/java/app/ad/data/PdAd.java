/*
 * Flat ad response extending the BaseResponse header with creative, size, impression, click and
 * markup strings. Fields start as empty strings, except width, height and the click check, which
 * start at "0". reset restores exactly those values, so a reused object matches a fresh one apart
 * from sspClick. toString prints the header lines first, then one space-indented line per field.
 */
package app.ad.data;

public class PdAd extends BaseResponse implements Data {
	public String adPdAttr = "";
	public String codeType = "";
	public String imgPath = "";
	public String landingUrl = "";
	public String width = "0";
	public String height = "0";
	public String sspImp = "";
	public String dspImp = "";
	public String chkSspClick = "0";
	/**
	 * Has no initializer, so it is null, printed as "null", until reset sets it to "".
	 */
	public String sspClick;
	public String dspClick = "";
	public String html = "";
	public String bgColor = "";
	public String adm = "";

	public void reset() {
		// The header is cleared first through the superclass, then every field is set back to its
		// declared default.
		super.resetHeader();
		this.adPdAttr = "";
		this.codeType = "";
		this.imgPath = "";
		this.landingUrl = "";
		this.width = "0";
		this.height = "0";
		this.sspImp = "";
		this.chkSspClick = "0";
		this.dspImp = "";
		this.sspClick = "";
		this.dspClick = "";
		this.html = "";
		this.bgColor = "";
		this.adm = "";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(super.toString());
		builder.append(" ad_pd_attr : ").append(adPdAttr).append("\n");
		builder.append(" code_type : ").append(codeType).append("\n");
		builder.append(" img_path : ").append(imgPath).append("\n");
		builder.append(" landing_url : ").append(landingUrl).append("\n");
		builder.append(" width : ").append(width).append("\n");
		builder.append(" height : ").append(height).append("\n");
		builder.append(" ssp_imp : ").append(sspImp).append("\n");
		builder.append(" chk_ssp_click : ").append(chkSspClick).append("\n");
		builder.append(" dsp_imp : ").append(dspImp).append("\n");
		builder.append(" ssp_click : ").append(sspClick).append("\n");
		builder.append(" dsp_click : ").append(dspClick).append("\n");
		builder.append(" html : ").append(html).append("\n");
		builder.append(" bg_color : ").append(bgColor).append("\n");
		builder.append(" adm : ").append(adm).append("\n");
		return builder.toString();
	}
}
