/*
 * Holds the name of the app's custom JPush message permission.
 */
package unnamed;

public final class PushConstants {
    public static final class PermissionConstants{
        public static final String PUSH_MESSAGE_PERMISSION = "com.cyrelor.android.permission.JPUSH_MESSAGE";
    }
}
