/*
 * Wraps a list of entries, each with addr, meters, name and pid Strings stored unchanged; the list
 * is null until set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class InternetCafeBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String addr;
        /**
         * meters is a String, not a number, so sorting or comparing entries by it needs parsing
         * first; plain string order puts "10" before "9".
         */
        private String meters;
        private String name;
        private String pid;

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public String getMeters() {
            return meters;
        }

        public void setMeters(String meters) {
            this.meters = meters;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }
    }
}
