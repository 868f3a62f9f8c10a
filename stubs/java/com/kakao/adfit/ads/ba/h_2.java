// Stand-in: Kakao AdFit's banner state under its short name. d is the delegate that holds the
// paused state, reached through the property g[3].
package com.kakao.adfit.ads.ba;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public class h_2 {
    public static final KProperty[] g = {
            new MutablePropertyReference1Impl(h_2.class, "visible", "getVisible()Z", 0),
            new MutablePropertyReference1Impl(h_2.class, "attached", "getAttached()Z", 0),
            new MutablePropertyReference1Impl(h_2.class, "windowFocused", "getWindowFocused()Z", 0),
            new MutablePropertyReference1Impl(h_2.class, "paused", "getPaused()Z", 0)
    };

    public boolean paused;

    public final ReadWriteProperty<Object, Boolean> d = new ReadWriteProperty<Object, Boolean>() {
        @Override
        public Boolean getValue(Object thisRef, KProperty<?> property) {
            return paused;
        }

        @Override
        public void setValue(Object thisRef, KProperty<?> property, Boolean value) {
            paused = value;
        }
    };
}
