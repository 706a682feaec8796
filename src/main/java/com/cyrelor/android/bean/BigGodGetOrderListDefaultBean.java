/*
 * Wraps one list of order entries, each a flat record of fifteen fields with no logic. Four entry
 * fields are ints (is_get, local_price, money, number) and the rest are Strings.
 */
package com.cyrelor.android.bean;

import java.util.List;

/**
 * Reply of UserService.getOrderList, also pushed in a RongIM message.
 */
public class BigGodGetOrderListDefaultBean {

    /**
     * Null until set. A reply without the list leaves it null rather than empty, so check before
     * iterating.
     */
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        private String avatar;
        /**
         * orderId and battleId use the same names and String type as the two fields of
         * BigGodGetOrderStatusBean.ListBean.
         */
        private String battleId;
        private String gpid;
        /**
         * Reads 0 when absent, the same as an explicit 0.
         */
        private int is_get;
        /**
         * An int, so only whole numbers fit, and any fractional part cannot be stored here.
         */
        private int local_price;
        private int money;
        private String nickname;
        /**
         * now_time and start_time are Strings. Comparing them as text does not match numeric order
         * when their lengths differ: "999" sorts after "1000". Parse them before comparing.
         */
        private String now_time;
        private int number;
        private String orderId;
        private String rank;
        private String server;
        private String start_time;
        /**
         * A String here but an int in BigGodSettingsDefaultData.ListBean. Compare it with equals,
         * since == only tests whether two references are the same object.
         */
        private String status;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getBattleId() {
            return battleId;
        }

        public void setBattleId(String battleId) {
            this.battleId = battleId;
        }

        public String getGpid() {
            return gpid;
        }

        public void setGpid(String gpid) {
            this.gpid = gpid;
        }

        public int getIs_get() {
            return is_get;
        }

        public void setIs_get(int is_get) {
            this.is_get = is_get;
        }

        public int getLocal_price() {
            return local_price;
        }

        public void setLocal_price(int local_price) {
            this.local_price = local_price;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNow_time() {
            return now_time;
        }

        public void setNow_time(String now_time) {
            this.now_time = now_time;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getRank() {
            return rank;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
