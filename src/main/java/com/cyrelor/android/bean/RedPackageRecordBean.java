package com.cyrelor.android.bean;

import java.util.List;

public class RedPackageRecordBean {

    private List<ListBean> list;
    private int receive;
    private int send;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public int getReceive() {
        return receive;
    }

    public void setReceive(int receive) {
        this.receive = receive;
    }

    public int getSend() {
        return send;
    }

    public void setSend(int send) {
        this.send = send;
    }

    public static class ListBean {
    }
}
