/*
 * Holds the data for the apply screens: one prefilled DataBean, four lists of id and name entries,
 * and the Strings price and prompt. Each nested type is a plain holder with no logic. DataBean,
 * ServerBean and SystemBean implement Serializable; GradeBean, InfoBean and the outer class do
 * not. So only those three can travel as Intent extras. Lists are null until set and ints read 0.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

public class DefaultApplyBean {

    /**
     * A single DataBean, not a list. It may be null when absent, so check it before reading its
     * fields.
     */
    private DataBean data;
    /**
     * Entries of GradeBean, the same type ChooseKingBean.getInfo() returns.
     */
    private List<GradeBean> grade;
    /**
     * Entries of InfoBean, which adds a price String to the id, level and name that GradeBean has.
     */
    private List<InfoBean> info;
    /**
     * Text, so arithmetic needs a parse first, and a non-numeric value would make Integer.parseInt
     * throw NumberFormatException.
     */
    private String price;
    private String prompt;
    /**
     * server and system hold Serializable entries, so a selected entry can go into an Intent extra
     * on its own.
     */
    private List<ServerBean> server;
    private List<SystemBean> system;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<GradeBean> getGrade() {
        return grade;
    }

    public void setGrade(List<GradeBean> grade) {
        this.grade = grade;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public List<ServerBean> getServer() {
        return server;
    }

    public void setServer(List<ServerBean> server) {
        this.server = server;
    }

    public List<SystemBean> getSystem() {
        return system;
    }

    public void setSystem(List<SystemBean> system) {
        this.system = system;
    }

    /**
     * Has the same eleven fields as ApplyForKingBean minus uid, and is Serializable like it. Any
     * copy into ApplyForKingBean must fill uid separately.
     */
    public static class DataBean implements Serializable {

        private String atten;
        private String gid;
        private String hero;
        private String honor;
        private String id_card;
        private String img1;
        private String mobile;
        /**
         * An int that reads 0 when absent, the same as an explicit 0.
         */
        private int sex;
        private String sid;
        private String syid;
        private String type;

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
    }

    /**
     * Not Serializable, so putting one into an Intent extra as a Serializable fails. Its level
     * reads 0 when absent.
     */
    public static class GradeBean {

        private String id;
        private int level;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has GradeBean's id, level and name plus price, but does not extend it, so an InfoBean cannot
     * be used where a GradeBean is expected.
     */
    public static class InfoBean {

        private String id;
        private int level;
        private String name;
        /**
         * Text, like the outer price, so parse it before doing arithmetic.
         */
        private String price;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }

    /**
     * An id and name pair, both Strings. Compare ids with equals, not ==.
     */
    public static class ServerBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Has the same shape as ServerBean but is a separate type, so lists of the two cannot be
     * swapped.
     */
    public static class SystemBean implements Serializable {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
