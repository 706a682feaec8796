/*
 * Holds a draft yuezhan as plain mutable fields, each written by its setter and read back by its
 * getter with no checks or conversion. Unset int fields read as 0 and price reads as null, so a
 * reader cannot tell an unset id from an explicit 0.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;

/**
 * App-side draft of a new yuezhan, passed to YueAddPictureActivity as an Intent extra.
 */
public class YuezhanBean implements Serializable {

    private int game_id;
    private int pattern;
    /**
     * price is kept as text here, while the detail and list beans hold price as an int, so moving
     * a value between them needs a parse or format step.
     */
    private String price;
    private int rank_id;
    private int server_id;
    private int start_prize;
    /**
     * A long, where YuezhanListBean.ListBean keeps start_time as a String.
     */
    private long start_time;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getRank_id() {
        return rank_id;
    }

    public void setRank_id(int rank_id) {
        this.rank_id = rank_id;
    }

    public int getServer_id() {
        return server_id;
    }

    public void setServer_id(int server_id) {
        this.server_id = server_id;
    }

    public int getStart_prize() {
        return start_prize;
    }

    public void setStart_prize(int start_prize) {
        this.start_prize = start_prize;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }
}
