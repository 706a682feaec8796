/*
 * Holds a list of nearby user entries. Each entry is a flat record of profile text fields plus one
 * numeric distance, filled and read only through plain getters and setters. The outer bean owns
 * the list. Entries carry no logic, so callers get values exactly as stored and must handle
 * missing ones themselves.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class NearByBean {

    /**
     * Null until setList is called. Empty and null lists are both stored as given, so readers must
     * check for null before iterating.
     */
    private List<NearBy> list;

    public List<NearBy> getList() {
        // Returns the stored list itself rather than a copy, so adding or removing entries through
        // it changes this bean.
        return list;
    }

    public void setList(List<NearBy> list) {
        this.list = list;
    }

    /**
     * This is a non-static inner class. Code outside NearByBean must create entries through an
     * outer instance, as in bean.new NearBy(), and each entry keeps a reference to that bean.
     */
    public class NearBy{
        private String birthday;
        private String gender;
        private String level;
        private String mobile;
        private String gameLogos;
        private String avatar;
        private String tagNames;
        /**
         * The only numeric field. When never set it defaults to 0.0, which reads the same as a
         * distance of zero, while the string fields default to null.
         */
        private double meters;
        private String uid;
        /**
         * cecontent, cinfo and cepeople match the three fields that OtherUserBaseBean groups in
         * its Certification class; here they sit flat on each entry.
         */
        private String cecontent;
        private String constellation;
        private String cinfo;
        private String nickname;
        private String cepeople;
        /**
         * Age is kept as text, so sorting ages needs parsing first; as strings, "10" sorts before
         * "9".
         */
        private String age;
        private String status;

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setGameLogos(String gameLogos) {
            this.gameLogos = gameLogos;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public void setMeters(double meters) {
            this.meters = meters;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setCecontent(String cecontent) {
            this.cecontent = cecontent;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public void setCinfo(String cinfo) {
            this.cinfo = cinfo;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setCepeople(String cepeople) {
            this.cepeople = cepeople;
        }

        public void setAge(String age) {
            this.age = age;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getGender() {
            return gender;
        }

        public String getLevel() {
            return level;
        }

        public String getMobile() {
            return mobile;
        }

        public String getGameLogos() {
            return gameLogos;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTagNames() {
            return tagNames;
        }

        public double getMeters() {
            return meters;
        }

        public String getUid() {
            return uid;
        }

        public String getCecontent() {
            return cecontent;
        }

        public String getConstellation() {
            return constellation;
        }

        public String getCinfo() {
            return cinfo;
        }

        public String getNickname() {
            return nickname;
        }

        public String getCepeople() {
            return cepeople;
        }

        public String getAge() {
            return age;
        }

        public String getStatus() {
            return status;
        }
    }


}
