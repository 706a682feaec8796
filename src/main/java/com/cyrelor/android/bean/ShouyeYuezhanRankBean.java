/*
 * Holds one page of ranked user entries: a page index beside a list in which each entry combines
 * user details with an address, a pattern code, a price and a number. Every numeric member is an
 * int that reads 0 until set.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class ShouyeYuezhanRankBean {

    private List<ListEntity> list;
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

        private String address;
        private String avatar;
        private String info;
        private String nickname;
        /**
         * number and price are separate fields and nothing here combines them; for example, number
         * 3 and price 20 stay 3 and 20 rather than becoming a total of 60.
         */
        private int number;
        private int pattern;
        /**
         * price is an int here, while ShouyeContributeBean keeps money as a String, so the two
         * cannot be added without converting one of them.
         */
        private int price;
        private String uid;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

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

        public int getPattern() {
            return pattern;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
