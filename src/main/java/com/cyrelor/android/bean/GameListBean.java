/*
 * Holds a list of game entries, each keeping its logo, name and id as strings.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class GameListBean {
    private List<GameEntity> game;

    public void setGame(List<GameEntity> game) {
        this.game = game;
    }

    public List<GameEntity> getGame() {
        return game;
    }

    /**
     * Non-static inner class, so every GameEntity is bound to an enclosing GameListBean and is
     * created with outer.new GameEntity().
     */
    public class GameEntity {
        private String game_logo;
        private String game_name;

        public void setGame_logo(String game_logo) {
            this.game_logo = game_logo;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setGame_id(String game_id) {
            this.game_id = game_id;
        }

        public String getGame_logo() {
            return game_logo;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getGame_id() {
            return game_id;
        }

        /**
         * This field is declared after the methods but is still an ordinary field; its position
         * changes nothing.
         */
        private String game_id;
    }
}
