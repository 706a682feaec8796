/*
 * Fetches activity information and chooses how each camera's live stream is played. requestAction
 * sends an ActivityInfoRequest whose reply goes to ActionResultListener, which stores actionInfo
 * and chains the live-config request. requestLive(String) reads actionInfo to set the "usehls"
 * parameter, then falls through to LiveMediaData's live request. resetActionInfo lets a copied
 * instance take over an existing actionInfo.
 */
package com.lecloud.sdk.api.md.provider;

import android.content.Context;

import com.lecloud.sdk.api.md.IActionMediaData;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.action.LiveInfo;
import com.lecloud.sdk.api.md.request.ActivityInfoRequest;
import com.lecloud.sdk.utils.LeLog;

public final class ActionMediaData extends LiveMediaData implements IActionMediaData {

    /**
     * Assigned and read by the package's listeners; null until an activity reply arrives or
     * resetActionInfo is called.
     */
    ActionInfo actionInfo;

    public ActionMediaData(Context context) {
        super(context);
    }

    @Override
    public final void requestAction() {
        if (isCancelled()) {
            return;
        }

        ActivityInfoRequest activityInfoRequest = new ActivityInfoRequest();
        activityInfoRequest.setParams(mediaDataParams);
        activityInfoRequest.setContext(context);
        activityInfoRequest.setOnResultListener(new ActionResultListener(this));
        activityInfoRequest.executeOnPoolExecutor();
    }

    @Override
    public final void requestLive(String liveId) {
        //确定播放方式(rtmp/hls)
        if (actionInfo != null) {
            LiveInfo info = actionInfo.getLiveInfoById(liveId);
            if (info != null) {
                // LiveMediaData.findUrlByRate reads this flag later to choose hls over rtmp; when
                // no LiveInfo matches liveId, the value already in the params stays.
                mediaDataParams.putBoolean("usehls", info.playTypeHls());
            }
        } else {
            // Without activity info only an error is logged, and the request still goes ahead with
            // liveId and any usehls value already set.
            LeLog.ePrint("ActionliveMediaData", "切换机位播放 没有活动信息，属于错误操作，接下来按照 所选择的liveId 进行请求播放");
        }
        super.requestLive(liveId);
    }

    @Override
    public final void resetActionInfo(ActionInfo info) {
        this.actionInfo = info;
        LeLog.dPrint("ActionliveMediaData", "clone媒资 重新设置ActionInfo is null " + (this.actionInfo == null));
    }
}
