package com.cyrelor.android.bean;

/**
 * Reply of UserApi.addMatching; the app reads none of its fields.
 */
public class AddMatchResBean {
}
