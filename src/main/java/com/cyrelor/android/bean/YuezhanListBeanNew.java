/*
 * Holds one parsed list response: a page of ListBean entries, a list of RecommendBean entries and
 * a requestId string. Every field is reached only through a plain getter and setter pair, with no
 * checks and no copying. Under a default Gson, such as the one in GsonUtil, JSON keys bind to
 * fields by their exact names, underscores included, so renaming a field stops it being filled.
 * Fields the input lacks keep their Java defaults.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class YuezhanListBeanNew {

    /**
     * Null until set. The getter returns this same list object, so changes a caller makes to it
     * show up for every other holder of the bean.
     */
    private List<ListBean> list;
    private List<RecommendBean> recommend;
    /**
     * Stored and returned unchanged; nothing in the bean reads it.
     */
    private String requestId;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * One entry of the list. Each int field is 0 and each String field is null when never set, so
     * callers cannot tell a missing value from a real 0.
     */
    public static class ListBean {

        private int age;
        private String avatar;
        /**
         * battle_num and win_num are separate counts; no ratio between them is stored here.
         */
        private int battle_num;
        private String c_level;
        private int gender;
        private String hero;
        private String honor;
        private String icon;
        private int is_hot;
        private String nickname;
        /**
         * A String, unlike the numeric counts, so any arithmetic on it needs a parse first.
         */
        private String order_num;
        private String rank;
        private String server;
        private String system;
        /**
         * Held as a long so that values beyond the int range fit; its unit is not fixed by this
         * class.
         */
        private long time;
        private String uid;
        private int win_num;

        public int getAge() {
            return age;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getBattle_num() {
            return battle_num;
        }

        public void setBattle_num(int battle_num) {
            this.battle_num = battle_num;
        }

        public String getC_level() {
            return c_level;
        }

        public void setC_level(String c_level) {
            this.c_level = c_level;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getIs_hot() {
            return is_hot;
        }

        public void setIs_hot(int is_hot) {
            this.is_hot = is_hot;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOrder_num() {
            return order_num;
        }

        public void setOrder_num(String order_num) {
            this.order_num = order_num;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public int getWin_num() {
            return win_num;
        }

        public void setWin_num(int win_num) {
            this.win_num = win_num;
        }
    }

    /**
     * One recommendation item, kept next to the list so one response fills both.
     */
    public static class RecommendBean {

        private String desc;
        private String imgurl;
        private String info;
        /**
         * A plain int code, 0 when unset; the bean gives it no meaning.
         */
        private int method;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }
    }
}
