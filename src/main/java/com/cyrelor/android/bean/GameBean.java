/*
 * Pairs an int game id with a String name; an unset id reads 0, which cannot be told apart from a
 * real id of 0.
 */
package com.cyrelor.android.bean;

public class GameBean {

    private int game_id;
    private String game_name;

    public int getGame_id() {
        return game_id;
    }

    public void setGame_id(int game_id) {
        this.game_id = game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }
}
