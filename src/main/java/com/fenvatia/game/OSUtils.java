package com.fenvatia.game;

import android.text.TextUtils;

/**
 * Tells MIUI and EMUI apart by the system properties that only they set.
 */
public class OSUtils {

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
    }

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"));
    }

    // android.os.SystemProperties is hidden, so it is reached through reflection.
    private static String getSystemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

}
