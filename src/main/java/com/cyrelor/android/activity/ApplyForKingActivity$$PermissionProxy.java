/*
 * Routes permission results for ApplyForKingActivity by request code. Code 1234 calls the
 * activity's granted or denied handler, and any other code is ignored. No rationale is ever
 * requested or handled.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ApplyForKingActivity$$PermissionProxy implements PermissionProxy<ApplyForKingActivity> {
    @Override
    public void grant(ApplyForKingActivity source, int requestCode) {
        switch (requestCode) {
            // 1234 equals PERMISSION_REQUEST_CODE in ApplyForKingActivity.
            case 1234:
                source.onPhotoPermissionGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(ApplyForKingActivity source, int requestCode) {
        switch (requestCode) {
            case 1234:
                source.onPhotoPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(ApplyForKingActivity source, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
