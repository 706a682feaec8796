/*
 * Wraps one boolean given at construction; isAgree reads it and setAgree replaces it.
 */
package com.cyrelor.android.bean;

public class EventDeal {

    private boolean isAgree;

    public EventDeal(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public void setAgree(boolean isAgree) {
        this.isAgree = isAgree;
    }

    public boolean isAgree() {
        return isAgree;
    }

}
