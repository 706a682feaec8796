package com.cyrelor.android.bean;

/**
 * Argument of the onLike callbacks; no field is read.
 */
public class HotBean {
}
