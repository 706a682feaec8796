/*
 * Holds a list of setting entries. Each entry pairs the Strings gpid and gpname with an int
 * status, and there is no logic.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class BigGodSettingsDefaultData {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String gpid;
        private String gpname;
        /**
         * An int, so a missing value reads as 0. On order list entries, status is a String.
         */
        private int status;

        public String getGpid() {
            return gpid;
        }

        public void setGpid(String gpid) {
            this.gpid = gpid;
        }

        public String getGpname() {
            return gpname;
        }

        public void setGpname(String gpname) {
            this.gpname = gpname;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
