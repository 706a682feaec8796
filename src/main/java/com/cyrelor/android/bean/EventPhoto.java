/*
 * Pairs an isAdd flag with the path string imgParh, and the constructor sets both.
 */
package com.cyrelor.android.bean;

public class EventPhoto {

    private boolean isAdd;
    /**
     * The constructor always overwrites this empty-string default, so passing null leaves imgParh
     * null.
     */
    private String imgParh = "";

    public EventPhoto(boolean isAdd, String imgParh) {
        this.isAdd = isAdd;
        this.imgParh = imgParh;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getImgParh() {
        return imgParh;
    }

    public void setImgParh(String imgParh) {
        this.imgParh = imgParh;
    }
}
