/*
 * Static helpers that share no state: toggling a list footer, recoloring the GradientDrawable
 * background of a TextView, reading package version and meta-data, reading the device id when
 * phone-state permission is granted, a Java-serialization plus Base64 round trip for any object,
 * an ID-card pattern check and minute/second formatting. Each method works only on its arguments
 * and platform services.
 */
package com.cyrelor.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.android.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;
import android.support.v4.content.ContextCompat;

public class Util {
    public Util() {
    }

    public static View getFooterView(Context context) {
        // With a null parent, the root's layout_* attributes are not applied to the inflated view.
        return LayoutInflater.from(context).inflate(R.layout.foot_loading_view, null);
    }

    /**
     * Adds the footer once while listSize < length and removes it once listSize >= length. The
     * footer count check keeps it from being added twice.
     */
    public static void setFootView(ListView listView, View footerView, int listSize, int length) {
        if (listView != null && footerView != null) {
            if (listSize < length) {
                if (listView.getFooterViewsCount() <= 0) {
                    // Passing false makes the footer not selectable.
                    listView.addFooterView(footerView, null, false);
                    // Setting the same adapter again makes the ListView wrap it so that the newly
                    // added footer is shown.
                    listView.setAdapter(listView.getAdapter());
                }
            } else if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(footerView);
            }
        }

    }

    public static void changeTextViewShapeColor(Context context, TextView view, int dimenId, int colorId) {
        // Throws ClassCastException unless the background is a GradientDrawable, such as a shape
        // drawable from XML.
        GradientDrawable textBg = (GradientDrawable) view.getBackground();
        // Resolves the dimension to whole pixels. For example, 1dp at density 3 gives a 3px
        // stroke.
        int borderWith = context.getResources().getDimensionPixelSize(dimenId);
        // colorId is resolved as a color resource id, as in the other overloads.
        int borderColor = context.getResources().getColor(colorId);
        textBg.setStroke(borderWith, borderColor);
    }

    public static void changeTextViewShapeColor(Context context, TextView view, int colorId) {
        GradientDrawable textBg = (GradientDrawable) view.getBackground();
        textBg.setColor(context.getResources().getColor(colorId));
    }

    public static void changeTextViewShapeColor(Context context, TextView view, int dimenId, int borderColorId, int bgColorId) {
        GradientDrawable textBg = (GradientDrawable) view.getBackground();
        Resources res = context.getResources();
        textBg.setStroke(res.getDimensionPixelSize(dimenId), res.getColor(borderColorId));
        textBg.setColor(res.getColor(bgColorId));
    }

    public static String getVersionName(Context context) {
        PackageInfo localPackageInfo = getPackageInfo(context);
        return localPackageInfo.versionName;
    }

    public static String getImei(Context context) {
        int perm = ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        String imei = "";
        // Returns "" unless READ_PHONE_STATE is granted. Otherwise it returns whatever getDeviceId
        // yields.
        if (perm != PackageManager.PERMISSION_DENIED && perm == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
        }

        return imei;
    }

    public static int getVersionCode(Context context) {
        PackageInfo localPackageInfo = getPackageInfo(context);
        return localPackageInfo.versionCode;
    }

    /**
     * Returns null when the lookup throws, and callers then receive that null.
     */
    private static PackageInfo getPackageInfo(Context paramContext) {
        PackageInfo pi = null;

        try {
            PackageManager packageManager = paramContext.getPackageManager();
            pi = packageManager.getPackageInfo(paramContext.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return pi;
    }

    /**
     * Multiplies by 100 and truncates toward zero: 1.239 becomes 123.9 and then "123", and -0.5
     * becomes "-50".
     */
    public static String getTwoPointNum(double num) {
        num *= 100.0D;
        return (int) num + "";
    }

    /**
     * Returns null for a null context or empty key, when there is no meta-data, or when the key is
     * absent. Bundle.getString also returns null if the value is not a String, for example
     * meta-data parsed as an integer.
     */
    public static String getAppMetaData(Context ctx, String key) {
        if (ctx != null && !TextUtils.isEmpty(key)) {
            String resultData = null;

            try {
                PackageManager packageManager = ctx.getPackageManager();
                if (packageManager != null) {
                    // Without GET_META_DATA, info.metaData is null and the method returns null.
                    ApplicationInfo info = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
                    if (info != null && info.metaData != null) {
                        resultData = info.metaData.getString(key);
                    }
                }
            } catch (PackageManager.NameNotFoundException ex) {
                ex.printStackTrace();
            }

            return resultData;
        } else {
            return null;
        }
    }

    /**
     * Keeps the characters at odd indices: "abcdef" becomes "bdf", which is then hashed by
     * CommonUtil.md5. An empty input hashes "".
     */
    public static String getMd5P(String imeiMD5) {
        String md5P = "";

        for (int i = 0; i < imeiMD5.length(); ++i) {
            if (i % 2 != 0) {
                md5P = md5P + imeiMD5.charAt(i);
            }
        }

        return CommonUtil.md5(md5P);
    }

    /**
     * Finds the current pid among the running processes and returns null when it is not listed.
     */
    public static String getCurProcessName(Context ctx) {
        int pid = Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        Iterator iterator = mActivityManager.getRunningAppProcesses().iterator();

        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo appProcess = (ActivityManager.RunningAppProcessInfo) iterator.next();
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }

        return null;
    }

    /**
     * Uses the same encoding as UserUtil.serialize. A non-Serializable object makes writeObject
     * throw, and "" is returned.
     */
    public static String serialize(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream baos = null;
        String string = "";

        try {
            baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(object);
            string = new String(Base64.encodeBase64(baos.toByteArray()));
            oos.flush();
            oos.close();
            baos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        return string;
    }

    /**
     * On any failure, the result is the plain new Object() rather than null, so a caller that
     * casts it gets ClassCastException.
     */
    public static Object deSerialization(String string) {
        ByteArrayInputStream bis = null;
        Object return_obj = new Object();
        byte[] mobileBytes = Base64.decodeBase64(string.getBytes());

        try {
            bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            return_obj = ois.readObject();
            ois.close();
            bis.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return return_obj;
    }

    /**
     * The whole string must be 14 or 17 digits followed by one letter or digit. For example,
     * "12345678901234567X" passes and a 16-character value fails.
     */
    public static boolean checkIdCard(String idCard) {
        Pattern pattern = Pattern.compile("(\\d{14}[0-9a-zA-Z])|(\\d{17}[0-9a-zA-Z])");
        Matcher matcher = pattern.matcher(idCard);
        return matcher.matches();
    }

    /**
     * Treats timespan as seconds and formats it as minutes'seconds" without padding: 125 gives
     * 2'5" and 120 gives 2'0". A negative remainder falls into the else branch.
     */
    public static String getFormatTime(long timespan) {
        long sec = timespan % 60L;
        String res = "";
        if (sec > 0L) {
            res = sec + "";
            res = (int) (timespan / 60L) + "\'" + res + "\"";
        } else {
            res = (int) (timespan / 60L) + "\'0\"";
        }

        return res;
    }
}
