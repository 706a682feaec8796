/*
 * Holds one list of plain reason Strings. It is null until set, so check before iterating.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class CancelYuezhanReasonBean {

    private List<String> list;

    public List<String> getList() {
        return list;
    }

    public void setList(List<String> list) {
        this.list = list;
    }
}
