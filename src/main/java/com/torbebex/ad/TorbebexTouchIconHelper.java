/*
 * Static state shared by every touch icon ad in the process, so it lasts as long as the process,
 * not one view.
 */
package com.torbebex.ad;

import java.util.ArrayList;

/**
 * State the touch icon ads share: the categories and which one is showing.
 */
public class TorbebexTouchIconHelper {
	/** true until the first icon is shown; then a load skips the category request */
	public static boolean isFirst = true;
	/**
	 * Being static, its entries stay between loads unless they are cleared.
	 */
	public static ArrayList<TorbebexTouchIconAdInfo> torbebexTouchIconAdInfoList = new ArrayList<TorbebexTouchIconAdInfo>();
	/** count of icon changes; modulo adsCnt it picks the category */
	public static int adsRolling = 0;
	public static int adsCnt = 0;
	/** index of the shown image in the category's icon_imgs */
	public static int randomIcon = 0;
}
