/*
 * Holds five user values that plain accessors store and return unchanged; it has the same image,
 * nickname, openId and int type fields as UserThirdLoginReq, plus unionid.
 */
package com.cyrelor.android.bean;

/**
 * App-side result of a third-party login (UmengUtil).
 */
public class UmengUserinfoBean {

    private String image;
    private String nickname;
    private String openId;
    private int type;
    /**
     * UserThirdLoginReq has no unionid field, so copying this bean into that request drops this
     * value.
     */
    private String unionid;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
