/*
 * Handles the reply to the activity live-config request that ActionResultListener chains. Unless
 * the owning ActionMediaData was cancelled, it clears the active flag and copies cover settings
 * and the online-people flag into actionInfo when the reply is an ActionLiveConfig. It then
 * reports event 6003 with status 600001 and the current actionInfo.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;

import com.lecloud.sdk.api.md.entity.action.ActionLiveConfig;
import com.lecloud.sdk.api.md.entity.action.CoverConfig;
import com.lecloud.sdk.http.request.HttpRequest;

final class ActionLiveConfigListener implements HttpRequest.OnResultListener {

    final ActionMediaData mediaData;

    ActionLiveConfigListener(ActionMediaData mediaData) {
        this.mediaData = mediaData;
    }

    @Override
    public final void OnRequestResult(HttpRequest request, Object object) {
        if (mediaData.isCancelled()) {
            return;
        }
        mediaData.setActive(false);

        if (object != null && object instanceof ActionLiveConfig) {
            ActionLiveConfig actionLiveConfig = (ActionLiveConfig) object;
            CoverConfig coverConfig = CoverConfig.fromActionLiveConfig(actionLiveConfig);
            mediaData.actionInfo.setCoverConfig(coverConfig);
            // Only a person-number status of exactly 1 turns the online-people display on; 0, 2 or
            // any other value turns it off.
            mediaData.actionInfo.setShowOnlinePeople(actionLiveConfig.getPersonNumStatus() == 1);
        }
        // This success status is sent even when the reply is null or of another type, so a failed
        // config request still delivers the activity info already loaded.
        Bundle extras = new Bundle();
        extras.putInt("status_code", 600001);
        extras.putParcelable("data", mediaData.actionInfo);
        if (mediaData.mediaDataListener != null) {
            mediaData.mediaDataListener.onMediaDataEvent(6003, extras);
        }
    }
}
