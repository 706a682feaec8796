package com.cyrelor.android.bean;

/**
 * 验证码bean
 */
public class VcodeBean {

}
