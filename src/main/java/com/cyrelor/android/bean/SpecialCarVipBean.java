/*
 * Holds a list of options, each an int vip_id paired with a price kept as text.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SpecialCarVipBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * price is a String here but an int in SpecialPriceBean, so arithmetic on it needs parsing
         * first, for example new BigDecimal(price).
         */
        private String price;
        private int vip_id;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getVip_id() {
            return vip_id;
        }

        public void setVip_id(int vip_id) {
            this.vip_id = vip_id;
        }
    }
}
