/*
 * Holds one server: an int sid, reading 0 when unset, and its servername, stored as given.
 */
package com.cyrelor.android.bean;

public class GameServer {

    private String servername;
    private int sid;

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }
}
