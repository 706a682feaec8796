/*
 * Carries nine string values with getters and setters only and no checks. It implements
 * Serializable, so a filled object can be passed or stored as one serialized value.
 */
package com.cyrelor.android.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so adding or changing a field changes the derived one, and
 * older serialized copies no longer read back.
 */
public class SpecialCarPayBean implements Serializable {
    private String sid;
    private String syid;
    private String level_uid;
    /**
     * Price and both grades are text, so ordering or arithmetic on them requires parsing; as
     * strings, "10" sorts before "9".
     */
    private String price;
    private String start_grade;
    private String end_grade;
    private String buss_type;
    private String buss_id;

    public String getSid() { return sid; }
    public void setSid(String sid) { this.sid = sid; }
    public String getSyid() { return syid; }
    public void setSyid(String syid) { this.syid = syid; }
    public String getLevel_uid() {
        return level_uid;
    }
    public void setLevel_uid(String level_uid) { this.level_uid = level_uid; }
    public String getPrice() {
        return price;
    }
    public void setPrice(String price) {
        this.price = price;
    }
    public String getStart_grade() { return start_grade;  }
    public void setStart_grade(String start_grade) { this.start_grade = start_grade; }
    public String getEnd_grade() {
        return end_grade;
    }
    public void setEnd_grade(String end_grade) { this.end_grade = end_grade; }
    public String getBuss_type() {
        return buss_type;
    }
    public void setBuss_type(String buss_type) {
        this.buss_type = buss_type;
    }
    public String getBuss_id() {
        return buss_id;
    }
    public void setBuss_id(String buss_id) {
        this.buss_id = buss_id;
    }

    private String information;
    public String getInformation() { return information;  }
    public void setInformation(String information) { this.information = information; }
}
