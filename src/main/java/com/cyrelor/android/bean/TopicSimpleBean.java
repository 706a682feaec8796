/*
 * Holds one topic's title and an int discussion count, each read and written by a plain accessor
 * that makes no checks.
 */
package com.cyrelor.android.bean;

/**
 * App-side topic entry of AddSearchTopicActivity.
 */
public class TopicSimpleBean {

    /**
     * Reads 0 until setDiscussNum is called.
     */
    private int discussNum;
    private String title;

    public int getDiscussNum() {
        return discussNum;
    }

    public void setDiscussNum(int discussNum) {
        this.discussNum = discussNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
