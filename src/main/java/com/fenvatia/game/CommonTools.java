/*
 * Static helpers that log under one tag, pass string messages to a Unity GameObject method and
 * build current-time strings; fileIsExists is an instance method that reports whether a path
 * exists, and returns false on any exception too.
 */
package com.fenvatia.game;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonTools {

    public static final void onSendMsgToUnity(String msg) {
        Log.i("ceaponFire3D", "onSdkSendMsgToUnity handel success!!!" + msg);
        UnityPlayer.UnitySendMessage("SDKProxyManager", "OnMsgFromSDKFZLProxy", msg);
    }

    public static final void LogPrint(String msg) {
        Log.i("ceaponFire3D", msg);
    }

    //当前时间戳（秒）
    public static String getTimeMap()
    {
        // Keeps the first ten digits of the millisecond count, which equal the seconds while that
        // count has thirteen digits: "1234567890123" gives "1234567890".
        return (new Date().getTime() + "").substring(0, 10);

    }

    //时间格式化
    public static String SimpleDateTime()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateStr = sdf.format(new Date());

        return dateStr;

    }

    //检查文件是否存在
    public boolean fileIsExists(String strFilePath)
    {
        try
        {
            File f=new File(strFilePath);
            if(!f.exists())
            {
                return false;
            }

        }
        catch (Exception e)
        {
            return false;
        }

        return true;
    }
}
