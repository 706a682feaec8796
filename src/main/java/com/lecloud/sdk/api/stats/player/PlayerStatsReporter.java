/*
 * Turns player events into stats traffic: play-log reports, environment and error reports,
 * playback-error feedback, and tracker calls that start and end a video session. Callers first
 * supply the play Bundle, the session data (video, live or activity) and a PlayerStateProvider.
 * The Bundle decides whether this is a VOD, activity or live session, and the public methods that
 * send reports return early when it is none of these. After onPlay, reportTask runs every second
 * on mainHandler, sending "time" ticks while isReady holds and "block"/"eblock" from position
 * jumps. eventType, isReady and allowBuffer are shared with ReportHandler, which turns delayed
 * messages into a pause report or a reopening of the buffer flag.
 */
package com.lecloud.sdk.api.stats.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lecloud.sdk.api.feedback.LeFeedBack;
import com.lecloud.sdk.api.md.entity.action.ActionInfo;
import com.lecloud.sdk.api.md.entity.live.LiveInfo;
import com.lecloud.sdk.api.md.entity.vod.VideoHolder;
import com.lecloud.sdk.api.stats.IStats;
import com.lecloud.sdk.api.stats.request.EnvReportRequest;
import com.lecloud.sdk.api.stats.request.ErrorReportRequest;
import com.lecloud.sdk.api.stats.request.PlayLogRequest;
import com.lecloud.sdk.api.tracker.PlayTracker;
import com.lecloud.sdk.utils.DeviceUtils;
import com.lecloud.sdk.utils.LogUtils;
import com.braroto.cmf.CmfHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 视频统计上报
 */
public final class PlayerStatsReporter implements IStats {

    /**
     * Message codes handled by ReportHandler: ALLOW_BUFFER_EVENT writes the buffer flag back, and
     * PAUSE_EVENT sends a "pa" play-log.
     */
    static final int ALLOW_BUFFER_EVENT = 100001;
    static final int PAUSE_EVENT = 100002;

    private Context context;
    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that builds the reporter, which must therefore have one.
     */
    Handler mainHandler;

    public PlayerStatsReporter(Context context) {
        this.context = context;
        mainHandler = new Handler();
        tracker = new PlayTracker(context);
    }

    /**
     * Run id created by reportEnv and sent as "apprunid" by every later play-log and error report;
     * it stays null until reportEnv has run with stats enabled.
     */
    private String runId;

    /**
     * Report environment values
     * 上报环境值
     */
    public final void reportEnv() {
        if (!isStatsEnabled()) {
            return;
        }
        // the local generation apprunId
        runId = DeviceUtils.getDeviceId(context) + "_" + System.currentTimeMillis();

        EnvReportRequest request = new EnvReportRequest(context);

        Map<String, String> params = new HashMap<String, String>();
        params.put("cdev", CmfHelper.getInstance().getCdeVersion());
        params.put("caid", "600");
        params.put("apprunid", runId);

        request.setExtraParams(params);

        params.put("uuid", uuid);
        request.executeOnPoolExecutor();
    }

    // Elapsed time passed to setConnectTime (ms)
    private long connectTime;

    // Time from onStart to onPlay (ms)
    private long prepareTime;
    private long startTime;

    /**
     * Record the time elapsed since the given start (ms), 0 resets it
     *
     * @param start the start time of record
     */
    public final void setConnectTime(long start) {
        // Zero clears the value, so the next "play" report sends addr=0 instead of a value from an
        // earlier connect.
        if (start == 0) {
            connectTime = 0;
            return;
        }
        // Example: a start taken 1000 ms ago gives connectTime 1000, sent as "addr" inside the
        // "play" report's "stc".
        connectTime = System.currentTimeMillis() - start;
    }

    /**
     * Play Bundle. Its "uuid"/"vuid", "actionId" and "liveid" keys choose the session type,
     * "businessline" fills "py", and reportPlayError adds it to the log content.
     */
    private Bundle params;

    public final void setPlayParams(Bundle params) {
        this.params = params;
        // Resets the per-play counters. playTime restarts the "pt" total, and lastReportTime 0
        // makes the next tick only record a position.
        playTime = 0;
        lastReportTime = 0;
        allowBuffer = true;
        //将未发送的计时器主动取消
        mainHandler.removeCallbacks(reportTask);

    }

