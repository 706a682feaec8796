/*
 * Carries the profile values a client sends, together with the token and uid that go with them.
 * Every member is a plain field with a getter and a setter that store whatever they are given, so
 * the request holds exactly what callers put in.
 */
package com.cyrelor.android.bean;

/**
 * Request body of UserService.updateProfile.
 */
public class RequestSetuserinfoBean {

    private String address;
    /**
     * age and birthday are kept as text rather than as numbers or dates, and nothing here checks
     * their format.
     */
    private String age;
    private String avatar;
    private String birthday;
    /**
     * complete and gender are ints that start at 0, while every other field starts as null; a 0
     * here looks the same whether a caller set it or not, so a caller that means a real value must
     * set it explicitly.
     */
    private int complete;
    private String constellation;
    private String gameId;
    private int gender;
    private String info;
    private String nickname;
    private String tagName;
    private String token;
    private String uid;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getComplete() {
        return complete;
    }

    public void setComplete(int complete) {
        this.complete = complete;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
