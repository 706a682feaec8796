/*
 * Holds the order state for a chat as four parts. is_more is an int, order_one is a single order
 * with a nested status object, order_two is a list of price entries, and userinfo describes one
 * user. Every nested part is its own static class with plain accessors and no logic. Any part may
 * be null when absent, so each level needs a null check before going deeper:
 * getOrder_one().getOrder_status().getGame_status() fails if either of the first two is null.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class ChatOrderStatusBean {

    /**
     * An int flag that reads 0 when absent.
     */
    private int is_more;
    /**
     * A single object, not a list, unlike order_two.
     */
    private OrderOneBean order_one;
    /**
     * A list where each item holds only one PriceBean.
     */
    private List<OrderTwoBean> order_two;
    private UserinfoBean userinfo;

    public int getIs_more() {
        return is_more;
    }

    public void setIs_more(int is_more) {
        this.is_more = is_more;
    }

    public OrderOneBean getOrder_one() {
        return order_one;
    }

    public void setOrder_one(OrderOneBean order_one) {
        this.order_one = order_one;
    }

    public List<OrderTwoBean> getOrder_two() {
        return order_two;
    }

    public void setOrder_two(List<OrderTwoBean> order_two) {
        this.order_two = order_two;
    }

    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(UserinfoBean userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * One order. battle_num is an int, the rest are Strings, and order_status is a nested object.
     */
    public static class OrderOneBean {

        private int battle_num;
        private String bid;
        private String code;
        private String game_type;
        private String level_uid;
        /**
         * An object. OrderStatusBean has an int field with this same name, so getOrder_status()
         * returns the object here and an int one level down.
         */
        private OrderStatusBean order_status;
        private String start_time;

        public int getBattle_num() {
            return battle_num;
        }

        public void setBattle_num(int battle_num) {
            this.battle_num = battle_num;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getGame_type() {
            return game_type;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public String getLevel_uid() {
            return level_uid;
        }

        public void setLevel_uid(String level_uid) {
            this.level_uid = level_uid;
        }

        /**
         * Returns the nested status object, which may be null. Read the int flags from it only
         * after a null check.
         */
        public OrderStatusBean getOrder_status() {
            return order_status;
        }

        public void setOrder_status(OrderStatusBean order_status) {
            this.order_status = order_status;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        /**
         * Three int flags. Each reads 0 when absent, so 0 cannot be told apart from a missing
         * value.
         */
        public static class OrderStatusBean {

            private int game_status;
            private int may_cancel;
            /**
             * Same name as the enclosing field but an int. getOrder_status() on this class returns
             * the number.
             */
            private int order_status;

            public int getGame_status() {
                return game_status;
            }

            public void setGame_status(int game_status) {
                this.game_status = game_status;
            }

            public int getMay_cancel() {
                return may_cancel;
            }

            public void setMay_cancel(int may_cancel) {
                this.may_cancel = may_cancel;
            }

            public int getOrder_status() {
                return order_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }
        }
    }

    /**
     * Holds one nested price object and nothing else.
     */
    public static class OrderTwoBean {

        private PriceBean price;

        public PriceBean getPrice() {
            return price;
        }

        public void setPrice(PriceBean price) {
            this.price = price;
        }

        /**
         * Splits a price into an online part and an unline part. Either may be null on its own.
         */
        public static class PriceBean {

            private OnlineBean online;
            private UnlineBean unline;

            public OnlineBean getOnline() {
                return online;
            }

            public void setOnline(OnlineBean online) {
                this.online = online;
            }

            public UnlineBean getUnline() {
                return unline;
            }

            public void setUnline(UnlineBean unline) {
                this.unline = unline;
            }

            /**
             * Has the same two String fields as UnlineBean but is a separate type, so one cannot
             * be assigned to the other.
             */
            public static class OnlineBean {

                private String game;
                /**
                 * Text, so arithmetic needs a parse first, and a non-numeric value would make
                 * Integer.parseInt throw NumberFormatException.
                 */
                private String price;

                public String getGame() {
                    return game;
                }

                public void setGame(String game) {
                    this.game = game;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }

            public static class UnlineBean {

                private String game;
                private String price;

                public String getGame() {
                    return game;
                }

                public void setGame(String game) {
                    this.game = game;
                }

                public String getPrice() {
                    return price;
                }

                public void setPrice(String price) {
                    this.price = price;
                }
            }
        }
    }

    /**
     * One user's avatar, int level, nickname and uid. level reads 0 when absent.
     */
    public static class UserinfoBean {

        private String avatar;
        private int level;
        private String nickname;
        private String uid;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