    public final void setActionInfo(ActionInfo actionInfo) {
        this.actionInfo = actionInfo;
        new StringBuilder("setActionInfo:").append(actionInfo == null).toString();
        // Activity sessions take precedence: setLiveInfo does not start a live tracker session
        // while isActionSession is true.
        if (isActionSession() && actionInfo != null) {
            tracker.startVideoSession(actionInfo.getActivityId());
        }
    }

    public final void setLiveInfo(LiveInfo liveInfo) {
        this.live = liveInfo;
        new StringBuilder("setLiveInfo:").append(liveInfo == null).toString();
        if (isLiveSession() && !isActionSession() && liveInfo != null) {
            tracker.startVideoSession(liveInfo.getLiveId());
        }
    }

    public final void setVideo(VideoHolder video) {
        this.video = video;
        if (video != null) {
            // VOD tracker sessions are keyed with a "bcloud" prefix; for example, video id "42"
            // becomes "bcloud42".
            tracker.startVideoSession("bcloud" + video.getVideoId());
        }
    }

    public final void setPlayerState(PlayerStateProvider playerState) {
        this.playerState = playerState;
    }

    /**
     * 设置uuid
     *
     * @param uuid set uuid
     */
    public final void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Sends an "init" play-log; it needs setPlayerState and setPlayParams to have been called,
     * because sendStats reads both.
     */
    public final void sendInit() {

        if (!isStatsEnabled()) {
            return;
        }
        eventType = "init";
        sendStats();
    }

    /**
     * Sends an error report with "err" taken from the bundle's "status_code" (0 when absent, per
     * Bundle.getInt). It uses ty 0 and the video ids for VOD, and ty 1 with live or activity ids
     * otherwise.
     */
    public final void reportError(Bundle bundle) {
        if (!isStatsEnabled()) {
            return;
        }
        // Clears isReady so the per-second task stops sending "time" after an error, until
        // setReady is called.
        isReady = false;

        ErrorReportRequest request = new ErrorReportRequest(context);

        Map<String, String> params;
        if (isVodSession()) {
            params = new HashMap<String, String>();
            if (video != null) {
                params.put("cid", video.getCid());
                params.put("pid", video.getPid());
                params.put("vid", video.getVideoId());
            }

            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("ch", getUserId());
            builder.appendQueryParameter("custid", getUserId());
            if (video != null) {
                builder.appendQueryParameter("uuid", video.getUU());
                builder.appendQueryParameter("vu", video.getVU());
            }
            params.put("ty", "0");
            // substring(1) drops the leading "?" the builder puts before a bare query; for
            // example, "?ch=a&custid=a" becomes "ch=a&custid=a".
            params.put("ep", builder.toString().substring(1));
        } else {
            params = new HashMap<String, String>();
            if (live != null) {
                params.put("lid", live.getLiveId());
                // The stream id is picked by the current definition, so it matches the value
                // setDefinition last stored.
                params.put("sid", live.getStreamIdByVtype(definition));
            }

            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("ch", getUserId());
            builder.appendQueryParameter("custid", getUserId());

            if (live != null) {
                builder.appendQueryParameter("liveId", live.getLiveId());
                builder.appendQueryParameter("streamId", live.getStreamIdByVtype(definition));
            }

            if (actionInfo != null) {
                builder.appendQueryParameter("activityId", actionInfo.getActivityId());
            }

            params.put("ep", builder.toString().substring(1));
            params.put("ty", "1");
        }
        params.put("ap", "1");
        params.put("apprunid", runId);

        params.put("err", String.valueOf(bundle.getInt("status_code")));
        params.put("uuid", uuid);
        request.setExtraParams(params);
        request.executeOnPoolExecutor();
    }

    private String definition;

