/*
 * Carries one order's values, mostly as text, plus a list of per-game prices, with getters and
 * setters only and no checks. The class and each nested class implement Serializable, so a filled
 * object can be written as one Java serialization graph. A nested type without it would make
 * writing fail with NotSerializableException once that part is non-null.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * retyping a field changes it, and objects written before the change then fail to read back with
 * InvalidClassException.
 */
public class PlaceOrderAndPayBean implements Serializable{
    private String address;
    private String address_name;
    private String battle_type;
    private String game_model;
    private String showTime;
    private String start_time;
    /**
     * number, price and totle_money are strings, so any arithmetic needs parsing, and a value such
     * as "12.50" keeps its exact text until then.
     */
    private String number;
    private String price;
    private String gpid;
    private String otherid;
    private String avatar;
    private String nickname;
    /**
     * sid is the only int among the top-level fields. It defaults to 0 when unset, while the other
     * fields default to null.
     */
    private int sid;
    private String orderId;
    private String totle_money;

    public String getGpid() { return gpid; }

    public void setGpid(String gpid) { this.gpid = gpid; }

    public String getOtherid() { return otherid; }

    public void setOtherid(String otherid) { this.otherid = otherid; }

    public String getAvatar() { return avatar; }

    public void setAvatar(String avatar) { this.avatar = avatar; }

    public String getNickname() { return nickname; }

    public void setNickname(String nickname) { this.nickname = nickname; }

    public int getSid() { return sid; }

    public void setSid(int sid) { this.sid = sid; }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getTotle_money() {
        return totle_money;
    }

    public void setTotle_money(String totle_money) {
        this.totle_money = totle_money;
    }

    /**
     * Serializing this list also needs the list implementation itself to be serializable, as
     * ArrayList is. The field is null until set.
     */
    private List<Game_priceBean> game_price;
    public String getGame_model() { return game_model; }
    public void setGame_model(String game_model) { this.game_model = game_model; }
    public String getBattle_type() { return battle_type; }
    public void setBattle_type(String battle_type) { this.battle_type = battle_type; }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getAddress_name() { return address_name; }
    public void setAddress_name(String address_name) { this.address_name = address_name; }
    public String getShowTime() {
        return showTime;
    }
    public void setShowTime(String showTime) { this.showTime = showTime; }
    public String getStart_time() { return start_time;}
    public void setStart_time(String start_time) { this.start_time = start_time; }
    public String getNumber() { return number; }
    public void setNumber(String number) {
        this.number = number;
    }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public List<Game_priceBean> getGame_price() {
        return game_price;
    }
    public void setGame_price(List<Game_priceBean> game_price) {
        this.game_price = game_price;
    }
    /**
     * Static nested, unlike the matching inner classes in OtherUserBaseBean. It can be created
     * with new PlaceOrderAndPayBean.Game_priceBean() and carries no hidden outer reference into
     * serialization.
     */
    public static class Game_priceBean implements Serializable{

        private String game_name;
        private PriceEntity price;
        private int game_id;

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setPrice(PriceEntity price) {
            this.price = price;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getGame_name() {
            return game_name;
        }

        public PriceEntity getPrice() {
            return price;
        }

        public int getGame_id() {
            return game_id;
        }

        /**
         * online and unline share one shape: a text game field and an int price. Either may be
         * null, so check it before calling getPrice.
         */
        public static class PriceEntity implements Serializable{
            private OnlineEntity online;
            private UnlineEntity unline;

            public void setOnline(OnlineEntity online) {
                this.online = online;
            }

            public void setUnline(UnlineEntity unline) {
                this.unline = unline;
            }

            public OnlineEntity getOnline() {
                return online;
            }

            public UnlineEntity getUnline() {
                return unline;
            }

            public static class UnlineEntity implements Serializable{
                private String game;
                private int price;

                public void setGame(String game) {
                    this.game = game;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getGame() {
                    return game;
                }

                public int getPrice() {
                    return price;
                }
            }

            public static class OnlineEntity implements Serializable{
                private String game;
                private int price;

                public void setGame(String game) {
                    this.game = game;
                }

                public void setPrice(int price) {
                    this.price = price;
                }

                public String getGame() {
                    return game;
                }

                public int getPrice() {
                    return price;
                }
            }
        }
    }
}
