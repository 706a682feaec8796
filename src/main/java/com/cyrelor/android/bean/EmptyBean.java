/*
 * Declares no fields or methods, so every instance carries no data at all.
 */
package com.cyrelor.android.bean;

public class EmptyBean {

}
