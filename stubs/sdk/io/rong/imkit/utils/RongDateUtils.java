// Stand-in for RongCloud IMKit's io.rong.imkit.utils.RongDateUtils (the SDK is not served here).
package io.rong.imkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RongDateUtils {

    /** Today's times as "HH:mm", older ones as "yyyy-MM-dd". */
    public static String getConversationListFormatDate(Date date) {
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        if (day.format(date).equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
        }
        return day.format(date);
    }
}
