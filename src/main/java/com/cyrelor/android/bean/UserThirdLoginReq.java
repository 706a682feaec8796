/*
 * Carries a third-party account's image, nickname and open id plus an int type, each stored by its
 * setter and returned by its getter.
 */
package com.cyrelor.android.bean;

/**
 * Request body of UserApi.thirdLogin.
 */
public class UserThirdLoginReq {

    private String image;
    private String nickname;
    private String openId;
    /**
     * Stays 0 when setType is never called, unlike the three strings, which stay null.
     */
    private int type;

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
}
