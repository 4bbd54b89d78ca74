package com.fenvatia.game;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

/**
 * Reads the battery level from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class PhonePower
{

    UnityPlayerActivity unityActivity;

    public PhonePower(UnityPlayerActivity _unityActivity)
    {
        unityActivity = _unityActivity;
    }

    /**
     * The level as a whole percentage, e.g. level 45 on scale 50 gives "90". Empty while no
     * battery broadcast has been sent.
     */
    public String MonitorBatteryState()
    {
        Intent battery = unityActivity.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            Log.i("ceaponFire3D", "MonitorBatteryState: no battery broadcast");
            return "";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        return String.valueOf(level * 100 / scale);
    }
}
