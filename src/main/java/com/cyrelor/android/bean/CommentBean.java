/*
 * Holds a comment as two Strings, content and nickname, with plain accessors. Either may be null.
 */
package com.cyrelor.android.bean;

public class CommentBean {

    private String content;
    private String nickname;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
