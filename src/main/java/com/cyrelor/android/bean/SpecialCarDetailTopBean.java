/*
 * Holds one item's detail: buss_* descriptive and numeric fields, a list of BussTypeBean type ids,
 * DefaultApplyBean server and system lists, a ShareStrtctBean of share strings and the owner's
 * uid. Both nested types here implement Serializable, and SpecialCarBean reuses BussTypeBean, so
 * edits to that class affect both beans.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable with all its parts: passed to the order and payment screens.
 */
public class SpecialCarDetailTopBean implements Serializable {

    /**
     * buss_code and buss_num exist here but not in SpecialCarBean.BussBean, so when this bean is
     * filled from one of those, these two stay null and 0.
     */
    private String buss_code;
    private String buss_desc;
    private String buss_driver;
    private int buss_give_star;
    private String buss_icon_center;
    private String buss_id;
    private String buss_image;
    private String buss_name;
    /**
     * buss_num and buss_price are independent ints and nothing here multiplies them, so a total
     * such as buss_num 2 at buss_price 150, giving 300, is left to the caller, and an int product
     * can hold at most 2,147,483,647.
     */
    private int buss_num;
    private int buss_price;
    private String buss_time;
    private List<BussTypeBean> buss_type;
    private List<DefaultApplyBean.ServerBean> server;
    /**
     * share_strtct stays null until set, so reading its share_url on an unfilled bean throws
     * NullPointerException.
     */
    private ShareStrtctBean share_strtct;
    private List<DefaultApplyBean.SystemBean> system;
    /**
     * uid is a String like the uid fields in the other beans of this package, so comparing uids
     * needs equals.
     */
    private String uid;

    public String getBuss_code() {
        return buss_code;
    }

    public void setBuss_code(String buss_code) {
        this.buss_code = buss_code;
    }

    public String getBuss_desc() {
        return buss_desc;
    }

    public void setBuss_desc(String buss_desc) {
        this.buss_desc = buss_desc;
    }

    public String getBuss_driver() {
        return buss_driver;
    }

    public void setBuss_driver(String buss_driver) {
        this.buss_driver = buss_driver;
    }

    public int getBuss_give_star() {
        return buss_give_star;
    }

    public void setBuss_give_star(int buss_give_star) {
        this.buss_give_star = buss_give_star;
    }

    public String getBuss_icon_center() {
        return buss_icon_center;
    }

    public void setBuss_icon_center(String buss_icon_center) {
        this.buss_icon_center = buss_icon_center;
    }

    public String getBuss_id() {
        return buss_id;
    }

    public void setBuss_id(String buss_id) {
        this.buss_id = buss_id;
    }

    public String getBuss_image() {
        return buss_image;
    }

    public void setBuss_image(String buss_image) {
        this.buss_image = buss_image;
    }

    public String getBuss_name() {
        return buss_name;
    }

    public void setBuss_name(String buss_name) {
        this.buss_name = buss_name;
    }

    public int getBuss_num() {
        return buss_num;
    }

    public void setBuss_num(int buss_num) {
        this.buss_num = buss_num;
    }

    public int getBuss_price() {
        return buss_price;
    }

    public void setBuss_price(int buss_price) {
        this.buss_price = buss_price;
    }

    public String getBuss_time() {
        return buss_time;
    }

    public void setBuss_time(String buss_time) {
        this.buss_time = buss_time;
    }

    public List<BussTypeBean> getBuss_type() {
        return buss_type;
    }

    public void setBuss_type(List<BussTypeBean> buss_type) {
        this.buss_type = buss_type;
    }

    public List<DefaultApplyBean.ServerBean> getServer() {
        return server;
    }

    public void setServer(List<DefaultApplyBean.ServerBean> server) {
        this.server = server;
    }

    public ShareStrtctBean getShare_strtct() {
        return share_strtct;
    }

    public void setShare_strtct(ShareStrtctBean share_strtct) {
        this.share_strtct = share_strtct;
    }

    public List<DefaultApplyBean.SystemBean> getSystem() {
        return system;
    }

    public void setSystem(List<DefaultApplyBean.SystemBean> system) {
        this.system = system;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Wraps a single int, so each element of a buss_type list is one type id that reads 0 when
     * unset; SpecialPriceBean.ListBean also keeps type_id as an int, so ids from the two compare
     * directly as ints.
     */
    public static class BussTypeBean implements Serializable {

        private int type_id;

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }
    }

    /**
     * All four share values are Strings that are null until set, and nothing here checks that
     * share_url or share_img is well formed.
     */
    public static class ShareStrtctBean implements Serializable {

        private String share_content;
        private String share_img;
        private String share_title;
        private String share_url;

        public String getShare_content() {
            return share_content;
        }

        public void setShare_content(String share_content) {
            this.share_content = share_content;
        }

        public String getShare_img() {
            return share_img;
        }

        public void setShare_img(String share_img) {
            this.share_img = share_img;
        }

        public String getShare_title() {
            return share_title;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }
    }
}
