/*
 * Holds one signed-in user's merged profile in a form that Java serialization can write and read
 * back. It keeps the fields of LoginBean.UserBean, renames warnum to warnNum, and adds grade,
 * is_vip, local_price, personality, sale, sale_img, server, vip_name and vip_url. The nested
 * LocalPriceBean, LoginGame and LoginTag implement Serializable so their list elements can be
 * written with the outer object. The List implementation stored in each field must also be
 * serializable for writing to succeed. Getters return stored references and setters assign without
 * checks, so the object is mutable and shared by everyone who holds it.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * The logged-in user as the app keeps it: UserUtil merges LoginBean and UserInfoBean
 * into it and stores it with Java serialization.
 */
public class MyLoginInfoData implements Serializable {

    /**
     * No serialVersionUID is declared, so the runtime derives one from the class's shape. Adding,
     * removing or retyping a field changes that value, and objects stored before the change then
     * fail to read back with InvalidClassException.
     */
    private String address;
    private String age;
    private String avatar;
    private String birthday;
    private int complete;
    private String constellation;
    private int dm_type;
    private int dynamic;
    private int follower;
    private int following;
    /**
     * Elements must be LoginGame, which is Serializable. Entries from LoginBean's GameBean
     * therefore have to be copied into new LoginGame objects before they are stored here.
     */
    private List<LoginGame> game;
    /**
     * BigDecimal is Serializable and keeps exact digits. Compare amounts with compareTo, because
     * equals also checks scale.
     */
    private BigDecimal game_money;
    private int gender;
    /**
     * grade is a String while level is an int. They are separate values, and this class derives
     * neither from the other.
     */
    private String grade;
    private String info;
    /**
     * is_vip is an int flag, and 0 is also what a new or never-set object holds.
     */
    private int is_vip;
    private int level;
    /**
     * Each entry pairs a gpid with an int price. The list keeps order and duplicates exactly as
     * given.
     */
    private List<LocalPriceBean> local_price;
    private String mobile;
    private String nickname;
    /**
     * The element type is declared in UserInfoBean. If this list is non-null and non-empty,
     * writing this object succeeds only if PersonalityBean is Serializable.
     */
    private List<UserInfoBean.UserBean.PersonalityBean> personality;
    private String qq_nickname;
    private String qq_open_id;
    private BigDecimal recharge_money;
    private int register_type;
    private String rongcloudtoken;
    /**
     * sale is a double, unlike the BigDecimal money fields, so it can carry binary rounding: 0.1 +
     * 0.2 gives 0.30000000000000004. It defaults to 0.0.
     */
    private double sale;
    private String sale_img;
    private String server;
    private List<LoginTag> tags;
    private String token;
    /**
     * uid is a String, so compare it with equals, not ==.
     */
    private String uid;
    private String vip_name;
    private String vip_url;
    /**
     * Filled from the server's warnum.
     */
    private int warnNum;
    private String wb_nickname;
    private String wb_open_id;
    private String wx_nickname;
    private String wx_union_id;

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

    public int getDm_type() {
        return dm_type;
    }

    public void setDm_type(int dm_type) {
        this.dm_type = dm_type;
    }

    public int getDynamic() {
        return dynamic;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public int getFollower() {
        return follower;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollowing() {
        return following;
    }

    public void setFollowing(int following) {
        this.following = following;
    }

    public List<LoginGame> getGame() {
        return game;
    }

    public void setGame(List<LoginGame> game) {
        this.game = game;
    }

    public BigDecimal getGame_money() {
        return game_money;
    }

    public void setGame_money(BigDecimal game_money) {
        this.game_money = game_money;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<LocalPriceBean> getLocal_price() {
        return local_price;
    }

    public void setLocal_price(List<LocalPriceBean> local_price) {
        this.local_price = local_price;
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

    public List<UserInfoBean.UserBean.PersonalityBean> getPersonality() {
        return personality;
    }

    /**
     * Stores the caller's list, so later changes the caller makes to it appear in this object and
     * in whatever is serialized next.
     */
    public void setPersonality(List<UserInfoBean.UserBean.PersonalityBean> personality) {
        this.personality = personality;
    }

    public String getQq_nickname() {
        return qq_nickname;
    }

    public void setQq_nickname(String qq_nickname) {
        this.qq_nickname = qq_nickname;
    }

    public String getQq_open_id() {
        return qq_open_id;
    }

    public void setQq_open_id(String qq_open_id) {
        this.qq_open_id = qq_open_id;
    }

    public BigDecimal getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(BigDecimal recharge_money) {
        this.recharge_money = recharge_money;
    }

    public int getRegister_type() {
        return register_type;
    }

    public void setRegister_type(int register_type) {
        this.register_type = register_type;
    }

    public String getRongcloudtoken() {
        return rongcloudtoken;
    }

    public void setRongcloudtoken(String rongcloudtoken) {
        this.rongcloudtoken = rongcloudtoken;
    }

    public double getSale() {
        return sale;
    }

    public void setSale(double sale) {
        this.sale = sale;
    }

    public String getSale_img() {
        return sale_img;
    }

    public void setSale_img(String sale_img) {
        this.sale_img = sale_img;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public List<LoginTag> getTags() {
        return tags;
    }

    public void setTags(List<LoginTag> tags) {
        this.tags = tags;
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

    public String getVip_name() {
        return vip_name;
    }

    public void setVip_name(String vip_name) {
        this.vip_name = vip_name;
    }

    public String getVip_url() {
        return vip_url;
    }

    public void setVip_url(String vip_url) {
        this.vip_url = vip_url;
    }

    public int getWarnNum() {
        return warnNum;
    }

    public void setWarnNum(int warnNum) {
        this.warnNum = warnNum;
    }

    public String getWb_nickname() {
        return wb_nickname;
    }

    public void setWb_nickname(String wb_nickname) {
        this.wb_nickname = wb_nickname;
    }

    public String getWb_open_id() {
        return wb_open_id;
    }

    public void setWb_open_id(String wb_open_id) {
        this.wb_open_id = wb_open_id;
    }

    public String getWx_nickname() {
        return wx_nickname;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }

    public String getWx_union_id() {
        return wx_union_id;
    }

    public void setWx_union_id(String wx_union_id) {
        this.wx_union_id = wx_union_id;
    }

    /**
     * Serializable so local_price can be stored with the outer object. price is an int, so it
     * cannot hold a fractional amount, and it reads 0 when unset.
     */
    public static class LocalPriceBean implements Serializable {

        private String gpid;
        private int price;

        public String getGpid() {
            return gpid;
        }

        public void setGpid(String gpid) {
            this.gpid = gpid;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }

    /**
     * Serializable counterpart of LoginBean.UserBean.GameBean with the same three String fields.
     * Null values are kept and written as null.
     */
    public static class LoginGame implements Serializable {

        private String game_id;
        private String game_logo;
        private String game_name;

        public String getGame_id() {
            return game_id;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_logo() {
            return game_logo;
        }

        public void setGame_logo(String game_logo) {
            this.game_logo = game_logo;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }
    }

    /**
     * Serializable counterpart of LoginBean.UserBean.TagsBean. Like the other nested classes, it
     * declares no serialVersionUID, so changing its fields also stops older stored data from
     * reading back.
     */
    public static class LoginTag implements Serializable {

        private String name;
        private int num;
        private String tagId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public String getTagId() {
            return tagId;
        }

        public void setTagId(String tagId) {
            this.tagId = tagId;
        }
    }
}
