/*
 * Carries eight String fields, each set and read through a plain accessor with no checks, so any
 * field a caller does not set stays null.
 */
package com.cyrelor.android.bean;

/**
 * Request body of UserApi.bindAccount.
 */
public class UserBindBean {

    private String code;
    private String mobile;
    private String nickname;
    private String openId;
    private String password;
    private String token;
    /**
     * This type is a String, while UserThirdLoginReq and UmengUserinfoBean keep type as an int;
     * carrying a value over needs a conversion such as String.valueOf(2), which gives "2".
     */
    private String type;
    /**
     * The uid is text here, as it is in UserInfoBean.UserBean, so it can be copied across without
     * conversion.
     */
    private String uid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
