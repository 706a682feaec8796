/*
 * Holds a list of prices as Strings, and getPrice returns that stored list itself.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class PriceItemBean {

    private List<String> price;

    public List<String> getPrice() {
        return price;
    }

    public void setPrice(List<String> price) {
        this.price = price;
    }
}
