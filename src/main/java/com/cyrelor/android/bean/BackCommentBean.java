package com.cyrelor.android.bean;

/**
 * Reply of VideoCommentApi.send; the app reads none of its fields.
 */
public class BackCommentBean {
}
