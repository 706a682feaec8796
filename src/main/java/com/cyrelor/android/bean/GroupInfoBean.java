/*
 * Describes a group with its id, name and avatar, all Strings stored and returned unchanged.
 * Because the id is a String, comparisons are textual, so "07" and "7" differ.
 */
package com.cyrelor.android.bean;

public class GroupInfoBean {

    private String avatar;
    private String groupid;
    private String groupname;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }
}
