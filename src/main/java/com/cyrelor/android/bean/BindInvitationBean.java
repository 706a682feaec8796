/*
 * Holds three Strings with plain accessors: code, title and url. Each stays null until set, and no
 * format is checked.
 */
package com.cyrelor.android.bean;

public class BindInvitationBean {

    private String code;
    private String title;
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
