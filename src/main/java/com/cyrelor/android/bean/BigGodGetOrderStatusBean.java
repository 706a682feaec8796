/*
 * Wraps a single entry that holds just two Strings, orderId and battleId, with plain accessors and
 * no logic.
 */
package com.cyrelor.android.bean;

/**
 * Order status pushed in a RongIM message; list is one order, not a list.
 */
public class BigGodGetOrderStatusBean {

    /**
     * Null when the entry is absent, so check getList() for null before reading either id.
     */
    private ListBean list;

    public ListBean getList() {
        return list;
    }

    public void setList(ListBean list) {
        this.list = list;
    }

    public static class ListBean {

        private String orderId;
        private String battleId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getBattleId() {
            return battleId;
        }

        public void setBattleId(String battleId) {
            this.battleId = battleId;
        }
    }
}
