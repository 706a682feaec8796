package com.letv.adlib.sdk.utils;

import android.graphics.Rect;

/**
 * Stand-in for the LeTV ad library's player status delegate (the library is not served).
 */
public interface IPlayerStatusDelegate {

    void WriteLog(String tag, String level, String message);

    int getCurADPlayerCurTime();

    Rect getPlayerRect();

    int getVideoCurrentTime();

    void pauseVideo();

    void resumeVideo();
}
