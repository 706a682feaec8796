/*
 * Holds one page of per-user entries, with the page index stored beside the list rather than
 * inside each entry.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class ShouyeContributeBean {

    private List<ListEntity> list;
    /**
     * page reads 0 when never set, so a reply without it looks like page 0.
     */
    private int page;

    public List<ListEntity> getList() {
        return list;
    }

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public static class ListEntity {

        private String avatar;
        private String info;
        /**
         * money is kept as a String, so summing or comparing amounts needs parsing first, for
         * example new BigDecimal(money), which throws NumberFormatException on non-numeric text
         * and NullPointerException on null.
         */
        private String money;
        private String nickname;
        /**
         * number is an int that reads 0 when never set.
         */
        private int number;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
