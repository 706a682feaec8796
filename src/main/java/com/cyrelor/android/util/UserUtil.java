/*
 * Keeps the signed-in user's profile in two places: a Base64 string of a Java-serialized
 * MyLoginInfoData in shared preferences under "mylogin_info", and fields on the NiujiaoApplication
 * singleton such as token, uid and user info. loginDataChange builds a record from a LoginBean
 * without storing it, so the caller passes the result to setUserInfo. setNativeUserInfo loads the
 * stored record, overlays a UserInfoBean, saves it, then refreshes the singleton from what was
 * saved. The static userdata is shared by getUserInfo, deSerialization and deleteUserInfo, so it
 * holds the last record read or the empty one left by logout. Format checks and a weighted
 * character count sit alongside.
 */
package com.cyrelor.android.util;

import android.content.Context;
import android.text.TextUtils;

import com.cyrelor.android.NiujiaoApplication;
import com.cyrelor.android.bean.LoginBean;
import com.cyrelor.android.bean.MyLoginInfoData;
import com.cyrelor.android.bean.UserInfoBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 用户信息相关工具类
 */
public class UserUtil {

    /**
     * Shared cache of the last record read. It starts as an empty instance, so getUserInfo returns
     * an object even before anything has been stored.
     */
    private static MyLoginInfoData userdata = new MyLoginInfoData();

    //1开头 后续10位 0-9
    private static String regMobileStr = "1\\d{10}";

    //验证QQ号码
    private static String regqqStr = "1\\d{9}";

    /**
     * 验证手机号码
     */
    public static boolean isMobileNum(String mobileNum) {
        // matches() tests the whole string: a "1" then exactly ten more digits, 11 digits in all.
        // For example "12345678901" passes and "+12345678901" fails. A null argument throws
        // NullPointerException.
        return mobileNum.matches(regMobileStr);
    }

    /**
     * The number must be exactly ten digits and start with "1": "1234567890" passes, while a
     * nine-digit or eleven-digit number fails.
     */
    public static boolean isqqNum(String qqNum) {
        return qqNum.matches(regqqStr);
    }

    /**
     * 登录判断
     */
    public static boolean isLogin(Context context) {
        // All three links must hold: the singleton exists, it has user info, and that info's token
        // is non-empty. The context argument is not used. The token here comes from the user info,
        // not from the application token that getUserToken reads.
        if (NiujiaoApplication.getInstance() != null && NiujiaoApplication.getInstance().getUserInfo() != null && !TextUtils.isEmpty(NiujiaoApplication.getInstance().getUserInfo().getToken())) {
            return true;
        }
        return false;
    }


    /**
     * Returns a weighted length: each code point from 0 to 255 counts 1 and every other code point
     * counts 2. An empty string returns 0, and a null string throws.
     */
    public static int getWordCount(String s) {
        int count = 0;

        int sl = s.length();

        // codePointAt reads a whole code point and the index then skips its second half, so a
        // character outside the basic plane adds 2. For example, "ab中" counts 1 + 1 + 2 = 4.
        for (int numCharCount = 0; numCharCount < sl; ++numCharCount) {
            int singleChar = Character.codePointAt(s, numCharCount);
            numCharCount += Character.charCount(singleChar) - 1;

            // Latin-1 letters such as "é" (U+00E9) fall inside this range and count 1, just like
            // ASCII.
            if (singleChar >= 0 && singleChar <= 255) {
                ++count;
            } else {
                count += 2;
            }
        }
        return count;
    }

    public static String getUserToken(Context context) {
        String token = "";
        if (NiujiaoApplication.getInstance() != null) {
            // The value is read from the application's token, not from the user info. The default
            // is "".
            if (!TextUtils.isEmpty(NiujiaoApplication.getInstance().getToken())) {
                token = NiujiaoApplication.getInstance().getToken();
            }
        }

        return token;
    }

    /**
     * Falls back to "0" when there is no singleton or the uid is empty, while the token, nickname
     * and avatar getters fall back to "".
     */
    public static String getUserUid(Context context) {
        String uuid = "0";
        if (NiujiaoApplication.getInstance() != null) {
            if (!TextUtils.isEmpty(NiujiaoApplication.getInstance().getUuid())) {
                uuid = NiujiaoApplication.getInstance().getUuid();
            }
        }

        return uuid;
    }

