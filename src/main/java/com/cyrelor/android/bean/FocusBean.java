/*
 * Holds a list of user entries, each carrying profile strings plus an app-side canClick flag. The
 * list and every string are stored and returned as given, and unset fields read null. canClick
 * reads false until set, so an entry built without setting it looks the same as one whose follow
 * request is running.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class FocusBean {

    private List<UserBean> user;

    public List<UserBean> getUser() {
        return user;
    }

    public void setUser(List<UserBean> user) {
        this.user = user;
    }

    /**
     * Every profile field, level included, is a String here, unlike DynamicItemBean.UserinfoBean,
     * where level and follow are ints.
     */
    public static class UserBean {

        private String avatar;
        /**
         * App-side: false while a follow request for this user is running.
         */
        private boolean canClick;
        /**
         * focus and follow are separate Strings, the same pair FocusStateBean holds; nothing here
         * keeps them consistent.
         */
        private String focus;
        private String follow;
        private String gameLogos;
        private String level;
        private String nickname;
        /**
         * otherid sits beside uid as a second String id, and the bean does not relate the two.
         */
        private String otherid;
        private String tagNames;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isCanClick() {
            return canClick;
        }

        public void setCanClick(boolean canClick) {
            this.canClick = canClick;
        }

        public String getFocus() {
            return focus;
        }

        public void setFocus(String focus) {
            this.focus = focus;
        }

        public String getFollow() {
            return follow;
        }

        public void setFollow(String follow) {
            this.follow = follow;
        }

        public String getGameLogos() {
            return gameLogos;
        }

        public void setGameLogos(String gameLogos) {
            this.gameLogos = gameLogos;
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

        public String getOtherid() {
            return otherid;
        }

        public void setOtherid(String otherid) {
            this.otherid = otherid;
        }

        public String getTagNames() {
            return tagNames;
        }

        public void setTagNames(String tagNames) {
            this.tagNames = tagNames;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
