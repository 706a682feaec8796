package com.cyrelor.android.bean;

/**
 * Reply of UserApi.getEjectShare; the app reads none of its fields.
 */
public class KingShareBean {
}
