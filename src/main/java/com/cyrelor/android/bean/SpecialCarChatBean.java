/*
 * Holds one order-like record as flat fields with getters and setters. Name, title, price and
 * content are text; buss_overtime and buss_status are ints.
 */
package com.cyrelor.android.bean;

public class SpecialCarChatBean {

    /**
     * buss_iocn_center : 预约特派
     * buss_name : 咖喱鸡发顺丰
     * order_title : 这是标题
     * order_price : 这是价格
     * buss_overtime : 1496731162
     * buss_status : 3
     * content : 这是是描述
     */

    private String buss_iocn_center;
    private String buss_name;
    private String order_title;
    /**
     * The price is kept as text, so no rounding or parsing happens here.
     */
    private String order_price;
    /**
     * An int holds at most 2147483647. The sample value 1496731162 fits, and an unset value reads
     * 0.
     */
    private int buss_overtime;
    /**
     * buss_status is a bare int with no constants here, so the meaning of each value, such as the
     * sample 3, is left to the reading code.
     */
    private int buss_status;
    private String content;

    public String getBuss_iocn_center() {
        return buss_iocn_center;
    }

    public void setBuss_iocn_center(String buss_iocn_center) {
        this.buss_iocn_center = buss_iocn_center;
    }

    public String getBuss_name() {
        return buss_name;
    }

    public void setBuss_name(String buss_name) {
        this.buss_name = buss_name;
    }

    public String getOrder_title() {
        return order_title;
    }

    public void setOrder_title(String order_title) {
        this.order_title = order_title;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public int getBuss_overtime() {
        return buss_overtime;
    }

    public void setBuss_overtime(int buss_overtime) {
        this.buss_overtime = buss_overtime;
    }

    public int getBuss_status() {
        return buss_status;
    }

    public void setBuss_status(int buss_status) {
        this.buss_status = buss_status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