    /**
     * The first call (stored definition null) and repeats of the same value set replayType 1. A
     * later different value counts as a switch: it sends "tg", ends the tracker session and sets
     * replayType 2. Example: null then "720p" gives 1, and "720p" then "1080p" sends "tg".
     */
    public final void setDefinition(String definition) {
        if (!isStatsEnabled()) {
            return;
        }

        String message = "切换码率:" + definition;
        boolean isFirst = this.definition == null;
        boolean changed = !TextUtils.equals(this.definition, definition);
        // The value is stored before sendStats, so the "tg" report already carries the new
        // definition in "vt".
        this.definition = definition;
        if (!isFirst && changed) {
            // 重新播放 定义为切换
            replayType = 2;
            // Keeps "time" ticks off until setReady is called after the switch.
            isReady = false;
            eventType = "tg";
            sendStats();
            trackEnd();
        } else {
            replayType = 1;
        }
    }

    /**
     * Reopens the "time" ticks. onBlockEnd is the only other method that sets isReady back to
     * true.
     */
    public final void setReady() {
        isReady = true;
    }

    public final void reportPlayError(Bundle errorEventBundle) {
        if (!isStatsEnabled()) {
            return;
        }
        isReady = false;

        // Only bundles carrying "stats_code" are posted. The -1 default marks absence, so a code
        // of -1 is also not posted.
        if (errorEventBundle.getInt("stats_code", -1) != -1) {
            Map<String, String> params = new HashMap<String, String>();
            int code = errorEventBundle.getInt("stats_code");

            params.put("ec", "" + code);
            if (isVodSession()) {
                params.put("ty", "0");
                if (video != null) {
                    params.put("cvid", video.getVideoId());
                }
            } else {
                params.put("ty", "1");
                if (live != null) {
                    params.put("cvid", live.getStreamIdByVtype(definition));
                }
            }
            params.put("uuid", uuid);
            params.put("custid", getUserId());
            params.put("logcontent", LogUtils.buildLogContent(errorEventBundle, this.params));
            LeFeedBack.postPlayError(context, params);
        }

    }

    /**
     * Reporting is on when the play Bundle marks any of the three session types; a null Bundle
     * means off.
     */
    private boolean isStatsEnabled() {
        return isVodSession() || isActionSession() || isLiveSession();
    }

    /**
     * VOD requires both "uuid" and "vuid" to be non-empty.
     */
    private boolean isVodSession() {
        if (params != null) {
            String uuid = params.getString("uuid", null);
            String vuid = params.getString("vuid", null);
            return !TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(vuid);
        }
        return false;
    }

    private boolean isActionSession() {
        if (params != null) {
            String actionId = params.getString("actionId", null);
            return !TextUtils.isEmpty(actionId) && !TextUtils.isEmpty(actionId);
        }
        return false;
    }

    private boolean isLiveSession() {
        if (params != null) {
            String liveid = params.getString("liveid", null);
            return !TextUtils.isEmpty(liveid) && !TextUtils.isEmpty(liveid);
        }
        return false;
    }

    private PlayerStateProvider playerState;
    private PlayTracker tracker;

    // 播放日志上报
    final void sendStats() {
        // Builds one play-log request from eventType and the current player state, then runs it on
        // the pool executor. The caller must set playerState and the play Bundle first, because
        // both are read directly.
        int prg = 0;
        PlayLogRequest request = new PlayLogRequest(context);

        Map<String, String> params = new HashMap<String, String>();

        params.put("ac", eventType);
        params.put("pay", "0");

        if (playerState.getPlayPosition() > 0) {
            // Milliseconds are truncated to whole seconds; 65432 ms gives prg 65, and a position
            // of 0 or less gives 0.
            prg = (int) (playerState.getPlayPosition() / 1000);
        } else {
            prg = 0;
        }

        params.put("prg", String.valueOf(prg));

        // Only "play" carries the startup timings, packed as "mr=..&gslbr=..&addr=..&pr=.." into
        // "stc".
        if (eventType == "play") {
            Uri.Builder builder = new Uri.Builder();
            builder.appendQueryParameter("mr", String.valueOf(playerState.getMeiziTime()));
            builder.appendQueryParameter("gslbr", String.valueOf(playerState.getGslbTime()));
            builder.appendQueryParameter("addr", String.valueOf(connectTime));
            builder.appendQueryParameter("pr", String.valueOf(prepareTime));
            params.put("stc", builder.toString().substring(1));
            params.put("joint", String.valueOf(playerState.adIsJoint()));
        }

        if (eventType == "time") {
            // Sent in seconds; after 30 ready ticks playTime is 30000 and "pt" is 30.
            params.put("pt", playTime / 1000 + "");
        }

        if (isVodSession()) {
            if (video != null) {
                params.put("cid", video.getCid());
                params.put("pid", video.getPid());
                params.put("vid", video.getVideoId());
            }
            params.put("ty", "0");
            params.put("vlen", playerState.getVideoDuration() + "");
        } else {
            if (live != null) {
                params.put("lid", live.getLiveId());
                params.put("sid", live.getStreamIdByVtype(definition));
            }
            if (actionInfo != null) {
                params.put("zid", actionInfo.getActivityId());
            }
            params.put("ty", "1");
            // live streams report a fixed length
            params.put("vlen", "6000");
        }
        params.put("ch", "bcloud_" + getUserId());
        params.put("vt", definition);
        // Example: replayType 2 and businessline "x" give "replaytype=2&p=x"; a missing
        // businessline gives "p=".
        params.put("py", "replaytype=" + replayType + "&p=" + this.params.getString("businessline", ""));
        params.put("ap", "1");
        params.put("custid", getUserId());
        params.put("uuid", uuid);
        params.put("apprunid", runId);

        request.setExtraParams(params);
        request.executeOnPoolExecutor();
    }

