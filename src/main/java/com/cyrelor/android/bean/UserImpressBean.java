/*
 * Groups a tag id, its label text, a count and a state, each behind a plain getter and setter.
 */
package com.cyrelor.android.bean;

/**
 * App-side impression tag; all values are kept as text.
 */
public class UserImpressBean {

    /**
     * Arithmetic on num needs parsing first: Integer.parseInt("12") gives 12, while null or
     * non-digit text throws NumberFormatException.
     */
    private String num;
    private String state;
    private String tagid;
    private String text1;

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTagid() {
        return tagid;
    }

    public void setTagid(String tagid) {
        this.tagid = tagid;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }
}
