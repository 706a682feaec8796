package com.cyrelor.android.bean;

/**
 * Reply of UserApi.uploadImage; the app reads none of its fields.
 */
public class UserImagesBean {
}
