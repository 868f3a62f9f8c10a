/*
 * Lists the failure kinds passed to the ad view's failure listener. Each constant carries a code
 * string that matches its own name, and toString joins the two.
 */
package com.torbebex.ad;

/**
 * 광고 뷰 에러정의 enumeration
 *
 */
public enum TorbebexAdError {
	/**
	 * AD_DOWNLOAD_ERROR_FAILTODRAW: 광고를 화면에 그리지 못함.
	 */
	AD_DOWNLOAD_ERROR_FAILTODRAW("AD_DOWNLOAD_ERROR_FAILTODRAW"),
	
	/**
	 * AD_DOWNLOAD_ERROR_HTTPFAILED: HTTP 통신에러.
	 */
	AD_DOWNLOAD_ERROR_HTTPFAILED("AD_DOWNLOAD_ERROR_HTTPFAILED"),
	
	/**
	 * AD_DOWNLOAD_ERROR_INVALID_DEVICE: 디바이스가 유효하지 않음
	 */
	AD_DOWNLOAD_ERROR_INVALID_DEVICE("AD_DOWNLOAD_ERROR_INVALID_DEVICE"),
	
	/**
	 * AD_DOWNLOAD_ERROR_INVALIDAD: 유효하지 않은 광고.
	 */
	AD_DOWNLOAD_ERROR_INVALIDAD("AD_DOWNLOAD_ERROR_INVALIDAD"),
	
	/**
	 * AD_DOWNLOAD_ERROR_NOAD: 광고가 없음.
	 */
	AD_DOWNLOAD_ERROR_NOAD("AD_DOWNLOAD_ERROR_NOAD"),

	/**
	 * AD_DOWNLOAD_ERROR_NONE: 에러없음.
	 */
	AD_DOWNLOAD_ERROR_NONE("AD_DOWNLOAD_ERROR_NONE"),	
	
	/**
	 * AD_DOWNLOAD_ERROR_PERMISSION_DENIED: 안드로이드 권한이 부족함.
	 */
	AD_DOWNLOAD_ERROR_PERMISSION_DENIED("AD_DOWNLOAD_ERROR_PERMISSION_DENIED"),
	
	/**
	 * AD_DOWNLOAD_ERROR_SDKEXCEPTION: SDK 예외처리.
	 */
	AD_DOWNLOAD_ERROR_SDKEXCEPTION("AD_DOWNLOAD_ERROR_SDKEXCEPTION"),

	/**
	 * AD_DOWNLOAD_ERROR_NOTREADY: 광고가 아직 준비되지 않았음.
	 */
	AD_DOWNLOAD_ERROR_NOTREADY("AD_DOWNLOAD_ERROR_NOTREADY");
	
	/**
	 * Always equal to name() for the constants declared here.
	 */
	public final String code;	

	private TorbebexAdError(String code) {
        this.code = code;		
    }
	
	@Override
    public String toString() {
        // For example, AD_DOWNLOAD_ERROR_NOAD prints as
        // "AD_DOWNLOAD_ERROR_NOAD(AD_DOWNLOAD_ERROR_NOAD)".
        return name() + "(" + code + ")";
    }

}
