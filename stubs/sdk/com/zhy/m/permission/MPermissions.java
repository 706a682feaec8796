// Small working replacement for MPermissions (com.zhy.m.permission.MPermissions): asks the
// system for permissions and hands each answer to the activity's generated
// <Activity>$$PermissionProxy (grant, denied or rationale for that request code).
package com.zhy.m.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class MPermissions {
    private static final String SUFFIX = "$$PermissionProxy";

    /** Asks for the permissions not yet held; when all are held, grants at once. */
    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        boolean held = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                held = false;
            }
        }
        if (held) {
            findProxy(activity).grant(activity, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * True when the system says an explanation is due and the proxy has a rationale handler for
     * this code; the handler then runs.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission, int requestCode) {
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (proxy.needShowRationale(requestCode)
                && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            proxy.rationale(activity, requestCode);
            return true;
        }
        return false;
    }

    /** Grants when every permission asked for was granted, else denies. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        PermissionProxy<Activity> proxy = findProxy(activity);
        if (granted) {
            proxy.grant(activity, requestCode);
        } else {
            proxy.denied(activity, requestCode);
        }
    }

    @SuppressWarnings("unchecked")
    private static PermissionProxy<Activity> findProxy(Activity activity) {
        for (Class<?> c = activity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                return (PermissionProxy<Activity>) Class.forName(c.getName() + SUFFIX, true, c.getClassLoader())
                        .newInstance();
            } catch (ClassNotFoundException e) {
                // the proxy may belong to a superclass
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalStateException("no " + SUFFIX + " for " + activity.getClass().getName());
    }
}
