// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.CameraInputProvider (the SDK is not
// served here): the chat input's "take a photo" extension.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class CameraInputProvider extends InputProvider.ExtendProvider {
    public CameraInputProvider(RongContext context) {
    }
}
