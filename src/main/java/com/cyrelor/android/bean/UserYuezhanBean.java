/*
 * Holds a list of ListEntity records alongside three summary values, battleNum, evaluate and
 * allScore. The accessors only store and return; nothing derives battleNum or allScore from the
 * list, so they can disagree if set separately. Neither this class nor ListEntity implements
 * Serializable.
 */
package com.cyrelor.android.bean;

import java.util.List;

public class UserYuezhanBean {
    private int battleNum;

    public void setBattleNum(int battleNum) {
        this.battleNum = battleNum;
    }

    /**
     * Stores the caller's list reference; later changes to that list show through getList, and
     * null is kept as is.
     */
    public void setList(List<ListEntity> list) {
        this.list = list;
    }

    public void setEvaluate(int evaluate) {
        this.evaluate = evaluate;
    }

    public void setAllScore(float allScore) {
        this.allScore = allScore;
    }

    public int getBattleNum() {
        return battleNum;
    }

    public List<ListEntity> getList() {
        return list;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public float getAllScore() {
        return allScore;
    }

    /**
     * Backing fields declared below the accessors, which Java permits; list is null and evaluate
     * and allScore are 0 until set.
     */
    private List<ListEntity> list;
    private int evaluate;
    /**
     * allScore is a float while evaluate is an int; no conversion or rounding between them happens
     * here.
     */
    private float allScore;

    /**
     * An inner class, so each entry holds a reference to the UserYuezhanBean it was created
     * through and is built with outer.new ListEntity().
     */
    public class ListEntity {
        private String area_name;
        private int rank_id;
        private int headcount;
        /**
         * create_time and start_time are longs while update_time is a String, so comparing or
         * sorting across them needs a conversion this class does not provide.
         */
        private long create_time;
        private String image_url;
        /**
         * joined, pattern, type and game_status are plain ints with no range check; any int,
         * negatives included, is stored.
         */
        private int joined;
        private int pattern;
        private int server_id;
        private int type;
        private String content;
        private int game_status;
        private String game_name;
        private String schedule;
        /**
         * A per-entry float score; the outer allScore is never computed from these.
         */
        private float score;
        private long start_time;
        private String uid;
        private String update_time;
        private int start_prize;
        /**
         * game_unique_id is a String and game_id an int; this class holds both but links them only
         * by storage, so it does not check that they match.
         */
        private String game_unique_id;
        /**
         * price and start_prize are separate ints with no relation enforced between them.
         */
        private int price;
        private String rank;
        private int game_id;

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }

        public void setRank_id(int rank_id) {
            this.rank_id = rank_id;
        }

        public void setHeadcount(int headcount) {
            this.headcount = headcount;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setImage_url(String image_url) {
            this.image_url = image_url;
        }

        public void setJoined(int joined) {
            this.joined = joined;
        }

        public void setPattern(int pattern) {
            this.pattern = pattern;
        }

        public void setServer_id(int server_id) {
            this.server_id = server_id;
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

        public void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public void setSchedule(String schedule) {
            this.schedule = schedule;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setStart_time(long start_time) {
            this.start_time = start_time;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setStart_prize(int start_prize) {
            this.start_prize = start_prize;
        }

        public void setGame_unique_id(String game_unique_id) {
            this.game_unique_id = game_unique_id;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public int getRank_id() {
            return rank_id;
        }

        public int getHeadcount() {
            return headcount;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getImage_url() {
            return image_url;
        }

        public int getJoined() {
            return joined;
        }

        public int getPattern() {
            return pattern;
        }

        public int getServer_id() {
            return server_id;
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

        public String getGame_name() {
            return game_name;
        }

        public String getSchedule() {
            return schedule;
        }

        public float getScore() {
            return score;
        }

        public long getStart_time() {
            return start_time;
        }

        public String getUid() {
            return uid;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public int getStart_prize() {
            return start_prize;
        }

        public String getGame_unique_id() {
            return game_unique_id;
        }

        public int getPrice() {
            return price;
        }

        public String getRank() {
            return rank;
        }

        public int getGame_id() {
            return game_id;
        }
    }

}
