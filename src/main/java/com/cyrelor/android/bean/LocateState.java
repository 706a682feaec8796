/*
 * Defines three distinct int constants, compared with == because they are plain ints rather than
 * an enum.
 */
package com.cyrelor.android.bean;

public class LocateState {

    public static final int LOCATING = 111;
    public static final int SUCCESS = 888;
    public static final int FAILED = 666;

}
