// Stand-in for the publisher's platform SDK (not available here): the permission helper's answer.
package com.oversgame.mobile.permission;

public class PermissionCallBack {

    public interface PermissionCallBackListener {
        void onPCBResult(boolean resultBool);
    }
}
