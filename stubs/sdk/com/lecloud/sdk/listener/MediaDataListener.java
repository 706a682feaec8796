package com.lecloud.sdk.listener;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's media-data listener (the SDK is not served).
 */
public interface MediaDataListener {

    void onMediaDataEvent(int event, Bundle extras);
}
