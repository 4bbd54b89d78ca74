// Stand-in for the publisher's platform SDK (not available here): its debug switch, which changes
// nothing here.
package com.oversgame.mobile.utils;

public class UtilCom {

    public static void setIsDebug(boolean debug) {
    }
}
