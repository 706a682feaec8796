/*
 * Wraps a page of DynamicItemBean items with a time value kept as a String; both fields stay null
 * until set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class DynamicListBean {

    private List<DynamicItemBean> list;
    private String time;

    public List<DynamicItemBean> getList() {
        return list;
    }

    public void setList(List<DynamicItemBean> list) {
        this.list = list;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
