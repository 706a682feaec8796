/*
 * Routes permission callbacks for TestListView by request code. Code 2 is the storage request and
 * code 3 the phone request, and each goes to its own grant or deny method. Only code 2 has a
 * rationale: needShowRationale returns true for it and false for every other code, and rationale
 * calls onShowRationale for it alone. Unknown codes do nothing.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class TestListView$$PermissionProxy  implements PermissionProxy<TestListView>{
    @Override
    public void grant(TestListView target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onStorageGranted();
                break;
            case 3:
                target.onPhoneGranted();
                break;
            default:
                break;
        }
    }

    @Override
    public void denied(TestListView target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onStorageDenied();
                break;
            case 3:
                target.onPhoneDenied();
                break;
            default:
                break;
        }
    }

    @Override
    public void rationale(TestListView target, int requestCode) {
        switch (requestCode) {
            case 2:
                target.onShowRationale();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean needShowRationale(int requestCode) {
        switch (requestCode) {
            case 2:
                return true;
            default:
                break;
        }
        return false;
    }
}
