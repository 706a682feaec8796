/*
 * Holds a list of ListEntity records. Each record groups battle details (price, count, type,
 * address, start time, code and score) with a nested order-status object and a nested user-info
 * object. ListEntity and both nested types are non-static inner classes, so each instance is tied
 * to its enclosing object. Ints start at 0, the float at 0.0 and references at null until their
 * setters run.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class MyGroupBean {
    /**
     * Null until setList. getList hands back the same reference, so edits made through it change
     * this bean.
     */
    private List<ListEntity> list;

    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public List<ListEntity> getList() {
        return list;
    }

    /**
     * Inner class, not static: create it with myGroupBean.new ListEntity().
     */
    public class ListEntity {
        private String battle_address_name;
        /**
         * An int, so a fractional price cannot be held here, unlike the float score below.
         */
        private int battle_price;
        /**
         * A long, so it holds values past the int range.
         */
        private long start_time;
        private int battle_num;
        /**
         * Nested object that is null until setOrder_status; read its fields only after a null
         * check.
         */
        private Order_statusEntity order_status;
        private String battle_address;
        /**
         * Reads 0 when never set, so an id of 0 cannot be told apart from an absent value.
         */
        private int bid;
        private int battle_type;
        private String level_uid;
        private String game_type;
        /**
         * A float, so a value such as 4.5 keeps its fraction; it reads 0.0 when never set.
         */
        private float score;  //评价星级
        private String code; //战斗圈号码
        /**
         * The accessors getPartten and setPartten keep this spelling, so callers must use it as
         * written.
         */
        private String partten;  //形式
        private String server;  //区服
        private String system; //系统

        public String getPartten() {
            return partten;
        }

        public void setPartten(String partten) {
            this.partten = partten;
        }

        public String getServer() {
            return server;
        }

        public void setServer(String server) {
            this.server = server;
        }

        public String getSystem() {
            return system;
        }

        public void setSystem(String system) {
            this.system = system;
        }

        public String getBattle_address_name() {
            return battle_address_name;
        }

        public void setBattle_address_name(String battle_address_name) {
            this.battle_address_name = battle_address_name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        /**
         * Like order_status, this is null until set, so dereference it only after a check.
         */
        private UserinfoEntity userinfo;
        /**
         * An int here, whereas GameListBean.GameEntity keeps game_id as a String, so matching the
         * two needs Integer.parseInt or String.valueOf.
         */
        private int game_id;

        public void setBattle_price(int battle_price) {
            this.battle_price = battle_price;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setBattle_num(int battle_num) {
            this.battle_num = battle_num;
        }

        public void setOrder_status(Order_statusEntity order_status) {
            this.order_status = order_status;
        }

        public void setBattle_address(String battle_address) {
            this.battle_address = battle_address;
        }

        public void setBattle_type(int battle_type) {
            this.battle_type = battle_type;
        }

        public void setLevel_uid(String level_uid) {
            this.level_uid = level_uid;
        }

        public void setGame_type(String game_type) {
            this.game_type = game_type;
        }

        public void setBid(int bid) {
            this.bid = bid;
        }

        public void setUserinfo(UserinfoEntity userinfo) {
            this.userinfo = userinfo;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public int getBattle_price() {
            return battle_price;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getBattle_num() {
            return battle_num;
        }

        /**
         * Returns the stored object itself, so changes made through it show up in this entity.
         */
        public Order_statusEntity getOrder_status() {
            return order_status;
        }

        public String getBattle_address() {
            return battle_address;
        }

        public int getBattle_type() {
            return battle_type;
        }

        public String getLevel_uid() {
            return level_uid;
        }

        public String getGame_type() {
            return game_type;
        }

        public int getBid() {
            return bid;
        }

        public UserinfoEntity getUserinfo() {
            return userinfo;
        }

        public int getGame_id() {
            return game_id;
        }

        /**
         * Inner class of ListEntity, so it needs a ListEntity instance, as in listEntity.new
         * Order_statusEntity(). Its three values are plain ints that read 0 when never set.
         */
        public class Order_statusEntity {
            private int game_status;
            /**
             * Shares its name with ListEntity.order_status, but this one is an int inside the
             * nested object.
             */
            private int order_status;
            /**
             * Kept as an int; nothing in this class restricts its range.
             */
            private int may_cancel;

            public void setGame_status(int game_status) {
                this.game_status = game_status;
            }

            public void setOrder_status(int order_status) {
                this.order_status = order_status;
            }

            public void setMay_cancel(int may_cancel) {
                this.may_cancel = may_cancel;
            }

            public int getGame_status() {
                return game_status;
            }

            public int getOrder_status() {
                return order_status;
            }

            public int getMay_cancel() {
                return may_cancel;
            }
        }

        /**
         * Another inner class of ListEntity that needs an enclosing ListEntity instance. It is a
         * separate type from MyJoinYuezhan's UserinfoEntity despite the shared name, so the two
         * cannot be assigned to each other.
         */
        public class UserinfoEntity {
            private String avatar;
            /**
             * Birthday is text while age is a separate int, and nothing here keeps the two
             * consistent.
             */
            private String birthday;
            private String constellation;
            /**
             * One string, not a list, though the name is plural.
             */
            private String gameLogos;
            /**
             * age, gender and level are ints that read 0 when never set, so 0 also stands for
             * missing.
             */
            private int age;
            private int gender;
            private String mobile;
            /**
             * Also a single string rather than a collection.
             */
            private String tagNames;
            /**
             * uid is a String, so compare it with equals rather than ==.
             */
            private String uid;
            private int level;
            private String nickname;

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setGameLogos(String gameLogos) {
                this.gameLogos = gameLogos;
            }

            public void setMobile(String mobile) {
                this.mobile = mobile;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public void setTagNames(String tagNames) {
                this.tagNames = tagNames;
            }

            public void setAge(int age) {
                this.age = age;
            }

            public String getBirthday() {
                return birthday;
            }

            public String getUid() {
                return uid;
            }

            public int getGender() {
                return gender;
            }

            public String getConstellation() {
                return constellation;
            }

            public int getLevel() {
                return level;
            }

            public String getNickname() {
                return nickname;
            }

            public String getGameLogos() {
                return gameLogos;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getTagNames() {
                return tagNames;
            }

            public int getAge() {
                return age;
            }
        }
    }
}
