/*
 * Wraps one boolean set by the constructor; isQuit reads it and setIsQuit replaces it.
 */
package com.cyrelor.android.bean;

public class EventQuitYuezhanBean {

    private boolean isQuit;

    public EventQuitYuezhanBean(boolean isQuit) {
        this.isQuit = isQuit;
    }

    public void setIsQuit(boolean isQuit) {
        this.isQuit = isQuit;
    }

    public boolean isQuit() {
        return isQuit;
    }

}
