/*
 * Carries a code string and a boxed Long sertime. sertime is null until set, and unboxing that
 * null to a primitive long throws NullPointerException.
 */
package com.cyrelor.android.bean;

public class CreateOrderBean {

    private String code;
    private Long sertime;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Long getSertime() {
        return sertime;
    }

    public void setSertime(Long sertime) {
        this.sertime = sertime;
    }
}
