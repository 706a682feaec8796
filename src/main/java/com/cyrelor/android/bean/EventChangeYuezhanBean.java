/*
 * Wraps one boolean that the constructor sets and getIsChange reads; setIsChange can replace it
 * later.
 */
package com.cyrelor.android.bean;

public class EventChangeYuezhanBean {

    private boolean isChange;

    public EventChangeYuezhanBean(boolean isChange) {
        this.isChange = isChange;
    }

    public void setIsChange(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean getIsChange() {
        return isChange;
    }

}
