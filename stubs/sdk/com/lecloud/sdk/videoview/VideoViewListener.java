package com.lecloud.sdk.videoview;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's video view listener (the SDK is not served): the view reports
 * its state codes here (208: the source can be played, the caller answers with onStart()).
 */
public interface VideoViewListener {

    void onStateResult(int event, Bundle bundle);
}
