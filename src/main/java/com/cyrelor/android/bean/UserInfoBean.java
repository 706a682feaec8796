/*
 * Describes one user's profile as a wrapper around a single UserBean. UserBean mixes text fields,
 * int counters, two BigDecimal amounts and one double. It also holds lists of nested GameBean,
 * PersonalityBean and TagsBean elements, and a list of MyLoginInfoData.LocalPriceBean. Data goes
 * in only through setters and comes out through getters, and each one reads or writes its field
 * directly, with no checks, conversion or copying, so the state is whatever the last caller
 * stored.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class UserInfoBean {

    /**
     * Null until set; every profile read goes through getUser(), so callers must check it first.
     */
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * Mutable record of one user's profile with no defaults beyond Java's own: 0 for int, 0.0 for
     * double and null for every other field.
     */
    public static class UserBean {

        private String address;
        /**
         * The age is text while level is an int, so a numeric comparison works only after
         * Integer.parseInt, which throws on null or non-digit text.
         */
        private String age;
        private String avatar;
        private String birthday;
        private String constellation;
        /**
         * Like every int field here, this reads 0 when never set, so a stored 0 and a missing
         * value look the same.
         */
        private int dm_type;
        private int dynamic;
        private int follower;
        private int following;
        /**
         * The setter keeps the caller's list itself, not a copy, so later changes to that list
         * show through getGame(); local_price, personality and tags work the same way.
         */
        private List<GameBean> game;
        /**
         * BigDecimal keeps decimal amounts exact, so 0.10 plus 0.20 gives 0.30. Unlike the int
         * fields it is null until set, and calling add on that null result throws
         * NullPointerException; recharge_money behaves the same.
         */
        private BigDecimal game_money;
        private int gender;
        private String grade;
        private String info;
        /**
         * An int, not a boolean; nothing here limits it to 0 or 1.
         */
        private int is_vip;
        private int level;
        /**
         * The element type is MyLoginInfoData.LocalPriceBean rather than a class nested here, so
         * any change to that class changes what this list holds.
         */
        private List<MyLoginInfoData.LocalPriceBean> local_price;
        private String nickname;
        private List<PersonalityBean> personality;
        private BigDecimal recharge_money;
        private String rongcloudtoken;
        /**
         * A double, unlike the two BigDecimal amounts; mixing them needs BigDecimal.valueOf(sale),
         * which uses the double's shortest decimal form, so 0.8 gives 0.8.
         */
        private double sale;
        private String sale_img;
        private String server;
        private List<TagsBean> tags;
        private String token;
        /**
         * Text, so ids must be compared with equals rather than ==.
         */
        private String uid;
        private String vip_name;
        private String vip_url;
        private int warnum;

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

        public List<GameBean> getGame() {
            return game;
        }

        public void setGame(List<GameBean> game) {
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

        public List<MyLoginInfoData.LocalPriceBean> getLocal_price() {
            return local_price;
        }

        public void setLocal_price(List<MyLoginInfoData.LocalPriceBean> local_price) {
            this.local_price = local_price;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public List<PersonalityBean> getPersonality() {
            return personality;
        }

        public void setPersonality(List<PersonalityBean> personality) {
            this.personality = personality;
        }

        public BigDecimal getRecharge_money() {
            return recharge_money;
        }

        public void setRecharge_money(BigDecimal recharge_money) {
            this.recharge_money = recharge_money;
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

        public List<TagsBean> getTags() {
            return tags;
        }

        public void setTags(List<TagsBean> tags) {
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

        public int getWarnum() {
            return warnum;
        }

        public void setWarnum(int warnum) {
            this.warnum = warnum;
        }

        /**
         * One game entry: a numeric id with its logo and name as text; the id is an int, so an
         * unset id reads 0.
         */
        public static class GameBean {

            private int game_id;
            private String game_logo;
            private String game_name;

            public int getGame_id() {
                return game_id;
            }

            public void setGame_id(int game_id) {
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
         * This is the only Serializable type in the file. UserBean holds these in a list but is
         * not itself Serializable, so writing a whole UserBean with ObjectOutputStream throws
         * NotSerializableException, while a single PersonalityBean can be written. No
         * serialVersionUID is declared, so Java derives one from the class shape; adding or
         * removing a field makes older written forms fail to read with InvalidClassException.
         */
        public static class PersonalityBean implements Serializable {

            private String content;
            private String title;
            private String url;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * A tag whose id is an int tagId, unlike the text tagid of UserImpressBean; matching the
         * two needs String.valueOf(tagId), so 7 gives "7".
         */
        public static class TagsBean {

            private String name;
            private int num;
            private int tagId;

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

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }
        }
    }
}
