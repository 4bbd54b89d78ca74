// Stand-in for the publisher's platform SDK (not available here): the permission result callback.
package com.oversgame.mobile.permission;

public class ActivityCompat {

    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
