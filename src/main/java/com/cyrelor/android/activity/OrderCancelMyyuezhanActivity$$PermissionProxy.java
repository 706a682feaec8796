/*
 * Routes MPermissions results for request code 44 to the activity: a grant opens the picture
 * chooser and a denial shows the denied toast. Other codes are ignored, and no rationale is ever
 * requested or shown.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class OrderCancelMyyuezhanActivity$$PermissionProxy implements PermissionProxy<OrderCancelMyyuezhanActivity> {
  @Override
  public void grant(OrderCancelMyyuezhanActivity target, int requestCode) {
    switch(requestCode) {
      // The literal 44 must match OrderCancelMyyuezhanActivity.PERMISSION_REQUEST_CODE, or grants
      // and denials are silently dropped.
      case 44:
      target.openPictureChooser(); 
      break;
    }
  }

  @Override
  public void denied(OrderCancelMyyuezhanActivity target, int requestCode) {
    switch(requestCode) {
      case 44:
      target.showPermissionDenied(); 
      break;
    }
  }

  @Override
  public void rationale(OrderCancelMyyuezhanActivity target, int requestCode) {
  }

  @Override
  public boolean needShowRationale(int requestCode) {
    return false;
  }

}
