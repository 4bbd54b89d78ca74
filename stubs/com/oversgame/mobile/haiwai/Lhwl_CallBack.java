// Stand-in for the publisher's platform SDK (not available here): the callbacks it makes.
package com.oversgame.mobile.haiwai;

import com.oversgame.mobile.net.status.Lhwl_UserInfo;

public class Lhwl_CallBack {

    public interface TwCallBackListener {
        void onInitResult();

        void onLoginResult(Lhwl_UserInfo userInfo);

        void onLogoutResult();

        void onAccountUpgrade(Lhwl_UserInfo userInfo);

        void onPayResult(int code);

        void onSwitchAccount();

        void onADResult(boolean isFinish, String key);
    }
}