    /**
     * Schedules a "pa" report one second later through ReportHandler; onEnd removes a pause that
     * is still pending.
     */
    public final void schedulePause() {
        isReady = false;
        if (!isStatsEnabled()) {
            return;
        }
        handler.sendEmptyMessageDelayed(PAUSE_EVENT, 1000);
    }

    /**
     * VOD uses the video's user id. Otherwise it uses the activity's customer id and falls back to
     * the live customer id when that is empty. The result is "" or null when none is available.
     */
    private String getUserId() {
        String userId = "";
        if (isVodSession()) {
            if (video != null) {
                userId = video.getUserId();
            }
        } else {
            if (actionInfo != null) {
                userId = actionInfo.getCustomerId();
            } else {
                userId = null;
            }
            if (TextUtils.isEmpty(userId) && live != null) {
                userId = live.getCustomerId();
            }
        }
        String message = "userId:" + userId;
        return userId;
    }

    /**
     * A seek. While ready it sends "drag" and cancels the tick loop, which only onPlay posts
     * again. It then holds back buffer reports for one second.
     */
    public final void onDrag() {
        if (!isStatsEnabled()) {
            return;
        }
        if (isReady) {
            eventType = "drag";
            mainHandler.removeCallbacks(reportTask);
            sendStats();
        }

        allowBuffer = false;
        postAllowBuffer(true);
    }

    /**
     * Holds this reporter and writes its package-private allowBuffer and eventType fields.
     */
    private Handler handler = new ReportHandler(this);

    // Whether a buffering start may be reported as a block event
    boolean allowBuffer = true;
    /**
     * Play position in ms recorded at the previous tick; 0 means no tick yet since the last reset.
     */
    long lastReportTime;

    /**
     * Ready play time in ms, increased by 1000 per ready tick and reset by setPlayParams.
     */
    long playTime;

    // Report 1 per second
    // 每秒上报 1 次
    Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // Each tick compares the position with the previous tick. With isReady false,
            // positions 10000 then 12500 give an interval of 2500 and a "block". A next reading of
            // 13000 gives 500, and because eventType is still "block" it sends an "eblock". When
            // isReady is true, the "time" report overwrites eventType first.
            if (playerState != null) {
                long playPosition = playerState.getPlayPosition();
                // The first tick after a reset only records the position.
                if (lastReportTime != 0) {
                    long timeInterval = playPosition - lastReportTime;

                    if (isReady) {
                        playTime += 1000;
                        eventType = "time";
                        sendStats();
                    }

                    if (timeInterval >= 2000) {
                        eventType = "block";
                        sendStats();
                    }

                    if (timeInterval < 2000 && eventType == "block") {
                        eventType = "eblock";
                        sendStats();
                    }
                }
                lastReportTime = playPosition;
            }

