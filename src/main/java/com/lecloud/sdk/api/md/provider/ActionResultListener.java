/*
 * Handles the activity-info reply for ActionMediaData. A reply with no error code is stored and
 * triggers a request for that activity's live config, and ActionLiveConfigListener sends the final
 * event. An error reply or a null reply ends the flow here with event 6003 and status 600003 or
 * 600004. The object stays active while the chained request runs, because setActive(false) is
 * reached only on these failure paths.
 */
package com.lecloud.sdk.api.md.provider;

import android.os.Bundle;
import android.text.TextUtils;

import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.request.LiveConfigRequest;
import com.lecloud.sdk.http.request.HttpRequest;

final class ActionResultListener implements HttpRequest.OnResultListener {

    final ActionMediaData mediaData;

    ActionResultListener(ActionMediaData mediaData) {
        this.mediaData = mediaData;
    }

    @Override
    public final void OnRequestResult(HttpRequest request, Object object) {
        if (mediaData.isCancelled()) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putInt("http_code", request.getStatusCode());
        if (object != null) {
            // Stored before the error check, so actionInfo holds the reply even when it reports an
            // error.
            mediaData.actionInfo = (ActionInfo) object;
            if (TextUtils.isEmpty(mediaData.actionInfo.getErrCode())) {
                // 获取活动直播配置
                LiveConfigRequest liveConfigRequest = new LiveConfigRequest();
                liveConfigRequest.setActivityId(mediaData.actionInfo.getActivityId());
                liveConfigRequest.setContext(mediaData.context);
                liveConfigRequest.setOnResultListener(new ActionLiveConfigListener(mediaData));
                liveConfigRequest.executeOnPoolExecutor();
                // Returning here skips both setActive(false) and the event, so the caller gets a
                // single 6003 event, sent by the config listener.
                return;
            } else {
                extras.putInt("status_code", 600003);
                extras.putInt("stats_code", 60);
                extras.putString("error_code", mediaData.actionInfo.getErrCode());
                extras.putString("error_msg", mediaData.actionInfo.getErrMsg());
            }
        } else {
            extras.putInt("status_code", 600004);
        }
        mediaData.setActive(false);
        if (mediaData.mediaDataListener != null) {
            mediaData.mediaDataListener.onMediaDataEvent(6003, extras);
        }
    }
}
