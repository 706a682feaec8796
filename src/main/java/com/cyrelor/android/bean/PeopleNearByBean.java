/*
 * Holds one batch of nearby users as a list of ListBean entries, each with profile values, a
 * distance, a VIP flag and title, and a time value. Every member is a plain getter or setter that
 * stores and returns fields unchanged, so parsing, sorting and formatting happen in the code that
 * reads them.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class PeopleNearByBean {

    /**
     * Null when never set, which callers must tell apart from an empty list.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String age;
        private String avatar;
        /**
         * gender, is_vip and level are ints that read 0 when unset.
         */
        private int gender;
        private String gname;
        private int is_vip;
        private int level;
        /**
         * The distance is held as a String, so sorting by it needs numeric parsing: comparing the
         * strings as text puts "100" before "20".
         */
        private String meters;
        private String nickname;
        private String ocname;
        /**
         * Each entry carries its own page value as a String, rather than the list carrying one.
         */
        private String page;
        private String sname;
        private String syname;
        /**
         * time is a long that reads 0 when never set, and this class does not fix its unit.
         */
        private long time;
        private String uid;
        private String vip_title;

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

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getGname() {
            return gname;
        }

        public void setGname(String gname) {
            this.gname = gname;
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

        public String getMeters() {
            return meters;
        }

        public void setMeters(String meters) {
            this.meters = meters;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getOcname() {
            return ocname;
        }

        public void setOcname(String ocname) {
            this.ocname = ocname;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getSname() {
            return sname;
        }

        public void setSname(String sname) {
            this.sname = sname;
        }

        public String getSyname() {
            return syname;
        }

        public void setSyname(String syname) {
            this.syname = syname;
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

        public String getVip_title() {
            return vip_title;
        }

        public void setVip_title(String vip_title) {
            this.vip_title = vip_title;
        }
    }
}
