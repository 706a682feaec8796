/*
 * Holds one chip's label text and its state, both as strings that the setters store unchanged and
 * the getters return as set.
 */
package com.cyrelor.android.bean;

/**
 * App-side label chip of FinishUserDatatwoActivity.
 */
public class UserLabelBean {

    private String label;
    private String state;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
