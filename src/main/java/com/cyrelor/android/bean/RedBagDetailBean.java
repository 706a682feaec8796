package com.cyrelor.android.bean;

/**
 * Reply of UserApi.getRedBagInfo; the app reads none of its fields.
 */
public class RedBagDetailBean {
}
