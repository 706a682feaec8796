package com.cyrelor.android.bean;

/**
 * Reply of UserApi.getRedBagPriceList; the app reads none of its fields.
 */
public class DefaultRedBagPriceBean {
}
