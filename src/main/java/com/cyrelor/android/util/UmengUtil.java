/*
 * Wraps the Umeng social SDK for one Activity. share sends content to one of five platforms, and
 * authLogin runs OAuth and then fetches the user's profile into a shared bean. Each call stores
 * its callback and chosen SHARE_MEDIA in fields, which the single listener objects read when the
 * SDK responds, so a newer call replaces the callback of one still pending. An unknown platform
 * code makes either method return without calling back. MobclickAgent analytics events are
 * recorded only for shares.
 */
package com.cyrelor.android.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import com.cyrelor.android.R;
import com.cyrelor.android.bean.UmengUserinfoBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;

import java.util.Map;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengUtil {

    /**
     * Codes accepted by share; authLogin accepts only SINA, WEIXIN and QQ.
     */
    public static int SINA = 1;
    public static int WEIXIN = 2;
    public static int WEIXIN_CIRCLE = 3;
    public static int QQ = 4;
    public static int QQ_ZONE = 5;

    private Activity activity;
    private UMShareAPI umShareAPI;
    private SHARE_MEDIA platform;
    private OnShareCallBack onShareCallBack;
    private OnLoginCallBack onLoginCallBack;
    /**
     * One bean is reused for every login. The unionid is cleared for each new profile, since only
     * WeChat sets it.
     */
    private UmengUserinfoBean umengUserInfo = new UmengUserinfoBean();

    public UmengUtil(Activity activity) {
        this.activity = activity;
        umShareAPI = UMShareAPI.get(activity);
    }

    /**
     * Shared by every share call. Success shows a toast before notifying the current callback,
     * while errors and cancels only notify it.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            if (null != onShareCallBack) {
                onShareCallBack.onComplete(platform);
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (null != onShareCallBack) {
                onShareCallBack.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            if (null != onShareCallBack) {
                onShareCallBack.onCancel(platform);
            }
        }
    };

    /**
     * @param imagePath 图片地址，为空时使用应用图标
     */
    public void share(int platform, String title, String text, String linkUrl, String imagePath, OnShareCallBack onShareCallBack) {
        this.onShareCallBack = onShareCallBack;
        UMImage image;
        // A null or empty path falls back to the app icon decoded from resources.
        if (imagePath != null && !"".equals(imagePath)) {
            image = new UMImage(activity, imagePath);
        } else {
            image = new UMImage(activity, BitmapFactory.decodeResource(activity.getResources(), R.mipmap.icon));
        }
        // Each branch logs its analytics event before the share is built, so the event is sent
        // even if the share later fails or is cancelled.
        if (platform == SINA) {
            MobclickAgent.onEvent(activity, "Share_Weibo");
            this.platform = SHARE_MEDIA.SINA;
        } else if (platform == WEIXIN) {
            MobclickAgent.onEvent(activity, "Share_WechatFriends");
            this.platform = SHARE_MEDIA.WEIXIN;
        } else if (platform == WEIXIN_CIRCLE) {
            MobclickAgent.onEvent(activity, "Share_WechatTimeline");
            this.platform = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (platform == QQ) {
            MobclickAgent.onEvent(activity, "Share_QQ");
            this.platform = SHARE_MEDIA.QQ;
        } else if (platform == QQ_ZONE) {
            MobclickAgent.onEvent(activity, "Share_QZone");
            this.platform = SHARE_MEDIA.QZONE;
        } else {
            return;
        }
        new ShareAction(activity)
                .setPlatform(this.platform)
                .setCallback(umShareListener)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(linkUrl)
                .withMedia(image)
                .share();
    }

    /**
     * Works in two steps: a successful OAuth only triggers getPlatformInfo for the same platform,
     * and the caller hears of success only when the profile arrives.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onComplete(final SHARE_MEDIA platform, int action, Map<String, String> data) {
            umShareAPI.getPlatformInfo(activity, platform, new UMAuthListener() {
                @Override
                public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                    Log.e("Umeng**", platform.toString());
                    umengUserInfo.setUnionid(null);
                    // Each platform names its fields differently: Sina uses "id" and "avatar_hd"
                    // where the others use "openid" and "profile_image_url". The type numbers set
                    // here are 2 for WeChat, 3 for QQ and 1 for Sina. For any other platform only
                    // the unionid is reset, and the bean keeps its earlier values.
                    if (platform == SHARE_MEDIA.WEIXIN) {
                        umengUserInfo.setNickname(data.get("screen_name"));
                        umengUserInfo.setUnionid(data.get("unionid"));
                        umengUserInfo.setType(2);
                        umengUserInfo.setImage(data.get("profile_image_url"));
                        umengUserInfo.setOpenId(data.get("openid"));
                    }
                    if (platform == SHARE_MEDIA.QQ) {
                        umengUserInfo.setNickname(data.get("screen_name"));
                        umengUserInfo.setOpenId(data.get("openid"));
                        umengUserInfo.setType(3);
                        umengUserInfo.setImage(data.get("profile_image_url"));
                    }
                    if (platform == SHARE_MEDIA.SINA) {
                        umengUserInfo.setNickname(data.get("screen_name"));
                        umengUserInfo.setOpenId(data.get("id"));
                        umengUserInfo.setType(1);
                        umengUserInfo.setImage(data.get("avatar_hd"));
                    }
                    // The same bean instance is passed every time, so a caller that keeps it sees
                    // it change on the next login.
                    onLoginCallBack.onComplete(platform, umengUserInfo);
                }

                // Errors and cancellation in the profile request are forwarded to the caller.
                @Override
                public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                    if (null != onLoginCallBack) {
                        onLoginCallBack.onError(platform, t);
                    }
                }

                @Override
                public void onCancel(SHARE_MEDIA platform, int action) {
                    if (null != onLoginCallBack) {
                        onLoginCallBack.onCancel(platform);
                    }
                }
            });
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            if (null != onLoginCallBack) {
                onLoginCallBack.onError(platform, t);
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            if (null != onLoginCallBack) {
                onLoginCallBack.onCancel(platform);
            }
        }
    };

    public void authLogin(int platform, OnLoginCallBack onLoginCallBack) {
        // The callback is stored before the platform check, so an unsupported code still replaces
        // the earlier callback but issues no request.
        this.onLoginCallBack = onLoginCallBack;
        if (platform == WEIXIN) {
            this.platform = SHARE_MEDIA.WEIXIN;
        } else if (platform == SINA) {
            this.platform = SHARE_MEDIA.SINA;
        } else if (platform == QQ) {
            this.platform = SHARE_MEDIA.QQ;
        } else {
            return;
        }
        umShareAPI.doOauthVerify(activity, this.platform, umAuthListener);
    }

    public interface OnShareCallBack {
        void onComplete(SHARE_MEDIA platform);

        void onError(SHARE_MEDIA platform, Throwable t);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface OnLoginCallBack {
        void onComplete(SHARE_MEDIA platform, UmengUserinfoBean umengUserInfo);

        void onError(SHARE_MEDIA platform, Throwable t);

        void onCancel(SHARE_MEDIA platform);
    }
}
