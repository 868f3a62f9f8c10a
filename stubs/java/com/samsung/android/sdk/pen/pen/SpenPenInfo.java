// Stand-in: the pen SDK's description of an installed pen plug-in.
package com.samsung.android.sdk.pen.pen;

public class SpenPenInfo {
    public String className;
    public String iconImageUri;
}
