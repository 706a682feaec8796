/*
 * Holds six independent lists: activity, icons, nymph, online, recommend, and the untyped stars.
 * Each nested bean is a plain holder whose getters and setters return and assign fields unchanged.
 * Nothing here ties the lists to each other, and any of them is null when never set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class RecommendListBean {

    /**
     * Each list keeps the order and duplicates it was given, because the setters store the
     * reference as is.
     */
    private List<ActivityBean> activity;
    private List<IconsBean> icons;
    /**
     * NymphBean and OnlineBean declare the same seven fields but are distinct types. A
     * List<NymphBean> cannot be passed where a List<OnlineBean> is expected, so a shared adapter
     * needs either a conversion or a common type.
     */
    private List<NymphBean> nymph;
    private List<OnlineBean> online;
    private List<RecommendBean> recommend;
    /**
     * Handed whole to StarBannerAdapter.
     */
    private List<?> stars;

    public List<ActivityBean> getActivity() {
        return activity;
    }

    public void setActivity(List<ActivityBean> activity) {
        this.activity = activity;
    }

    public List<IconsBean> getIcons() {
        return icons;
    }

    public void setIcons(List<IconsBean> icons) {
        this.icons = icons;
    }

    public List<NymphBean> getNymph() {
        return nymph;
    }

    public void setNymph(List<NymphBean> nymph) {
        this.nymph = nymph;
    }

    public List<OnlineBean> getOnline() {
        return online;
    }

    public void setOnline(List<OnlineBean> online) {
        this.online = online;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<?> getStars() {
        return stars;
    }

    /**
     * The wildcard lets any list be stored here. Readers must cast the elements to a concrete
     * type, and a wrong cast fails only at runtime with ClassCastException.
     */
    public void setStars(List<?> stars) {
        this.stars = stars;
    }

    /**
     * Holds imgurl and info, both null when unset.
     */
    public static class ActivityBean {

        private String imgurl;
        private String info;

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
    }

    /**
     * Holds only desc and imgurl, without the info field that ActivityBean has.
     */
    public static class IconsBean {

        private String desc;
        private String imgurl;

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
    }

    public static class NymphBean {

        private String avatar;
        private String info;
        private String nickname;
        /**
         * number and pattern are ints that read 0 when never set, so 0 cannot signal a missing
         * value.
         */
        private int number;
        private int pattern;
        /**
         * price is a String, so any arithmetic needs parsing, and the caller must handle a null or
         * non-numeric value.
         */
        private String price;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * A field-for-field copy of NymphBean; changing the fields of one does not change the other.
     */
    public static class OnlineBean {

        private String avatar;
        private String info;
        private String nickname;
        private int number;
        private int pattern;
        private String price;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }

    /**
     * Carries desc, imgurl and info, which between them cover the fields of IconsBean and
     * ActivityBean, plus an int method that defaults to 0. Callers branching on method take the 0
     * branch for an unset value.
     */
    public static class RecommendBean {

        private String desc;
        private String imgurl;
        private String info;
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
