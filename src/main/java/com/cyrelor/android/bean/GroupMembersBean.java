/*
 * Lists a group's members as avatar and nickname pairs; the list reference is kept as given, so
 * null means it was never set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class GroupMembersBean {

    private List<UsersBean> users;

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Unrelated to DynamicItemBean.UsersBean despite the name: it carries only two strings and no
     * uid.
     */
    public static class UsersBean {

        private String avatar;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }
    }
}
