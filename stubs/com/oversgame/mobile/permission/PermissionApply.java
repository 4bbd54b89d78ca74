// Small working replacement for the publisher's permission helper, which is not available here:
// it checks the permissions it was given, asks for the missing ones and reports the outcome.
package com.oversgame.mobile.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionApply {

    /** Its own request code; results for any other code are not its own. */
    public static final int REQUEST_CODE = 1001;

    private static final PermissionApply instance = new PermissionApply();

    private String[] permissions = new String[0];
    private PermissionCallBack.PermissionCallBackListener listener;

    public static PermissionApply getInstance() {
        return instance;
    }

    public void setPermissions(String[] permissionSet) {
        permissions = permissionSet;
    }

    public void checkStartMustPermission(Activity activity, PermissionCallBack.PermissionCallBackListener callBackListener) {
        listener = callBackListener;
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onPCBResult(true);
        } else {
            android.support.v4.app.ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        listener.onPCBResult(granted);
    }
}
