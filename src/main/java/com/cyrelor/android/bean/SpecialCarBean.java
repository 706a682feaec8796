/*
 * Gathers one item's full data: a BussBean, lists of type ids, icons, recommended entries and
 * DefaultApplyBean server and system items, a JoinBean and a level_uid. It borrows BussTypeBean
 * from SpecialCarDetailTopBean, so changing that type changes what this bean holds and serializes.
 * Java serialization walks every non-transient field, so a runtime object that is not Serializable
 * in any of them makes writing the whole bean fail with NotSerializableException.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with all its parts: passed as the "special_car" Intent extra.
 */
public class SpecialCarBean implements Serializable {

    /**
     * buss stays null until set, so calling buss.getBuss_name() on an unfilled bean throws
     * NullPointerException.
     */
    private BussBean buss;
    /**
     * The element type comes from SpecialCarDetailTopBean, so both beans hold the same
     * BussTypeBean class and a list can go from one to the other without conversion.
     */
    private List<SpecialCarDetailTopBean.BussTypeBean> buss_type;
    private List<IconBean> icon;
    private JoinBean join;
    /**
     * level_uid is a String, like RecommendBean.level_uid, so comparing the two takes equals
     * rather than ==, which only tests whether the references are identical.
     */
    private String level_uid;
    private List<RecommendBean> recommend;
    /**
     * server and system use DefaultApplyBean's nested types, the same element types
     * SpecialCarDetailTopBean uses for its own server and system lists.
     */
    private List<DefaultApplyBean.ServerBean> server;
    private List<DefaultApplyBean.SystemBean> system;

    public BussBean getBuss() {
        return buss;
    }

    public void setBuss(BussBean buss) {
        this.buss = buss;
    }

    public List<SpecialCarDetailTopBean.BussTypeBean> getBuss_type() {
        return buss_type;
    }

    public void setBuss_type(List<SpecialCarDetailTopBean.BussTypeBean> buss_type) {
        this.buss_type = buss_type;
    }

    public List<IconBean> getIcon() {
        return icon;
    }

    public void setIcon(List<IconBean> icon) {
        this.icon = icon;
    }

    public JoinBean getJoin() {
        return join;
    }

    public void setJoin(JoinBean join) {
        this.join = join;
    }

    public String getLevel_uid() {
        return level_uid;
    }

    public void setLevel_uid(String level_uid) {
        this.level_uid = level_uid;
    }

    public List<RecommendBean> getRecommend() {
        return recommend;
    }

    public void setRecommend(List<RecommendBean> recommend) {
        this.recommend = recommend;
    }

    public List<DefaultApplyBean.ServerBean> getServer() {
        return server;
    }

    public void setServer(List<DefaultApplyBean.ServerBean> server) {
        this.server = server;
    }

    public List<DefaultApplyBean.SystemBean> getSystem() {
        return system;
    }

    public void setSystem(List<DefaultApplyBean.SystemBean> system) {
        this.system = system;
    }

    /**
     * Has the same buss_* names as SpecialCarDetailTopBean except for buss_code and buss_num, so
     * copying these fields into a SpecialCarDetailTopBean leaves buss_code null and buss_num 0.
     */
    public static class BussBean implements Serializable {

        private String buss_desc;
        private String buss_driver;
        /**
         * buss_give_star and buss_price are ints that read 0 until set, while buss_time is a
         * String whose format nothing here checks.
         */
        private int buss_give_star;
        private String buss_icon_center;
        private String buss_id;
        private String buss_image;
        private String buss_name;
        private int buss_price;
        private String buss_time;

        public String getBuss_desc() {
            return buss_desc;
        }

        public void setBuss_desc(String buss_desc) {
            this.buss_desc = buss_desc;
        }

        public String getBuss_driver() {
            return buss_driver;
        }

        public void setBuss_driver(String buss_driver) {
            this.buss_driver = buss_driver;
        }

        public int getBuss_give_star() {
            return buss_give_star;
        }

        public void setBuss_give_star(int buss_give_star) {
            this.buss_give_star = buss_give_star;
        }

        public String getBuss_icon_center() {
            return buss_icon_center;
        }

        public void setBuss_icon_center(String buss_icon_center) {
            this.buss_icon_center = buss_icon_center;
        }

        public String getBuss_id() {
            return buss_id;
        }

        public void setBuss_id(String buss_id) {
            this.buss_id = buss_id;
        }

        public String getBuss_image() {
            return buss_image;
        }

        public void setBuss_image(String buss_image) {
            this.buss_image = buss_image;
        }

        public String getBuss_name() {
            return buss_name;
        }

        public void setBuss_name(String buss_name) {
            this.buss_name = buss_name;
        }

        public int getBuss_price() {
            return buss_price;
        }

        public void setBuss_price(int buss_price) {
            this.buss_price = buss_price;
        }

        public String getBuss_time() {
            return buss_time;
        }

        public void setBuss_time(String buss_time) {
            this.buss_time = buss_time;
        }
    }

    /**
     * Like the other types in this file, IconBean declares no serialVersionUID, so the JVM
     * computes one from the class's members; adding, removing or retyping a field changes that
     * value, and streams written earlier then fail to read with InvalidClassException.
     */
    public static class IconBean implements Serializable {

        private String image;
        private String title;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public static class JoinBean implements Serializable {

        /**
         * num is stored apart from avarars and nothing here keeps it equal to avarars.size(); a
         * bean with three strings in avarars can still report num 0 if num was never set.
         */
        private List<String> avarars;
        private int num;

        public List<String> getAvarars() {
            return avarars;
        }

        public void setAvarars(List<String> avarars) {
            this.avarars = avarars;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }

    /**
     * Each recommended entry carries its own level_uid next to the outer one, plus icon, nickname,
     * player_achievement and tag strings that are null until set.
     */
    public static class RecommendBean implements Serializable {

        private String icon;
        private String level_uid;
        private String nickname;
        private String player_achievement;
        private String tag;

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getLevel_uid() {
            return level_uid;
        }

        public void setLevel_uid(String level_uid) {
            this.level_uid = level_uid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getPlayer_achievement() {
            return player_achievement;
        }

        public void setPlayer_achievement(String player_achievement) {
            this.player_achievement = player_achievement;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
