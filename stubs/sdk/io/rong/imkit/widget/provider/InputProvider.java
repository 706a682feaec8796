// Stand-in for RongCloud IMKit's io.rong.imkit.widget.provider.InputProvider (the SDK is not
// served here): an extension of the chat input bar. The chat screen itself is the app's own.
package io.rong.imkit.widget.provider;

public abstract class InputProvider {

    public abstract static class ExtendProvider extends InputProvider {
    }
}
