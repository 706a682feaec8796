/*
 * Holds three int values, a list of GameBean and Integer-keyed maps of GameServer and GameRank
 * lists, plus image strings. servers, ranks and imgs start as empty collections so a fresh object
 * returns empty rather than null, while game stays null until set; getters hand back the live
 * collections, so edits through them change this bean.
 */
package com.cyrelor.android.bean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YuezhanDefaultBean {

    private int checkPrize;
    private int checkPrice;
    private int topPrice;
    private List<GameBean> game;
    /**
     * A key with no entry makes servers.get(key) return null, not an empty list, and
     * setServers(null) replaces the empty default with null.
     */
    private Map<Integer, List<GameServer>> servers =new HashMap<>();
    private Map<Integer, List<GameRank>> ranks =new HashMap<>();
    private List<String> imgs=new ArrayList<>();

    public int getCheckPrize() {
        return checkPrize;
    }

    public void setCheckPrize(int checkPrize) {
        this.checkPrize = checkPrize;
    }

    public int getCheckPrice() {
        return checkPrice;
    }

    public void setCheckPrice(int checkPrice) {
        this.checkPrice = checkPrice;
    }

    public int getTopPrice() {
        return topPrice;
    }

    public void setTopPrice(int topPrice) {
        this.topPrice = topPrice;
    }

    public List<GameBean> getGame() {
        return game;
    }

    public void setGame(List<GameBean> game) {
        this.game = game;
    }

    public Map<Integer, List<GameServer>> getServers() {
        return servers;
    }

    public void setServers(Map<Integer, List<GameServer>> servers) {
        this.servers = servers;
    }

    public Map<Integer, List<GameRank>> getRanks() {
        return ranks;
    }

    public void setRanks(Map<Integer, List<GameRank>> ranks) {
        this.ranks = ranks;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public void setImgs(List<String> imgs) {
        this.imgs = imgs;
    }
}
