/*
 * Launch screen that only opens the Unity activity once the storage permission is granted. It
 * gives WRITE_EXTERNAL_STORAGE to the PermissionApply singleton and starts its check. The callback
 * starts UnityPlayerActivity, carrying over this activity's extras, only when the permission is
 * granted and Lhwl_Platform is not yet initialized; in every case this activity finishes.
 * Lifecycle and activity-result calls go to the platform, and permission results go to
 * PermissionApply.
 */
package com.fenvatia.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.oversgame.mobile.Lhwl_Platform;
import com.oversgame.mobile.permission.PermissionApply;
import com.oversgame.mobile.permission.PermissionCallBack;

public class MainActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.i("MainActivity","onCreate");
        setContentView(R.layout.activity_main);

        String permissionSet[] = {
                "android.permission.WRITE_EXTERNAL_STORAGE"
        };

        PermissionApply.getInstance().setPermissions(permissionSet);
        PermissionApply.getInstance().checkStartMustPermission(this, new PermissionCallBack.PermissionCallBackListener() {
            @Override
            public void onPCBResult(boolean _resultBool) {

                if(_resultBool)
                {
                    CommonTools.LogPrint("=====onPCBResult true======");
                }
                else{
                    CommonTools.LogPrint("=====onPCBResult false======");
                }

                // If the permission is granted but the platform is already initialized, the else
                // branch just finishes and no Unity activity starts.
                if (_resultBool && !Lhwl_Platform.getInstance().isAPPinit)
                {
                    // The start and finish run on the UI thread whichever thread delivers the
                    // callback.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run()
                        {
                            CommonTools.LogPrint("=====EyouPermission.init run======");
                            Intent intent = new Intent(MainActivity.this, UnityPlayerActivity.class);
                            // The launch extras are copied over, so the Unity activity receives
                            // the same launch data.
                            Bundle extras = MainActivity.this.getIntent().getExtras();
                            if (extras != null) {
                                intent.putExtras(extras);
                            }
                            MainActivity.this.startActivity(intent);
                            // Finishing takes this screen off the back stack, so Back from the
                            // Unity activity does not return here.
                            MainActivity.this.finish();
                        }
                    });
                }
                else{
                    MainActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("MainActivity","onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Lhwl_Platform.getInstance().fhwf_OnActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Lhwl_Platform.getInstance().fhwf_OnPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Lhwl_Platform.getInstance().fhwf_OnResume(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the results lets PermissionApply see the answer to the check begun in
        // onCreate.
        PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
