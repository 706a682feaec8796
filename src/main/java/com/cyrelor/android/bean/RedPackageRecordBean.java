/*
 * Holds a list of record entries, each with type name, creation time and price Strings, plus int
 * receive and send values and a requestId.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class RedPackageRecordBean {

    /**
     * requestId has a getter but no setter, so only reflection-based filling can set it; otherwise
     * it stays null.
     */
    private String requestId;
    private List<ListBean> list;
    private int receive;
    private int send;

    public String getRequestId() {
        return requestId;
    }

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

    /**
     * ListBean exposes getters only, so its fields stay null unless set by reflection.
     */
    public static class ListBean {
        private String type_name;
        private String created_at;
        private String price;

        public String getType_name() {
            return type_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getPrice() {
            return price;
        }
    }
}
