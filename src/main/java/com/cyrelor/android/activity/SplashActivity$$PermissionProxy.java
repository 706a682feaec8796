/*
 * Routes permission results for SplashActivity by request code: code 2, the activity's
 * REQUEST_CODE, calls onPermissionGranted or onPermissionDenied, and any other code does nothing.
 * No rationale is ever handled, since needShowRationale returns false for every code.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class SplashActivity$$PermissionProxy  implements PermissionProxy<SplashActivity>{
    @Override
    public void grant(SplashActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(SplashActivity target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(SplashActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
