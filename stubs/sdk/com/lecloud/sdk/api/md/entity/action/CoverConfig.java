package com.lecloud.sdk.api.md.entity.action;

/**
 * Stand-in for the LeCloud SDK's cover config of an activity (the SDK is not served).
 */
public class CoverConfig {

    private ActionLiveConfig liveConfig;

    public static CoverConfig fromActionLiveConfig(ActionLiveConfig liveConfig) {
        CoverConfig config = new CoverConfig();
        config.liveConfig = liveConfig;
        return config;
    }
}
