/*
 * Holds one ranking: a single icon for the whole ranking and an ordered list of entries, each with
 * avatar, nickname, a money String and an int num.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class RankingListBean {

    private String icon;
    private List<ListBean> list;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String avatar;
        /**
         * money is a String, so totals or comparisons need parsing. Sorting the strings as text
         * would put "9" after "10".
         */
        private String money;
        private String nickname;
        private int num;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
