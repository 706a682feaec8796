/*
 * Holds two ints, contributions and id, and the String login, with plain accessors. The ints read
 * 0 when absent.
 */
package com.cyrelor.android.bean;

public class Contributor {

    /**
     * An int, so counts above 2,147,483,647 would overflow.
     */
    private int contributions;
    private int id;
    private String login;

    public int getContributions() {
        return contributions;
    }

    public void setContributions(int contributions) {
        this.contributions = contributions;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }
}
