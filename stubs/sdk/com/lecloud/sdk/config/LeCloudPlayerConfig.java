package com.lecloud.sdk.config;

/**
 * Stand-in for the LeCloud SDK's player config (the SDK is not served). spf is the platform
 * code that the on-demand request sends; "0" is the default platform.
 */
public class LeCloudPlayerConfig {

    private static final LeCloudPlayerConfig INSTANCE = new LeCloudPlayerConfig();
    private String spf = "0";

    public static LeCloudPlayerConfig getInstance() {
        return INSTANCE;
    }

    public String getSpf() {
        return spf;
    }
}
