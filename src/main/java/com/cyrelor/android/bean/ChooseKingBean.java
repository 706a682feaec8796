/*
 * Holds a list of KingBean items next to grade entries and several values. info reuses
 * DefaultApplyBean.GradeBean, so changing that nested class changes this field's shape too. There
 * is no logic: lists are null until set and ints read 0.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class ChooseKingBean {

    /**
     * Typed as DefaultApplyBean.GradeBean, the same type DefaultApplyBean.getGrade() returns, so
     * entries from either source can share code.
     */
    private List<DefaultApplyBean.GradeBean> info;
    /**
     * is_call and is_create are ints that read 0 when absent.
     */
    private int is_call;
    private int is_create;
    private List<KingBean> list;
    /**
     * now_time and start_time are Strings. Comparing them as text does not follow numeric order
     * when lengths differ, so parse them first.
     */
    private String now_time;
    private String start_time;

    public List<DefaultApplyBean.GradeBean> getInfo() {
        return info;
    }

    public void setInfo(List<DefaultApplyBean.GradeBean> info) {
        this.info = info;
    }

    public int getIs_call() {
        return is_call;
    }

    public void setIs_call(int is_call) {
        this.is_call = is_call;
    }

    public int getIs_create() {
        return is_create;
    }

    public void setIs_create(int is_create) {
        this.is_create = is_create;
    }

    public List<KingBean> getList() {
        return list;
    }

    public void setList(List<KingBean> list) {
        this.list = list;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }
}
