/*
 * Runs on the looper of the thread that creates the reporter. It turns ALLOW_BUFFER_EVENT into a
 * write of the Boolean in msg.obj to allowBuffer, and PAUSE_EVENT into a "pa" play-log; other
 * codes are ignored.
 */
package com.lecloud.sdk.api.stats.player;

import android.os.Handler;
import android.os.Message;

final class ReportHandler extends Handler {
    final PlayerStatsReporter reporter;

    ReportHandler(PlayerStatsReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void handleMessage(Message msg) {
        // msg.obj must be a Boolean; postAllowBuffer is only called with true.
        if (msg.what == PlayerStatsReporter.ALLOW_BUFFER_EVENT) {
            // buffer AllowBuffer switch
            // buffer 打开允许Buffer开关
            reporter.allowBuffer = (Boolean) msg.obj;
            String message = "允许buffer:" + reporter.allowBuffer;
        } else if (msg.what == PlayerStatsReporter.PAUSE_EVENT) {
            reporter.eventType = "pa";
            reporter.sendStats();
        }
    }
}
