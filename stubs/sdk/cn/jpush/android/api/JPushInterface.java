// Stand-in for JPush (cn.jpush.android.api.JPushInterface). Push is not rebuilt: the device never
// registers, so it has no registration id (the empty string, as before a registration).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static String getRegistrationID(Context context) {
        return "";
    }
}
