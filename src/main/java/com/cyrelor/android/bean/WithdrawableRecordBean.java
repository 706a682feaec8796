/*
 * Holds a count and a list of InfoBean records, each with its balance, creation time and price as
 * text and an int type.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class WithdrawableRecordBean {

    private List<InfoBean> info;
    /**
     * Stored apart from info, and nothing here keeps num equal to info.size(), so num could be 5
     * while info holds 2 records.
     */
    private int num;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public static class InfoBean {

        private String balance;
        private String created_at;
        /**
         * Amounts are text; new BigDecimal("12.50") gives an exact 12.50 to do arithmetic with.
         */
        private String price;
        private int type;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
