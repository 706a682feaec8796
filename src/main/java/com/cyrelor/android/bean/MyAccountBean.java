/*
 * Describes an account response: a list of MoneyEntity price options, an int type, and one
 * UserEntity with two BigDecimal balances and an info string. MoneyEntity keeps its prices as
 * strings while the balances are BigDecimal, so arithmetic that mixes them must parse the strings
 * first.
 */
package com.cyrelor.android.bean;

import java.math.BigDecimal;
import java.util.List;

public class MyAccountBean {
    private List<MoneyEntity> money;
    private int type;
    private UserEntity user;

    public void setMoney(List<MoneyEntity> money) {
        this.money = money;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public List<MoneyEntity> getMoney() {
        return money;
    }

    public int getType() {
        return type;
    }

    public UserEntity getUser() {
        return user;
    }

    /**
     * Inner class, not static, so a UserEntity needs an enclosing MyAccountBean, unlike
     * MoneyEntity below.
     */
    public class UserEntity {
        /**
         * Starts as the empty string rather than null, so getInfo returns null only after
         * setInfo(null).
         */
        private String info = "";

        public void setGame_money(BigDecimal game_money) {
            this.game_money = game_money;
        }

        public void setRecharge_money(BigDecimal recharge_money) {
            this.recharge_money = recharge_money;
        }

        public BigDecimal getGame_money() {
            return game_money;
        }

        public BigDecimal getRecharge_money() {
            return recharge_money;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
        /**
         * Null until set. BigDecimal keeps amounts exact, and compareTo ignores scale where equals
         * does not: for 1.0 and 1.00, compareTo gives 0 but equals is false.
         */
        private BigDecimal game_money;
        private BigDecimal recharge_money;
    }

    /**
     * Static nested, so it can be built on its own without a MyAccountBean.
     */
    public static class MoneyEntity {
        private String pprice;
        private String prompt;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Declared between methods; it reads 0 until setId runs.
         */
        private int id;
        private String oprice;

        public void setOprice(String oprice) {
            this.oprice = oprice;
        }

        public void setPprice(String pprice) {
            this.pprice = pprice;
        }

        public String getOprice() {
            return oprice;
        }

        public String getPprice() {
            return pprice;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}
