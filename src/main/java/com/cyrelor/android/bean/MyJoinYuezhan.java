/*
 * Holds two lists of the same JoinYuezhan record type, normal_data and top_data, each stored and
 * returned by reference and null until set. Each JoinYuezhan carries game, order, pricing and
 * timing fields plus two nested objects, UserinfoEntity and EvaluateEntity, which are null until
 * set. JoinYuezhan and its nested classes are non-static inner classes, so each instance is bound
 * to its enclosing object. Primitive fields read 0 when never set, which cannot be told apart from
 * a real 0.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class MyJoinYuezhan {
    /**
     * Independent of top_data; nothing here stops the same record from appearing in both lists.
     */
    private List<JoinYuezhan> normal_data;
    private List<JoinYuezhan> top_data;

    /**
     * Returns the stored list itself, so callers must handle null when top_data was never set.
     */
    public List<JoinYuezhan> getTop_data() {
        return top_data;
    }

    public void setTop_data(List<JoinYuezhan> top_data) {
        this.top_data = top_data;
    }

    public List<JoinYuezhan> getNormal_data() {
        return normal_data;
    }

    public void setNormal_data(List<JoinYuezhan> normal_data) {
        this.normal_data = normal_data;
    }

    /**
     * Inner class, not static: build it with myJoinYuezhan.new JoinYuezhan().
     */
    public class JoinYuezhan {
        private String area_name;
        /**
         * A numeric rank_id sits beside the text rank field below, and nothing here keeps the two
         * in agreement.
         */
        private int rank_id;
        private int pattern;
        private String content;
        private int game_status;
        private String uid;
        /**
         * An int score, while MyGroupBean.ListEntity keeps its score as a float, so a value such
         * as 4.5 cannot be held here.
         */
        private int score;
        private String game_name;
        /**
         * update_time is a String while create_time and start_time are longs, so comparing them
         * needs a parse first.
         */
        private String update_time;
        /**
         * Game identity is held twice, as this string and as the int game_id, and the code does
         * not link the two.
         */
        private String game_unique_id;
        /**
         * price and start_prize are ints, so they hold whole numbers only.
         */
        private int price;
        private String nickname;
        private String rank;
        /**
         * Null until setUserinfo; dereference it only after a check.
         */
        private UserinfoEntity userinfo;
        private int game_id;
        /**
         * An int flag; 0 is also what an unset value reads as.
         */
        private int may_cancel;
        /**
         * A long, so values past 2147483647 fit here, unlike in the int fields around it.
         */
        private long create_time;
        private String image_url;
        private int weight;
        /**
         * server_id is an int while area_name is text, and each is stored independently.
         */
        private int server_id;
        private long start_time;
        private int start_prize;
        /**
         * status, type and order_status are three separate ints; setting one leaves the others
         * untouched.
         */
        private int status;
        private int type;
        private int order_status;
        /**
         * Text, so leading zeros and letters are kept intact.
         */
        private String order_code;
        /**
         * An int, not a boolean; any nonzero value is just another int to this class.
         */
        private int isfull;
        /**
         * Nested evaluation object, null until setEvaluate runs.
         */
        private EvaluateEntity evaluate;

        public int getIsfull() {
            return isfull;
        }

        public void setIsfull(int isfull) {
            this.isfull = isfull;
        }

        public String getOrder_code() {
            return order_code;
        }

        public void setOrder_code(String order_code) {
            this.order_code = order_code;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setRank_id(int rank_id) {
            this.rank_id = rank_id;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setGame_status(int game_status) {
            this.game_status = game_status;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        /**
         * Takes an int, so a caller holding a float must cast or round it; a cast turns 4.5f into
         * 4.
         */
        public void setScore(int score) {
            this.score = score;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setOrder_status(int order_status) {
            this.order_status = order_status;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setGame_unique_id(String game_unique_id) {
            this.game_unique_id = game_unique_id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setUserinfo(UserinfoEntity userinfo) {
            this.userinfo = userinfo;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setMay_cancel(int may_cancel) {
            this.may_cancel = may_cancel;
        }

        /**
         * Accepts a long, so an int argument widens without loss.
         */
        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setServer_id(int server_id) {
            this.server_id = server_id;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setStart_prize(int start_prize) {
            this.start_prize = start_prize;
        }

        public void setEvaluate(EvaluateEntity evaluate) {
            this.evaluate = evaluate;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getArea_name() {
            return area_name;
        }

        public int getRank_id() {
            return rank_id;
        }

        public int getPattern() {
            return pattern;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public int getGame_status() {
            return game_status;
        }

        public String getUid() {
            return uid;
        }

        public int getScore() {
            return score;
        }

        public String getGame_name() {
            return game_name;
        }

        public int getOrder_status() {
            return order_status;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getGame_unique_id() {
            return game_unique_id;
        }

        public int getPrice() {
            return price;
        }

        public String getNickname() {
            return nickname;
        }

        public String getRank() {
            return rank;
        }

        public UserinfoEntity getUserinfo() {
            return userinfo;
        }

        public int getGame_id() {
            return game_id;
        }

        public int getMay_cancel() {
            return may_cancel;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getWeight() {
            return weight;
        }

        public int getServer_id() {
            return server_id;
        }

        public long getStart_time() {
            return start_time;
        }

        public int getStart_prize() {
            return start_prize;
        }

        /**
         * Returns the nested object itself, so edits made through it change this record.
         */
        public EvaluateEntity getEvaluate() {
            return evaluate;
        }

        public int getStatus() {
            return status;
        }

        /**
         * Inner class of JoinYuezhan that needs a JoinYuezhan instance. It is a different type
         * from MyGroupBean's UserinfoEntity and adds the status, cepeople, cecontent and cinfo
         * strings.
         */
        public class UserinfoEntity {
            /**
             * This status is a String, while JoinYuezhan.status is an int; the two are separate
             * fields.
             */
            private String status;
            private String avatar;
            private String birthday;
            private String constellation;
            private String gameLogos;
            /**
             * cepeople, cecontent and cinfo are plain strings stored as given, and each is null
             * until set.
             */
            private String cepeople;
            /**
             * age, gender and level read 0 until set.
             */
            private int age;
            private int gender;
            private String cecontent;
            private String mobile;
            private String tagNames;
            /**
             * uid also appears on JoinYuezhan itself; the two copies are set independently and can
             * differ.
             */
            private String uid;
            private int level;
            private String nickname;
            private String cinfo;

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setLevel(int level) {
                this.level = level;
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

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setCecontent(String cecontent) {
                this.cecontent = cecontent;
            }

            public void setConstellation(String constellation) {
                this.constellation = constellation;
            }

            public void setCinfo(String cinfo) {
                this.cinfo = cinfo;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public void setCepeople(String cepeople) {
                this.cepeople = cepeople;
            }

            public void setAge(int age) {
                this.age = age;
            }

            /**
             * Takes a String and does not touch JoinYuezhan's int status.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getBirthday() {
                return birthday;
            }

            public int getGender() {
                return gender;
            }

            public int getLevel() {
                return level;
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

            public String getUid() {
                return uid;
            }

            public String getCecontent() {
                return cecontent;
            }

            public String getConstellation() {
                return constellation;
            }

            public String getCinfo() {
                return cinfo;
            }

            public String getNickname() {
                return nickname;
            }

            public String getCepeople() {
                return cepeople;
            }

            public int getAge() {
                return age;
            }

            public String getStatus() {
                return status;
            }
        }

        /**
         * Inner class of JoinYuezhan holding one evaluation. Its score, uid, content and ids are
         * set independently of the enclosing record's score and uid.
         */
        public class EvaluateEntity {
            private int score;
            private String uid;
            /**
             * battle_type is an int while battle_id below is a String; MyGroupBean.ListEntity also
             * keeps battle_type as an int.
             */
            private int battle_type;
            private String content;
            /**
             * Reads 0 when unset, so an unset evaluation id looks the same as id 0.
             */
            private int eid;
            /**
             * Text id; compare it with equals, not ==.
             */
            private String battle_id;

            public void setEid(int eid) {
                this.eid = eid;
            }

            /**
             * Writes only this evaluation's score and leaves JoinYuezhan.score untouched.
             */
            public void setScore(int score) {
                this.score = score;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public void setBattle_type(int battle_type) {
                this.battle_type = battle_type;
            }

            public void setBattle_id(String battle_id) {
                this.battle_id = battle_id;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public int getEid() {
                return eid;
            }

            public int getScore() {
                return score;
            }

            public String getUid() {
                return uid;
            }

            public int getBattle_type() {
                return battle_type;
            }

            /**
             * Returns the stored string as is, or null if it was never set.
             */
            public String getBattle_id() {
                return battle_id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
