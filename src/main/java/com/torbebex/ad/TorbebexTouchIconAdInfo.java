/*
 * Data holder for a touch-icon ad's name, code and icon image strings, as public fields with
 * matching accessors; the list starts null.
 */
package com.torbebex.ad;

import java.util.List;

public class TorbebexTouchIconAdInfo {
	
	public String name;
	public String code;
	public List<String> iconImgs = null;
	
	public String getCode(){
		return code;
	}
	public String getName(){
		return name;
	}
	public List<String> getIcon_imgs(){
		return iconImgs;
	}
	
	public void setName(String value){
		name = value;
	}
	public void setCode(String value){
		code = value;
	}
	public void setIcon_imgs(List<String> value)
	{
		iconImgs = value;
	}
}
