/*
 * Answers whether the given permissions are usable; ImageManage calls it before opening the
 * picker. Below Android M it returns true at once. For each permission mapped to an app op, it
 * notes the op and then runs the runtime check that suits the target SDK. On MIUI a reflective
 * checkOp follows, and its outcome is returned for that first permission. Permissions without an
 * app op are skipped, and an empty list yields true.
 */
package com.fenvatia.game;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.AppOpsManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;

public class PermissionsRequest {

    public static boolean hasPermission(Activity activity, @NonNull String... permissions) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        for (String permission : permissions) {
            String opString = AppOpsManagerCompat.permissionToOp(permission);
            if (!TextUtils.isEmpty(opString)) {

                int result = AppOpsManagerCompat.noteProxyOp(activity, opString, activity.getPackageName());


                // MODE_IGNORED means the op is blocked in app-ops settings, even when the runtime
                // grant exists.
                if (result == AppOpsManagerCompat.MODE_IGNORED) {
                    return false;
                }


                int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
                // Apps that target below M are granted at install, so PermissionChecker, which
                // also consults app ops, is needed to see a revocation.
                if (targetSdkVersion < Build.VERSION_CODES.M) {
                    if (PermissionChecker.checkSelfPermission(activity, permission) != PermissionChecker
                            .PERMISSION_GRANTED) {
                        return false;
                    }
                } else {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager
                            .PERMISSION_GRANTED) {
                        return false;
                    }

                }


                Log.i("ceaponFire3D", "111   hasPermission:OSUtils.isMIUI()==》 " + OSUtils.isMiui());
                boolean isMIUI = OSUtils.isMiui();
                // This branch returns inside the loop, so on MIUI later permissions are never
                // checked.
                if (isMIUI) {
                    AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
                    int checkOp = -1;
                    try {
                        // MIUI: query op code 26 through the hidden AppOpsManager.checkOp method
                        Method method = appOps.getClass().getDeclaredMethod("checkOp", int.class, int.class, String.class);

                        // Any reflection failure counts as denied, and only MODE_ALLOWED passes.
                        checkOp = (int) method.invoke(appOps, 26, Binder.getCallingUid(), activity.getPackageName());
                    } catch (Exception e) {
                        e.printStackTrace();
                        return false;
                    }
                    return checkOp == AppOpsManager.MODE_ALLOWED;
                }
            }
        }
        return true;
    }
}
