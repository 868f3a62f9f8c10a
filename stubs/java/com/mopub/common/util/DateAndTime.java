// Stand-in: MoPub's date helpers: the device's time zone offset as "+hhmm".
package com.mopub.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateAndTime {
    public static String getTimeZoneOffsetString() {
        return new SimpleDateFormat("Z", Locale.US).format(new Date());
    }
}
