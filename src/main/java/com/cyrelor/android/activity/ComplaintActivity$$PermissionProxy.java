/*
 * Dispatches permission results for ComplaintActivity by request code: 1234 calls onStorageGranted
 * on grant and onStorageDenied on denial, and any other code is ignored.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ComplaintActivity$$PermissionProxy implements PermissionProxy<ComplaintActivity> {
  @Override
  public void grant(ComplaintActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
      case 1234:
        source.onStorageGranted();
        break;
    }
  }

  @Override
  public void denied(ComplaintActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
      case 1234:
        source.onStorageDenied();
        break;
    }
  }

  @Override
  public void rationale(ComplaintActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
    }
  }

  /**
   * No rationale case is defined, so this returns false for every request code.
   */
  @Override
  public boolean needShowRationale(int requestCode) {
    switch (requestCode) {
      default :
        break;
    }
    return false;
  }
}
