/*
 * Opens the system installer, in a new task, for an APK path the caller gives. From Android N on,
 * the file is shared through a FileProvider whose authority is the package name plus
 * ".fileprovider", and read access is granted. Earlier versions pass a plain file Uri.
 */
package com.fenvatia.game;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class InstallApk
{

    UnityPlayerActivity unityActivity;
    static String sPackageName="";

    public InstallApk(UnityPlayerActivity _unityActivity)
    {
        unityActivity = _unityActivity;
        sPackageName = unityActivity.getPackageName();
    }

    public void OnInstallApk(String _apkPath)
    {
        File file = new File(_apkPath);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(unityActivity,sPackageName+".fileprovider",file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        i.setDataAndType(uri, "application/vnd.android.package-archive");
        unityActivity.startActivity(i);
    }
}