    /**
     * Returns "" when the singleton, its user info or the nickname is missing, so callers never
     * get null.
     */
    public static String getUserNickname(Context context) {
        String name = "";
        if (NiujiaoApplication.getInstance() != null && NiujiaoApplication.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(NiujiaoApplication.getInstance().getUserInfo().getNickname())) {
                name = NiujiaoApplication.getInstance().getUserInfo().getNickname();
            }
        }
        return name;
    }

    /**
     * Works like getUserNickname: it returns "" whenever any link in the chain is null or the
     * avatar is empty.
     */
    public static String getUserAvatar(Context context) {
        String avatar = "";
        if (NiujiaoApplication.getInstance() != null && NiujiaoApplication.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(NiujiaoApplication.getInstance().getUserInfo().getAvatar())) {
                avatar = NiujiaoApplication.getInstance().getUserInfo().getAvatar();
            }
        }
        return avatar;
    }

    /**
     * 存储用户信息
     */
    public static void setUserInfo(Context context, MyLoginInfoData myLoginInfoData) {
        // A null record is ignored and the stored value stays. If serialize fails it returns "",
        // which is stored and later read by getUserInfo as "nothing stored".
        if (myLoginInfoData != null) {
            SharedPreferencesUtils.setParam(context, "mylogin_info", serialize(myLoginInfoData));
        }
    }

    /**
     * 获取用户登录信息
     */
    public static MyLoginInfoData getUserInfo(Context context) {
        // Each call with a stored value deserializes a fresh object, so edits to a returned record
        // last only until they are saved with setUserInfo. If decoding fails, the previous cache
        // is returned.
        String user = (String) SharedPreferencesUtils.getParam(context, "mylogin_info", "");
        if (!TextUtils.isEmpty(user)) {
            // The result is cached in the static userdata. When nothing is stored, the method
            // returns whatever userdata already holds: the last record loaded, or an empty
            // MyLoginInfoData after deleteUserInfo.
            userdata = deSerialization(user);
        }
        return userdata;
    }

    /**
     * 注销登录
     */
    public static void deleteUserInfo(Context context) {
        // The stored key is removed first and the cache is reset next. After this, getUserInfo
        // returns the empty record until something new is saved.
        SharedPreferencesUtils.deleteParam(context, "mylogin_info");
        userdata = new MyLoginInfoData();
        // This call has no effect, because setUserInfo skips null. The clearing is done by
        // deleteParam above.
        setUserInfo(context, null);
        NiujiaoApplication.getInstance().setUserInfo(null);
        NiujiaoApplication.getInstance().setRongcloudToken(null);
        NiujiaoApplication.getInstance().setUuid(null);
        NiujiaoApplication.getInstance().setToken(null);
    }

    /**
     * Copies profile fields from the bean's user into a new record and stores nothing. With a null
     * bean or user, the result is an empty record whose tag and game lists were never set.
     */
    public static MyLoginInfoData loginDataChange(Context context, LoginBean loginBean) {
        List<MyLoginInfoData.LoginGame> loginGames = new ArrayList<>();
        List<MyLoginInfoData.LoginTag> loginTags = new ArrayList<>();
        MyLoginInfoData myLoginInfoData = new MyLoginInfoData();
        if (null != loginBean && null != loginBean.getUser()) {
            myLoginInfoData.setAddress(loginBean.getUser().getAddress());
            myLoginInfoData.setAge(loginBean.getUser().getAge());
            myLoginInfoData.setAvatar(loginBean.getUser().getAvatar());
            myLoginInfoData.setBirthday(loginBean.getUser().getBirthday());
            myLoginInfoData.setComplete(loginBean.getUser().getComplete());
            myLoginInfoData.setConstellation(loginBean.getUser().getConstellation());
            myLoginInfoData.setDm_type(loginBean.getUser().getDm_type());
            myLoginInfoData.setDynamic(loginBean.getUser().getDynamic());
            myLoginInfoData.setWarnNum(loginBean.getUser().getWarnum());
            myLoginInfoData.setFollower(loginBean.getUser().getFollower());
            myLoginInfoData.setFollowing(loginBean.getUser().getFollowing());
            myLoginInfoData.setGame_money(loginBean.getUser().getGame_money());
            myLoginInfoData.setGender(loginBean.getUser().getGender());
            myLoginInfoData.setInfo(loginBean.getUser().getInfo());
            myLoginInfoData.setLevel(loginBean.getUser().getLevel());
            myLoginInfoData.setMobile(loginBean.getUser().getMobile());
            myLoginInfoData.setNickname(loginBean.getUser().getNickname());
            myLoginInfoData.setQq_open_id(loginBean.getUser().getQq_open_id());
            myLoginInfoData.setRecharge_money(loginBean.getUser().getRecharge_money());
            myLoginInfoData.setRegister_type(loginBean.getUser().getRegister_type());
            myLoginInfoData.setRongcloudtoken(loginBean.getUser().getRongcloudtoken());
            myLoginInfoData.setToken(loginBean.getUser().getToken());
            myLoginInfoData.setUid(loginBean.getUser().getUid());
            myLoginInfoData.setWb_open_id(loginBean.getUser().getWb_open_id());
            myLoginInfoData.setWx_union_id(loginBean.getUser().getWx_union_id());
            myLoginInfoData.setWb_nickname(loginBean.getUser().getWb_nickname());
            myLoginInfoData.setWx_nickname(loginBean.getUser().getWx_nickname());
            myLoginInfoData.setQq_nickname(loginBean.getUser().getQq_nickname());
            //标签
            if (null != loginBean.getUser().getTags() && loginBean.getUser().getTags().size() > 0) {
                for (int j = 0; j < loginBean.getUser().getTags().size(); j++) {
                    if (null != loginBean.getUser().getTags().get(j)) {
                        MyLoginInfoData.LoginTag loginTag = new MyLoginInfoData.LoginTag();
                        loginTag.setName(loginBean.getUser().getTags().get(j).getName());
                        loginTag.setNum(loginBean.getUser().getTags().get(j).getNum());
                        loginTag.setTagId(loginBean.getUser().getTags().get(j).getTagId());
                        loginTags.add(loginTag);
                    }
                }
            }
            // Whenever a user is present, tags and games are always set, possibly as empty lists.
            myLoginInfoData.setTags(loginTags);
            //游戏
            if (null != loginBean.getUser().getGame() && loginBean.getUser().getGame().size() > 0) {
                for (int j = 0; j < loginBean.getUser().getGame().size(); j++) {
                    if (null != loginBean.getUser().getGame().get(j)) {
                        MyLoginInfoData.LoginGame loginGame = new MyLoginInfoData.LoginGame();
                        loginGame.setGame_id(loginBean.getUser().getGame().get(j).getGame_id());
                        loginGame.setGame_logo(loginBean.getUser().getGame().get(j).getGame_logo());
                        loginGame.setGame_name(loginBean.getUser().getGame().get(j).getGame_name());
                        loginGames.add(loginGame);
                    }
                }
            }
            myLoginInfoData.setGame(loginGames);
        }
        return myLoginInfoData;
    }

    /**
     * Uses Java serialization into memory and then Base64, so MyLoginInfoData and its nested types
     * must be Serializable. Otherwise writeObject throws NotSerializableException, an IOException,
     * and the method returns "".
     */
    public static String serialize(MyLoginInfoData myLoginInfoData) {
        String string = "";
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(myLoginInfoData);
            string = new String(Base64.encodeBase64(bos.toByteArray()));
            oos.flush();
            oos.close();
            bos.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return string;
    }

    /**
     * A null string throws before the try block. Any failure inside it, such as a corrupt payload,
     * a class that no longer matches, or a wrong type, is caught, and the current userdata is
     * returned unchanged.
     */
    public static MyLoginInfoData deSerialization(String string) {
        byte[] mobileBytes = Base64.decodeBase64(string.getBytes());
        ByteArrayInputStream bis;
        try {
            bis = new ByteArrayInputStream(mobileBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // A successful read replaces the shared cache. Any caller of deSerialization therefore
            // changes what getUserInfo returns when storage is empty.
            userdata = (MyLoginInfoData) ois.readObject();
            ois.close();
            bis.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return userdata;
    }

    /**
     * 通过userinfo设置用户login数据
     */
    public static void setNativeUserInfo(Context context, UserInfoBean userInfoBean) {
        if (null != context && null != userInfoBean) {
            MyLoginInfoData myLoginInfoData = null;
            myLoginInfoData = UserUtil.getUserInfo(context);
            if (null != myLoginInfoData && null != userInfoBean && null != userInfoBean.getUser()) {
                myLoginInfoData.setUid(userInfoBean.getUser().getUid());
                myLoginInfoData.setToken(userInfoBean.getUser().getToken());
                myLoginInfoData.setDm_type(userInfoBean.getUser().getDm_type());
                myLoginInfoData.setRongcloudtoken(userInfoBean.getUser().getRongcloudtoken());
                myLoginInfoData.setDynamic(userInfoBean.getUser().getDynamic());
                myLoginInfoData.setWarnNum(userInfoBean.getUser().getWarnum());
                myLoginInfoData.setGender(userInfoBean.getUser().getGender());
                myLoginInfoData.setAddress(userInfoBean.getUser().getAddress());
                myLoginInfoData.setNickname(userInfoBean.getUser().getNickname());
                myLoginInfoData.setInfo(userInfoBean.getUser().getInfo());
                myLoginInfoData.setAvatar(userInfoBean.getUser().getAvatar());
                myLoginInfoData.setAge(userInfoBean.getUser().getAge());
                myLoginInfoData.setConstellation(userInfoBean.getUser().getConstellation());
                myLoginInfoData.setFollower(userInfoBean.getUser().getFollower());
                myLoginInfoData.setFollowing(userInfoBean.getUser().getFollowing());
                myLoginInfoData.setBirthday(userInfoBean.getUser().getBirthday());
                myLoginInfoData.setGame_money(userInfoBean.getUser().getGame_money());
                myLoginInfoData.setRecharge_money(userInfoBean.getUser().getRecharge_money());
                myLoginInfoData.setConstellation(userInfoBean.getUser().getConstellation());
                myLoginInfoData.setGrade(userInfoBean.getUser().getGrade());
                myLoginInfoData.setServer(userInfoBean.getUser().getServer());
                myLoginInfoData.setIs_vip(userInfoBean.getUser().getIs_vip());
                myLoginInfoData.setVip_url(userInfoBean.getUser().getVip_url());
                myLoginInfoData.setSale(userInfoBean.getUser().getSale());
                myLoginInfoData.setVip_name(userInfoBean.getUser().getVip_name());
                myLoginInfoData.setPersonality(userInfoBean.getUser().getPersonality());
                // sale_img is copied only when non-empty, so an empty value keeps the stored one.
                // The same value is also mirrored into NiujiaoApplication.saleImg.
                if (!TextUtils.isEmpty(userInfoBean.getUser().getSale_img())) {
                    myLoginInfoData.setSale_img(userInfoBean.getUser().getSale_img());
                    NiujiaoApplication.saleImg = userInfoBean.getUser().getSale_img();
                }

                // The game list is replaced only when the incoming list is non-empty. A null or
                // empty incoming list keeps the stored games.
                if (null != userInfoBean.getUser() && null != userInfoBean.getUser().getGame() && userInfoBean.getUser().getGame().size() > 0) {
                    List<MyLoginInfoData.LoginGame> loginGames = new ArrayList<>();
                    for (int j = 0; j < userInfoBean.getUser().getGame().size(); j++) {
                        if (null != userInfoBean.getUser().getGame().get(j)) {
                            MyLoginInfoData.LoginGame loginGame = new MyLoginInfoData.LoginGame();
                            // Prefixing with "" turns the id into its string form, for example 12
                            // becomes "12".
                            loginGame.setGame_id("" + userInfoBean.getUser().getGame().get(j).getGame_id());
                            loginGame.setGame_name(userInfoBean.getUser().getGame().get(j).getGame_name());
                            loginGame.setGame_logo(userInfoBean.getUser().getGame().get(j).getGame_logo());
                            loginGames.add(loginGame);
                        }
                    }
                    myLoginInfoData.setGame(loginGames);
                }
                myLoginInfoData.setLocal_price(userInfoBean.getUser().getLocal_price());
                // Like games, tags are replaced only by a non-empty incoming list, and null
                // entries are dropped.
                if (null != userInfoBean.getUser() && null != userInfoBean.getUser().getTags() && userInfoBean.getUser().getTags().size() > 0) {
                    List<MyLoginInfoData.LoginTag> loginTags = new ArrayList<>();
                    for (int j = 0; j < userInfoBean.getUser().getTags().size(); j++) {
                        if (null != userInfoBean.getUser().getTags().get(j)) {
                            MyLoginInfoData.LoginTag loginTag = new MyLoginInfoData.LoginTag();
                            loginTag.setName(userInfoBean.getUser().getTags().get(j).getName());
                            loginTag.setNum(userInfoBean.getUser().getTags().get(j).getNum());
                            loginTag.setTagId("" + userInfoBean.getUser().getTags().get(j).getTagId());
                            loginTags.add(loginTag);
                        }
                    }
                    myLoginInfoData.setTags(loginTags);
                }
                // Saving comes first, because the singleton then receives getUserInfo(context).
                // That call deserializes the string just stored, giving a separate copy rather
                // than myLoginInfoData itself.
                UserUtil.setUserInfo(context, myLoginInfoData);
                NiujiaoApplication.getInstance().setUuid(userInfoBean.getUser().getUid());
                NiujiaoApplication.getInstance().setToken(userInfoBean.getUser().getToken());
                NiujiaoApplication.getInstance().setRongcloudToken(userInfoBean.getUser().getRongcloudtoken());
                NiujiaoApplication.getInstance().setUserInfo(UserUtil.getUserInfo(context));
                NiujiaoApplication.getInstance().setScale(userInfoBean.getUser().getSale());
                NiujiaoApplication.getInstance().setChannelName(userInfoBean.getUser().getVip_name());
            }
        }
    }

}
