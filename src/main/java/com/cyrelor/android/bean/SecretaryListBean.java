/*
 * Holds a list of entries, each with text content, a dataid, a type string, a time value and a
 * nested UserinfoBean. That nested object is null until set, so code that reads its nickname or
 * avatar must test it first.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SecretaryListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String content;
        private String dataid;
        /**
         * Seconds; a long, so that time * 1000 does not overflow.
         */
        private long time;
        private String type;
        private UserinfoBean userinfo;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDataid() {
            return dataid;
        }

        public void setDataid(String dataid) {
            this.dataid = dataid;
        }

        /**
         * Returns the raw seconds; for example 3,000,000 seconds times 1000 gives 3,000,000,000
         * milliseconds, past the int limit of 2,147,483,647 but within long, and getTime() * 1000
         * stays long because the left operand is long.
         */
        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public void setUserinfo(UserinfoBean userinfo) {
            this.userinfo = userinfo;
        }

        public static class UserinfoBean {

            private String avatar;
            /**
             * level is an int here and reads 0 when absent, unlike the String level in
             * SearchUserDefaultBean.
             */
            private int level;
            private String nickname;
            private String uid;

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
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
}
