/*
 * Routes permission results for ApplyForKingNextActivity by request code. Code 1234 calls its
 * granted or denied handler, and other codes do nothing. The rationale method is empty and
 * needShowRationale returns false.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class ApplyForKingNextActivity$$PermissionProxy implements PermissionProxy<ApplyForKingNextActivity> {

  @Override
  public void grant(ApplyForKingNextActivity o, int requestCode) {
    switch(requestCode) {
      case 1234:
        o.onStoragePermissionGranted();
        break;
      default: 
    }
  }

  @Override
  public void denied(ApplyForKingNextActivity o, int requestCode) {
    switch(requestCode) {
      case 1234:
        o.onStoragePermissionDenied();
        break;
      default: 
    }
  }

  @Override
  public void rationale(ApplyForKingNextActivity o, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }
}
