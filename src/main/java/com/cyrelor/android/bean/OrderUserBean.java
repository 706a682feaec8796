package com.cyrelor.android.bean;

import java.util.List;

/**
 * Players pushed in a RongIM message for ChooseKingActivity.
 */
public class OrderUserBean {

    private List<KingBean> list;

    public List<KingBean> getList() {
        return list;
    }

    public void setList(List<KingBean> list) {
        this.list = list;
    }
}
