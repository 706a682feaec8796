package com.letv.controller.tracker;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the LeTV play tracker (the tracker and its server are not served): each report is
 * only logged with the current video's id.
 */
public class IRTracker {

    private String videoUnique;

    public IRTracker(Context context) {
    }

    public void setVideoUnique(String videoUnique) {
        this.videoUnique = videoUnique;
    }

    public void newVideoPlayInfo() {
        Log.d("IRTracker", "new play " + videoUnique);
    }

    public void sendVideoTracker(String event, long startTime, long duration) {
        Log.d("IRTracker", event + " " + videoUnique + " " + startTime + " " + duration);
    }
}
