/*
 * Decides whether OrderDetailsActivity may save photos, based on the write and read
 * external-storage permissions. saveToGalleryWithPermissionCheck runs saveToGallery at once when
 * both are held. It shows the activity's rationale when the platform says one is due, and
 * otherwise requests both permissions. onRequestPermissionsResult then runs saveToGallery or one
 * of the two denial handlers. A rationale's PermissionRequest holds the activity only weakly.
 */
package com.zallavia.makephoto.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

@SuppressWarnings("all")
final class OrderDetailsActivityPermissionsDispatcher {
    /**
     * Results with any other request code fall to the default branch and are ignored.
     */
    private static final int REQUEST_SAVETOGALLERY = 1;
    private static final String[] PERMISSION_SAVETOGALLERY = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private OrderDetailsActivityPermissionsDispatcher() {
    }

    static void saveToGalleryWithPermissionCheck(OrderDetailsActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SAVETOGALLERY)) {
            target.saveToGallery();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
                // The request object lets the rationale UI either re-request the permissions
                // through proceed or report a denial through cancel.
                target.showRationaleForGallery(new OrderDetailsActivitySaveToGalleryPermissionRequest(target));
            } else {
                ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
            }
        }
    }

    static void onRequestPermissionsResult(OrderDetailsActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SAVETOGALLERY:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.saveToGallery();
                } else {
                    // After a denial, no rationale being due means the user chose not to be asked
                    // again, so the never-ask-again handler runs instead of the plain denial
                    // handler.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SAVETOGALLERY)) {
                        target.onGalleryNeverAskAgain();
                    } else {
                        target.onGalleryDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    private static final class OrderDetailsActivitySaveToGalleryPermissionRequest implements PermissionRequest {
        private final WeakReference<OrderDetailsActivity> weakTarget;

        private OrderDetailsActivitySaveToGalleryPermissionRequest(OrderDetailsActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            // If the activity has already been collected, proceed and cancel do nothing.
            OrderDetailsActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, PERMISSION_SAVETOGALLERY, REQUEST_SAVETOGALLERY);
            }

        }

        @Override
        public void cancel() {
            OrderDetailsActivity target = this.weakTarget.get();
            if (target != null) {
                target.onGalleryDenied();
            }

        }
    }
}
