/*
 * Carries just the focus and follow strings, the same pair that FocusBean.UserBean holds, each
 * null until set.
 */
package com.cyrelor.android.bean;

public class FocusStateBean {

    private String focus;
    private String follow;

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
}
