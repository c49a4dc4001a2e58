/*
 * Runtime-permission helper for JXSelectPhotoActivity. loadSystemPhotos runs the activity's photo
 * loading at once if the storage write permission is already held; otherwise it requests that
 * permission under code 801. onRequestPermissionsResult calls the loader only for that code and
 * only when the grant results verify, so a denial does nothing. The nested request object holds
 * the activity weakly and can request the permission again or run the loader later.
 */
package com.wellatra.jx.module.aftersales.activity;

import android.support.v4.app.ActivityCompat;

import com.wellatra.library.groups.permission.GrantableRequest;
import com.wellatra.library.groups.permission.PermissionUtils;

import java.lang.ref.WeakReference;

final class JXSelectPhotoActivity$$Permission {
  private static final int REQUEST_CODE_LOADSYSTEMPHOTOS = 801;

  private static final String[] PERMISSIONS_LOADSYSTEMPHOTOS = new String[] {"android.permission.WRITE_EXTERNAL_STORAGE"};

  private JXSelectPhotoActivity$$Permission() {
  }

  static void loadSystemPhotos(JXSelectPhotoActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS_LOADSYSTEMPHOTOS)) {
      target.loadSystemPhotos();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSIONS_LOADSYSTEMPHOTOS, REQUEST_CODE_LOADSYSTEMPHOTOS);
    }
  }

  /**
   * Any exception here is printed and swallowed, including a failed cast of the target.
   */
  protected static final void onRequestPermissionsResult(Object targetObj, int requestCode, String[] permissions, int[] grantResults) {
    try {
      JXSelectPhotoActivity target = (JXSelectPhotoActivity)targetObj;
      switch (requestCode) {
        case REQUEST_CODE_LOADSYSTEMPHOTOS:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.loadSystemPhotos();
        }
        break;
        default:
        break;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static final class JXSelectPhotoActivityloadSystemPhotosGrantableRequest implements GrantableRequest {
    /**
     * Held through a weak reference so a pending request does not keep a finished activity alive.
     * Both proceed and grant return silently once the activity has been collected.
     */
    private WeakReference<JXSelectPhotoActivity> weakTarget;

    private JXSelectPhotoActivityloadSystemPhotosGrantableRequest(JXSelectPhotoActivity target) {
      this.weakTarget = new WeakReference(target);
    }

    @Override
    public void proceed() {
      JXSelectPhotoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSIONS_LOADSYSTEMPHOTOS, REQUEST_CODE_LOADSYSTEMPHOTOS);
    }

    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      JXSelectPhotoActivity target = weakTarget.get();
      if (target == null) return;
      target.loadSystemPhotos();
    }
  }
}
