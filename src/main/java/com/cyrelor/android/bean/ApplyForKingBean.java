/*
 * Holds one certification request as twelve mutable fields: eleven Strings and the int sex, with
 * plain getters and setters and no checks. Because the class is Serializable, every field type
 * must stay serializable. A field of a non-serializable type would make writing the Intent extra
 * fail.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;

/**
 * Request body of UserApi.addCertification; passed between the two apply screens as an
 * Intent extra.
 */
public class ApplyForKingBean implements Serializable {

    private String atten;
    private String gid;
    private String hero;
    private String honor;
    private String id_card;
    private String img1;
    private String mobile;
    /**
     * An int that reads 0 when never set, so an unset value cannot be told apart from an explicit
     * 0.
     */
    private int sex;
    private String sid;
    private String syid;
    private String type;
    /**
     * The only field this class has that DefaultApplyBean.DataBean does not. Any copy from a
     * DataBean must set uid separately, or it stays null.
     */
    private String uid;

    public String getAtten() {
        return atten;
    }

    public void setAtten(String atten) {
        this.atten = atten;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public String getId_card() {
        return id_card;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getSyid() {
        return syid;
    }

    public void setSyid(String syid) {
        this.syid = syid;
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
