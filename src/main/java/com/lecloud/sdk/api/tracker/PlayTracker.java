package com.lecloud.sdk.api.tracker;

import android.content.Context;

import com.letv.controller.tracker.IRTracker;

/**
 * Each instance owns one IRTracker. The "play" and "end" reports differ only in the event name
 * passed to sendVideoTracker, so both share whatever session startVideoSession opened.
 */
public final class PlayTracker {
    private IRTracker tracker;

    public PlayTracker(Context context) {
        this.tracker = new IRTracker(context);
    }

    /**
     * 上报播放信息
     * @param startTime 上报开始的时间点
     * @param duration 上报的时长
     */
    public final void sendPlayTracker(long startTime, long duration) {
        this.tracker.sendVideoTracker("play", startTime, duration);
    }

    /**开始统计播放时长
     * @param uuid 视频唯一标识
     */
    public final void startVideoSession(String uuid) {
        // The uuid is set before the new play record is created, so this order must be kept.
        this.tracker.setVideoUnique(uuid);
        this.tracker.newVideoPlayInfo();
    }

    /**
     * 停止统计，上报数据
     * @param startTime 上报开始的时间点
     * @param duration 上报的时长
     */
    public final void sendEndTracker(long startTime, long duration) {
        this.tracker.sendVideoTracker("end", startTime, duration);
    }
}
