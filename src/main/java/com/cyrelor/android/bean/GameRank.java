/*
 * Holds one rank: an int rid, reading 0 when unset, and its name as a String.
 */
package com.cyrelor.android.bean;

public class GameRank {

    private String rankname;
    private int rid;

    public String getRankname() {
        return rankname;
    }

    public void setRankname(String rankname) {
        this.rankname = rankname;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }
}
