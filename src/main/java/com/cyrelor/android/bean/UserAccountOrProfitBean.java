/*
 * Wraps an int type beside one nested UserBean whose four fields are all text, including
 * game_money; nothing here parses or checks them.
 */
package com.cyrelor.android.bean;

public class UserAccountOrProfitBean {

    /**
     * Reads 0 when never set, which cannot be told apart from a 0 that was set.
     */
    private int type;
    private UserBean user;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public static class UserBean {

        /**
         * Text, unlike the BigDecimal game_money in UserInfoBean.UserBean; moving a value across
         * needs new BigDecimal(game_money), which throws NumberFormatException on text that is not
         * a number, such as "abc".
         */
        private String game_money;
        private String prompt;
        private String wx_nickname;
        private String wx_open_id;

        public String getGame_money() {
            return game_money;
        }

        public void setGame_money(String game_money) {
            this.game_money = game_money;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public String getWx_open_id() {
            return wx_open_id;
        }

        public void setWx_open_id(String wx_open_id) {
            this.wx_open_id = wx_open_id;
        }
    }
}
