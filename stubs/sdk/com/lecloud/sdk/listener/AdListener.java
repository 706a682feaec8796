package com.lecloud.sdk.listener;

import android.os.Bundle;

/**
 * Stand-in for the LeCloud SDK's ad listener (the SDK is not served).
 */
public interface AdListener {

    int getCurADPlayerCurTime();

    void onAdEvent(int event, Bundle bundle);
}
