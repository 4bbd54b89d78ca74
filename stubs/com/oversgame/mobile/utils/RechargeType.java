// Stand-in for the publisher's platform SDK (not available here): which payment types are offered.
// There is no billing here, so the choice changes nothing.
package com.oversgame.mobile.utils;

public class RechargeType {

    public static final int ALL_TYPE = 0;

    public static void setType(int rechargeType) {
    }
}
