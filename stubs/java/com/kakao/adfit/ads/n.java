// Stand-in: Kakao AdFit's ad web view under its short name.
package com.kakao.adfit.ads;

import android.content.Context;
import android.webkit.WebView;

public class n extends WebView {
    public n(Context context) {
        super(context);
    }
}
