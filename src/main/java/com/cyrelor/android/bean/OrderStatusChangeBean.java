/*
 * Wraps one ChatOrderStatusBean in a field named list, with a plain getter and setter.
 */
package com.cyrelor.android.bean;

/**
 * 订单变成状态
 */

public class OrderStatusChangeBean {

    private ChatOrderStatusBean list;

    public ChatOrderStatusBean getList() {
        return list;
    }

    public void setList(ChatOrderStatusBean list) {
        this.list = list;
    }

}
