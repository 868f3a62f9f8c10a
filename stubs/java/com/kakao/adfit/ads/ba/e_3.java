// Stand-in: Kakao AdFit's banner controller under its short name; e_3 is its state.
package com.kakao.adfit.ads.ba;

public class e_3 {
    public final h_2 e_3 = new h_2();
}
