package com.lecloud.sdk.api.md.entity.action;

/**
 * Stand-in for the LeCloud SDK's activity live config reply (the SDK is not served).
 */
public class ActionLiveConfig {

    /** 1: the online count is shown. */
    private int personNumStatus;

    public int getPersonNumStatus() {
        return personNumStatus;
    }
}
