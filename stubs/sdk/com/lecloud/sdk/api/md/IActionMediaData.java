package com.lecloud.sdk.api.md;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;

/**
 * Stand-in for the LeCloud SDK's activity (multi-camera live) media-data interface (the SDK is
 * not served).
 */
public interface IActionMediaData extends ILiveMediaData {

    void requestAction();

    void requestLive(String liveId);

    void resetActionInfo(ActionInfo info);
}
