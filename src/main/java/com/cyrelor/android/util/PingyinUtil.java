/*
 * Maps a string to an index label from its first character. An ASCII letter is returned in upper
 * case, "1" gives 热门, and empty input, "0" or anything else gives 定位; for example, "beijing"
 * yields "B".
 */
package com.cyrelor.android.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingyinUtil {

    public static String getFirstLetter(String convertStr) {
        String first_latter;
        if (TextUtils.isEmpty(convertStr)) {
            return "定位";
        }
        // 截取首字符
        String strHead = convertStr.substring(0, 1);
        // 首字符是否为字母
        String zimu = "^[A-Za-z]+$";
        Pattern p = Pattern.compile(zimu);
        Matcher m = p.matcher(strHead);

        if (m.matches()) {
            return strHead.toUpperCase();
        }

        /**
         *
         * 只有1，0作特殊处理，其它直接返回定位
         */
        if ("0".equals(strHead))
            first_latter = "定位";
        else if ("1".equals(strHead))
            first_latter = "热门";
        else
            first_latter = "定位";


        return first_latter;
    }


}
