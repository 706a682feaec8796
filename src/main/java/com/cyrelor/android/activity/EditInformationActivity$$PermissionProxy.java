/*
 * Dispatches permission results for EditInformationActivity by request code. Code 22 calls
 * showAvatarDialog on grant or onAvatarPermissionDenied on denial, 33 calls
 * onPickPermissionGranted or onPickPermissionDenied, and other codes do nothing.
 */
package com.cyrelor.android.activity;

import com.zhy.m.permission.PermissionProxy;

public class EditInformationActivity$$PermissionProxy implements PermissionProxy<EditInformationActivity> {
  @Override
  public void grant(EditInformationActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
      case 22:
        source.showAvatarDialog();
        break;
      case 33:
        source.onPickPermissionGranted();
        break;
    }
  }

  @Override
  public void denied(EditInformationActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
      case 22:
        source.onAvatarPermissionDenied();
        break;
      case 33:
        source.onPickPermissionDenied();
        break;
    }
  }

  @Override
  public void rationale(EditInformationActivity source, int requestCode) {
    switch (requestCode) {
      default :
        break;
    }
  }

  /**
   * rationale ignores every code, and this always returns false.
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
