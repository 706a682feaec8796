/*
 * Routes permission results for SendSelectActivity by request code: code 1 calls its granted or
 * denied handler, any other code is ignored, and no rationale is shown.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class SendSelectActivity$$PermissionProxy implements PermissionProxy<SendSelectActivity> {
    @Override
    public void grant(SendSelectActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onPermissionGranted();
                break;
        }
    }

    @Override
    public void denied(SendSelectActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.onPermissionDenied();
                break;
        }
    }

    @Override
    public void rationale(SendSelectActivity target, int requestCode) {

    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
