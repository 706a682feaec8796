/*
 * Holds imgPath, imgUrl and name as text along with two boolean flags, all through plain
 * accessors.
 */
package com.cyrelor.android.bean;

/**
 * App-side photo entry of YueAddPictureActivity.
 */
public class YuePhotoBean {

    private String imgPath;
    private String imgUrl;
    private String name;
    /**
     * Both flags start false. The accessors follow the isNative()/setNative(boolean) pattern, so
     * the bean property names are native and select. Nothing here links isNative to whether
     * imgPath or imgUrl is set.
     */
    private boolean isNative;
    private boolean isSelect;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isNative() {
        return isNative;
    }

    public void setNative(boolean isNative) {
        this.isNative = isNative;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
