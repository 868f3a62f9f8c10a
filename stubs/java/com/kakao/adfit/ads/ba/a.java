// Stand-in: Kakao AdFit's banner web views under their short names (b the shown one, c the next).
package com.kakao.adfit.ads.ba;

import com.kakao.adfit.ads.n;

public class a {
    public n b;
    public n c;
}
