/*
 * Holds screen size and density in static fields filled by init and derives pixel values from
 * them; other calls query the window or resources directly. init must run first: before it,
 * widthPixels, heightPixels and density are 0, so the scaling helpers return 0 and getPxFromDimen
 * has no context. Layout and text sizes are scaled from a 1080 by 1920 design.
 */
package com.cyrelor.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Method;

/**
 * 获取屏幕尺寸便捷类。
 */
public class ScreenUtil {

    public static int heightPixels;
    public static int widthPixels;
    public static float density;
    private static Context mContext;
    private static int dim;

    public static void init(Context context) {
        mContext = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        density = dm.density;
    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Activity context) {
        // Reads the activity's current display metrics rather than the values cached by init.
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 通过尺寸的Resource ID 值来指示尺寸值
     */
    public static int getPxFromDimen(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }

    /**
     * DPI转像素
     */
    public static int dp2px(final float dpi) {
        // Adds 0.5 before truncating to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5,
        // so 28 px.
        return (int) (dpi * density + 0.5f);
    }

    /**
     * 像素转DPI
     */
    public static int px2dp(final float px) {
        return (int) (px / density + 0.5f);
    }

    /**
     * 根据屏幕分辨率来适配布局的高度
     */
    public static int getViewHeight(int px) {
        // Uses integer math with the multiply first: on a 2340 px tall screen, 100 gives 234000 /
        // 1920 = 121, and the fraction is dropped.
        return heightPixels * px / 1920;
    }

    /**
     * 根据屏幕分辨率来适配布局宽度
     */
    public static int getViewWidth(int px) {
        return widthPixels * px / 1080;
    }

    /**
     * 根据屏幕分辨率返回屏幕的尺寸数组
     */
    public static int[] getScreenInfo() {
        int[] info = new int[]{widthPixels, heightPixels};

        return info;
    }

    /**
     * 根据ui图的尺寸来转换成为实际文字尺寸 (such as 1920)
     */
    public static int getTextSize(int uiSize) {
        // Scales by height like getViewHeight, so text grows with screen height rather than width.
        return heightPixels * uiSize / 1920;
    }

    /**
     * 获取屏幕显示的宽高
     */
    public static int[] getScreenDispaly(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();// 手机屏幕的宽度
        int height = wm.getDefaultDisplay().getHeight();// 手机屏幕的高度
        int result[] = {width, height};
        return result;
    }

    /**
     * 获取状态栏的高度
     */
    public static int getStatusBarHeight(Activity c) {
        Rect rectangle = new Rect();
        Window window = c.getWindow();
        window.getDecorView()
                .getWindowVisibleDisplayFrame(rectangle);
        // Returns the top of the visible display frame, which this code takes as the status bar
        // height.
        int statusBarHeight = rectangle.top;
        return statusBarHeight;
    }

    /**
     * Starts from the framework bool config_showNavigationBar, then lets the system property
     * qemu.hw.mainkeys override it: "1" means no bar and "0" means a bar. SystemProperties is
     * reached by reflection, and any failure silently keeps the resource value.
     */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        boolean haveNav = false;
        Resources rs = context.getResources();
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            haveNav = rs.getBoolean(id);
        }
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                haveNav = false;
            } else if ("0".equals(navBarOverride)) {
                haveNav = true;
            }
        } catch (Exception e) {
        }
        return haveNav;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the dimen is not found, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int id = rs.getIdentifier("navigation_bar_height", "dimen", "android");
        int height = rs.getDimensionPixelSize(id);
        Log.v("dbw", "Navi height:" + height);
        return height;
    }
}
