/*
 * Routes permission results for YueAddPictureActivity by request code: for code 1, a grant calls
 * openPictureChooser and a denial calls showPermissionDenied, and any other code is ignored. The
 * rationale callback does nothing, and needShowRationale returns false for every code.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class YueAddPictureActivity$$PermissionProxy implements PermissionProxy<YueAddPictureActivity> {
    @Override
    public void grant(YueAddPictureActivity target, int requestCode) {
        // Code 1 here must match REQUEST_CODE_PERMISSION in the activity, or grants never reach
        // the chooser.
        switch (requestCode) {
            case 1:
                target.openPictureChooser();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(YueAddPictureActivity target, int requestCode) {
        switch (requestCode) {
            case 1:
                target.showPermissionDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(YueAddPictureActivity target, int requestCode) {
    }

    @Override
    public boolean needShowRationale(int arg1) {
        return false;
    }
}
