/*
 * Carries one certification form as thirteen mutable fields: the boolean agree, the imgPaths list
 * of Strings and eleven plain Strings. It has no logic, so nothing here checks, trims or converts
 * a value. Whatever a screen sets is exactly what later readers see.
 */
package com.cyrelor.android.bean;

import java.util.List;

/**
 * App-side form of the certification screens, also posted on the EventBus.
 */
public class ApplyBean {

    private String address;
    /**
     * A new instance holds false until setAgree is called, so an unset form reads as not agreed.
     */
    private boolean agree;
    private String city_id;
    private String des;
    private String game;
    /**
     * Null until set. The setter stores the caller's list reference, not a copy.
     */
    private List<String> imgPaths;
    private String name;
    private String pattern_name;
    private String phone;
    private String pid;
    private String rank;
    /**
     * Held as text here, while ApplyForKingBean and DefaultApplyBean.DataBean hold sex as an int,
     * so moving a value between them needs a parse or a format step.
     */
    private String sex;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isAgree() {
        return agree;
    }

    public void setAgree(boolean agree) {
        this.agree = agree;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    /**
     * Returns the stored list itself, so a caller that adds or removes paths changes this bean's
     * contents too.
     */
    public List<String> getImgPaths() {
        return imgPaths;
    }

    public void setImgPaths(List<String> imgPaths) {
        this.imgPaths = imgPaths;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPattern_name() {
        return pattern_name;
    }

    public void setPattern_name(String pattern_name) {
        this.pattern_name = pattern_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
