// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.ImageInputProvider (the SDK is not
// served here): the chat input's "send a picture" extension.
package io.rong.imkit.widget.provider;

import io.rong.imkit.RongContext;

public class ImageInputProvider extends InputProvider.ExtendProvider {
    public ImageInputProvider(RongContext context) {
    }
}
