/*
 * Shared response header with version and error code, reused by NtBanner and PdAd, whose reset
 * methods call resetHeader first.
 */
package app.ad.data;

public class BaseResponse {
	public String version;
	public String errorCode;

	/**
	 * Sets empty strings rather than null, so toString prints blank values instead of "null".
	 */
	public void resetHeader() {
		this.version = "";
		this.errorCode = "";
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(" version : ").append(version).append("\n");
		builder.append(" error_code : ").append(errorCode).append("\n");
		return builder.toString();
	}
}
