/*
 * Routes permission results for ApplyRenzhengActivity by request code. Code 22 calls its granted
 * or denied handler, and other codes do nothing. No rationale is ever requested, because
 * needShowRationale returns false.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ApplyRenzhengActivity$$PermissionProxy implements PermissionProxy<ApplyRenzhengActivity> {

  @Override
  public void grant(ApplyRenzhengActivity o, int requestCode) {
    switch(requestCode) {
      case 22:
        o.onPermissionGranted();
        break;
      default: 
    }
  }

  @Override
  public void denied(ApplyRenzhengActivity o, int requestCode) {
    switch(requestCode) {
      case 22:
        o.onPermissionDenied();
        break;
      default: 
    }
  }

  @Override
  public void rationale(ApplyRenzhengActivity o, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
