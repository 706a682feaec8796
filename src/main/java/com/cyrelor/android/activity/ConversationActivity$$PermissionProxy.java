/*
 * Routes permission results for ConversationActivity by request code: code 123 calls
 * onPermissionGranted on a grant and onPermissionDenied on a denial, other codes do nothing, and
 * rationale is never asked for because needShowRationale returns false.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ConversationActivity$$PermissionProxy implements PermissionProxy<ConversationActivity> {
    @Override
    public void grant(ConversationActivity target, int requestCode) {
        switch (requestCode) {
            case 123:
                target.onPermissionGranted();
                break;
        }
    }

    @Override
    public void rationale(ConversationActivity target, int requestCode) {
    }

    @Override
    public void denied(ConversationActivity target, int requestCode) {
        switch (requestCode) {
            case 123:
                target.onPermissionDenied();
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        return false;
    }
}
