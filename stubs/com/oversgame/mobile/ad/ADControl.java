// Stand-in for the publisher's ad service, which is not available here. There is no ad network,
// so no ad is ever finished unless a test sets it.
package com.oversgame.mobile.ad;

import android.app.Activity;

import com.oversgame.mobile.Lhwl_Platform;

public class ADControl {

    private static final ADControl instance = new ADControl();

    private boolean finishAdsForTest = false;

    public static ADControl getInstancce() {
        return instance;
    }

    /** For tests only: makes each ad shown report as finished. */
    public void setFinishAdsForTest(boolean finish) {
        finishAdsForTest = finish;
    }

    public void showPriorityAD(Activity activity, String key) {
        Lhwl_Platform.getInstance().getCallBackListener().onADResult(finishAdsForTest, key);
    }
}
