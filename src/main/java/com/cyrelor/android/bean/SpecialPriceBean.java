/*
 * Holds a list of entries, each pairing an int type_id with an int price.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class SpecialPriceBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {

        /**
         * Both ints read 0 when unset, so a price of 0 cannot be told apart from a missing one,
         * and nothing here prevents duplicate type_id values in the list.
         */
        private int price;
        private int type_id;

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getType_id() {
            return type_id;
        }

        public void setType_id(int type_id) {
            this.type_id = type_id;
        }
    }
}
