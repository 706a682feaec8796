/*
 * Holds an int cid and two Strings, name and quanpin, with four constructors for the different
 * ways a city is built. Any field a constructor does not take keeps its default: 0 for cid and
 * null for the Strings.
 */
package com.cyrelor.android.bean;

/**
 * A city of assets/city.json, a list header, or the located city (LocationCtity).
 */
public class City {

    private int cid;
    private String name;
    private String quanpin;

    /**
     * Leaves cid at 0 and both Strings null until the setters run.
     */
    public City() {
    }

    /**
     * cid stays 0, so new City("A", "a").getCid() returns 0, which cannot be told apart from a
     * real cid of 0.
     */
    public City(String name, String quanpin) {
        this.name = name;
        this.quanpin = quanpin;
    }

    /**
     * quanpin stays null, so code that reads getQuanpin() from a city built this way must handle
     * null.
     */
    public City(int cid, String name) {
        this.cid = cid;
        this.name = name;
    }

    public City(int cid, String name, String quanpin) {
        this.cid = cid;
        this.name = name;
        this.quanpin = quanpin;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuanpin() {
        return quanpin;
    }

    public void setQuanpin(String quanpin) {
        this.quanpin = quanpin;
    }
}
