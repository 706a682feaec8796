/*
 * Holds a list of user summaries in which every value, including ones that look numeric, is kept
 * as a String.
 */
package com.cyrelor.android.bean;

import java.util.List;

/**
 * Reply of /v1/user/default/user and of /v1/blog/searchUser.
 */
public class SearchUserDefaultBean {

    private List<SearchEntity> list;

    public List<SearchEntity> getList() {
        return list;
    }

    public void setList(List<SearchEntity> list) {
        this.list = list;
    }

    public static class SearchEntity {

        private String age;
        private String avatar;
        private String constellation;
        /**
         * gender is a String here while RequestSetuserinfoBean carries it as an int, so moving a
         * value between them needs a conversion such as Integer.parseInt, which throws
         * NumberFormatException on null or non-numeric text.
         */
        private String gender;
        /**
         * level is a String here but an int in SecretaryListBean.ListBean.UserinfoBean and
         * TopicDetailBean.Detail.UserinfoBean, so comparing levels across these beans needs a
         * conversion first.
         */
        private String level;
        private String nickname;
        private String uid;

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

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
