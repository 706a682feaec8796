package com.cyrelor.android;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;

import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.util.RongCloudEvent;
import com.cyrelor.android.util.UserUtil;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

/**
 * The application: holds the logged-in user (restored from the stored login at start), the member
 * discount and the device location that the requests carry.
 */
public class NiujiaoApplication extends Application {

    private static NiujiaoApplication instance;

    public static RefWatcher refWatcher;

    /** JPush registration id, set by the video screen. */
    public static String registrationId;

    /** VIP page and sale image of the logged-in user, set by the me tab. */
    public static String vipUrl;
    public static String saleImg;

    /** Member discount on order prices; 1 means none. */
    private static double scale = 1;
    private static String channelName;

    private String token;
    private String uuid;
    private String rongcloudToken;
    private String bizId;
    private MyLoginInfoData userInfo;

    public static NiujiaoApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        refWatcher = LeakCanary.install(this);

        // 恢复已保存的登录
        MyLoginInfoData stored = UserUtil.getUserInfo(this);
        if (!TextUtils.isEmpty(stored.getToken())) {
            setUserInfo(stored);
            setUuid(stored.getUid());
            setToken(stored.getToken());
            setRongcloudToken(stored.getRongcloudtoken());
            setBizId(stored.getNickname());
            setScale(stored.getSale());
            setChannelName(stored.getVip_name());
        }

        RongCloudEvent.connectionStatus();
        new RongCloudEvent(this).setListenerEvent();
    }

    public static double getScale() {
        return scale;
    }

    public void setScale(double scale) {
        // A user without a member card has no discount.
        NiujiaoApplication.scale = scale > 0 ? scale : 1;
    }

    public static String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        NiujiaoApplication.channelName = channelName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getRongcloudToken() {
        return rongcloudToken;
    }

    public void setRongcloudToken(String rongcloudToken) {
        this.rongcloudToken = rongcloudToken;
    }

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public MyLoginInfoData getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(MyLoginInfoData userInfo) {
        this.userInfo = userInfo;
    }

    public String getLatitude() {
        Location location = getLocation();
        return location == null ? "0" : location.getLatitude() + "";
    }

    public String getLongitude() {
        Location location = getLocation();
        return location == null ? "0" : location.getLongitude() + "";
    }

    /** The last known location, from GPS else the network; null without a fix or permission. */
    private Location getLocation() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        try {
            Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