            // Reposts itself every second until removeCallbacks, including ticks where playerState
            // is null.
            mainHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 1秒后设置允许Buffer开关
     *
     * @param reset 开关的值
     */
    private void postAllowBuffer(Object reset) {
        // Removing earlier messages leaves one pending reset, so only the latest one-second delay
        // counts. Two calls 0.5 s apart reopen the flag 1 s after the second call, and onBlock
        // reports nothing until then.
        Message msg = new Message();
        msg.what = ALLOW_BUFFER_EVENT;
        msg.obj = reset;
        handler.removeMessages(ALLOW_BUFFER_EVENT);
        handler.sendMessageDelayed(msg, 1000);
    }

    public final void onBufferStart() {
        // This method has no isStatsEnabled check, so it always closes the flag.
        allowBuffer = false;
        postAllowBuffer(true);
    }

    // 防止因网络震荡加载视频卡顿
    public final void onBlock() {
        // isReady is cleared before the enabled check, so "time" ticks stop even when reporting is
        // off. A "block" is sent only once the one-second grace period has passed.
        isReady = false;
        if (!isStatsEnabled()) {
            return;
        }
        if (allowBuffer) {
            eventType = "block";
            sendStats();
        }
    }

    // 防止因网络震荡加载视频卡顿恢复
    public final void onBlockEnd() {
        // Sets isReady back, then turns a preceding "block" into "eblock"; if the last event was
        // anything else, nothing is sent.
        isReady = true;
        if (!isStatsEnabled()) {
            return;
        }
        if (eventType == "block") {
            eventType = "eblock";
            sendStats();
        }
    }

    public final void onPlay() {

        if (!isStatsEnabled()) {
            return;
        }
        // Example: onStart at t and onPlay at t+800 ms give prepareTime 800, sent as "pr".
        prepareTime = System.currentTimeMillis() - startTime;
        // Removing before posting keeps a single tick loop when onPlay is called repeatedly.
        mainHandler.removeCallbacks(reportTask);
        mainHandler.postDelayed(reportTask, 1000);
        eventType = "play";
        sendStats();

        long duration = 0;
        long position = 0;
        // The tracker gets whole seconds, with 0 for a duration or position that is 0 or less.
        if (playerState.getVideoDuration() > 0) {
            duration = playerState.getVideoDuration() / 1000;
        }
        if (playerState.getPlayPosition() > 0) {
            position = playerState.getPlayPosition() / 1000;
        }

        tracker.sendPlayTracker(duration, position);
    }

    public final void onStart() {
        if (!isStatsEnabled()) {
            return;
        }
        // The start point for prepareTime, which onPlay measures.
        startTime = System.currentTimeMillis();
        allowBuffer = false;
        postAllowBuffer(true);
    }

    public final void onFinish() {
        if (!isStatsEnabled()) {
            return;
        }
        isReady = false;
        // Only VOD sessions act here: they send "end" and then "finish", then end the tracker
        // session. Live and activity sessions send nothing.
        if (isVodSession()) {
            eventType = "end";
            mainHandler.removeCallbacks(reportTask);
            sendStats();
            eventType = "finish";
            mainHandler.removeCallbacks(reportTask);
            sendStats();
            trackEnd();
        }
    }

    public final void onEnd() {
        if (!isStatsEnabled()) {
            return;
        }
        // Drops a pause scheduled by schedulePause, so an "end" is not followed by a "pa".
        handler.removeMessages(PAUSE_EVENT);
        isReady = false;
        eventType = "end";
        mainHandler.removeCallbacks(reportTask);
        sendStats();
        trackEnd();
    }

    /**
     * Converts duration and position to seconds the same way onPlay does before ending the tracker
     * session.
     */
    private void trackEnd() {
        long duration = 0;
        long position = 0;

        if (playerState.getVideoDuration() > 0) {
            duration = playerState.getVideoDuration() / 1000;
        }
        if (playerState.getPlayPosition() > 0) {
            position = playerState.getPlayPosition() / 1000;
        }

        tracker.sendEndTracker(duration, position);
    }

    // Whether playback is running and not interrupted
    boolean isReady;
    /**
     * 1 for a first or unchanged definition and 2 after a switch; sent inside "py".
     */
    private int replayType;
    /**
     * Name of the last event sent. onBlockEnd and reportTask read it to pair "block" with
     * "eblock", and ReportHandler sets it to "pa".
     */
    String eventType;
    private ActionInfo actionInfo;
    private LiveInfo live;
    private VideoHolder video;
    private String uuid;
}
