/*
 * Groups two lists, server entries and rank entries. Each is stored and returned by reference and
 * is null until its setter runs.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class GameRelativeInfoBean {

    private List<GameServer> server;
    private List<GameRank> rank;

    public List<GameServer> getServer() {
        return server;
    }

    public void setServer(List<GameServer> server) {
        this.server = server;
    }

    public List<GameRank> getRank() {
        return rank;
    }

    public void setRank(List<GameRank> rank) {
        this.rank = rank;
    }
}
