/*
 * Routes permission results for ApplyAuthTwoActivity by request code. Code 1234 calls
 * onStoragePermissionGranted on a grant and onStoragePermissionDenied on a denial, and any other
 * code is ignored. No rationale is ever shown: needShowRationale returns false and rationale does
 * nothing.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ApplyAuthTwoActivity$$PermissionProxy implements PermissionProxy<ApplyAuthTwoActivity> {
    @Override
    public void grant(ApplyAuthTwoActivity target, int requestCode) {
        switch (requestCode) {
            case 1234:
                target.onStoragePermissionGranted();
                break;
            default:break;
        }
    }
    @Override
    public void denied(ApplyAuthTwoActivity target, int requestCode) {
        switch (requestCode) {
            case 1234:
                target.onStoragePermissionDenied();
                break;
            default:
                break;
        }
    }
    @Override
    public void rationale(ApplyAuthTwoActivity target, int requestCode)
    {
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
