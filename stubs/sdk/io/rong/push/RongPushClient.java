// Stand-in for RongCloud push's io.rong.push.RongPushClient (not served here): only its
// conversation types are used.
package io.rong.push;

public class RongPushClient {

    public enum ConversationType {
        PRIVATE, SYSTEM, APP_PUBLIC_SERVICE
    }
}
