/*
 * Flat holder of one record mixing profile, game and order data, with no nested beans. The
 * counters age, gender, battle_num, win_num, order_num and is_hot are ints that read 0 when unset,
 * while every other field is a String that reads null. Setters store any value unchecked, so
 * nothing relates win_num to battle_num or puts any range on gender.
 */
package com.cyrelor.android.bean;

public class KingBean {

    private int age;
    private String avatar;
    private int battle_num;
    private String c_level;
    /**
     * gender is a bare int; nothing here maps its values to meanings, and an unset record reads 0.
     */
    private int gender;
    private String gname;
    private String gpid;
    private String hero;
    private String honor;
    private int is_hot;
    /**
     * money and price are Strings, so arithmetic on them needs parsing first, and a value such as
     * "12.5" would make Integer.parseInt throw.
     */
    private String money;
    private String nickname;
    private String number;
    /**
     * order_num is an int while orderId is a String; the two are separate fields, and setting one
     * leaves the other unchanged.
     */
    private int order_num;
    private String orderId;
    private String price;
    /**
     * rank is a String here, while GameRank keeps its rid as an int.
     */
    private String rank;
    /**
     * server and server_id are both Strings and independent of each other, unlike GameServer,
     * where the id is an int.
     */
    private String server;
    private String server_id;
    private String system;
    /**
     * uid is a String, matching the uid type in the other user beans of this package.
     */
    private String uid;
    private int win_num;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getBattle_num() {
        return battle_num;
    }

    public void setBattle_num(int battle_num) {
        this.battle_num = battle_num;
    }

    public String getC_level() {
        return c_level;
    }

    public void setC_level(String c_level) {
        this.c_level = c_level;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGpid() {
        return gpid;
    }

    public void setGpid(String gpid) {
        this.gpid = gpid;
    }

    public String getHero() {
        return hero;
    }

    public void setHero(String hero) {
        this.hero = hero;
    }

    public String getHonor() {
        return honor;
    }

    public void setHonor(String honor) {
        this.honor = honor;
    }

    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getOrder_num() {
        return order_num;
    }

    public void setOrder_num(int order_num) {
        this.order_num = order_num;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getWin_num() {
        return win_num;
    }

    public void setWin_num(int win_num) {
        this.win_num = win_num;
    }
}
