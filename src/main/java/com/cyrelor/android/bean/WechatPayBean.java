/*
 * Holds seven payment parameters, all Strings including time, behind plain accessors that store
 * and return them unchanged.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;

/**
 * WeChat pay parameters; passed to ApplyForKingPayActivity as an Intent extra.
 */
public class WechatPayBean implements Serializable {

    /**
     * As a Serializable object, it is written out whole, every field included. No serialVersionUID
     * is declared, so Java derives one from the fields, and adding or removing a field changes it
     * and makes any older written form unreadable.
     */
    private String appid;
    private String noncestr;
    private String package_value;
    private String partner;
    private String prepay_id;
    private String sign;
    /**
     * Text, not a number; any numeric use needs Long.parseLong first.
     */
    private String time;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getPackage_value() {
        return package_value;
    }

    public void setPackage_value(String package_value) {
        this.package_value = package_value;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public void setPrepay_id(String prepay_id) {
        this.prepay_id = prepay_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
