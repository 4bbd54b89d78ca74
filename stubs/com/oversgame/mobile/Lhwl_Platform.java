// Stand-in for the publisher's platform SDK (sign-in, billing, customer service), which is not
// available here. Sign-in is a guest account kept on this device; billing never pays; the
// customer-service and user-centre pages are a Toast naming the page.
package com.oversgame.mobile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.oversgame.mobile.haiwai.Lhwl_CallBack;
import com.oversgame.mobile.net.model.Lhwl_PayParams;
import com.oversgame.mobile.net.model.Lhwl_UserExtraData;
import com.oversgame.mobile.net.status.Lhwl_UserInfo;

import java.util.UUID;

public class Lhwl_Platform {

    /** The code onPayResult gets: no payment is made here. */
    public static final int PAY_FAILED = -1;

    private static final Lhwl_Platform instance = new Lhwl_Platform();

    public boolean isAPPinit = false;

    private Lhwl_CallBack.TwCallBackListener listener;
    private Lhwl_PayParams payParams;
    private Lhwl_UserExtraData extendData;

    public static Lhwl_Platform getInstance() {
        return instance;
    }

    /** The listener given at init, which every result of the SDK reaches. */
    public Lhwl_CallBack.TwCallBackListener getCallBackListener() {
        return listener;
    }

    public Lhwl_PayParams getPayParams() {
        return payParams;
    }

    public Lhwl_UserExtraData getExtendData() {
        return extendData;
    }

    public void twInitFacebook(Activity activity) {
    }

    public void fhwf_InitSDK(Activity activity, Lhwl_CallBack.TwCallBackListener callBackListener) {
        listener = callBackListener;
        isAPPinit = true;
        listener.onInitResult();
    }

    /** Signs in the device's guest account: its uid is made once, the token is new each time. */
    public void fhwf_chooselogin(Activity activity, boolean isLogin) {
        SharedPreferences prefs = activity.getSharedPreferences("lhwl_guest", Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("uid", uid).apply();
        }
        listener.onLoginResult(new Lhwl_UserInfo(uid, UUID.randomUUID().toString()));
    }

    public void fhwf_Logout(Activity activity) {
        listener.onLogoutResult();
    }

    public void fhwf_Pay(Activity activity, Lhwl_PayParams params) {
        payParams = params;
        listener.onPayResult(PAY_FAILED);
    }

    public void fhwf_SubmitExtendData(Lhwl_UserExtraData data) {
        extendData = data;
    }

    public void fhwf_showCustomerService(Activity activity) {
        Toast.makeText(activity, "Customer service", Toast.LENGTH_SHORT).show();
    }

    public void fhwf_showUserCenter(Activity activity) {
        Toast.makeText(activity, "User center", Toast.LENGTH_SHORT).show();
    }

    public void fhwf_OnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void fhwf_OnPause(Activity activity) {
    }

    public void fhwf_OnResume(Activity activity) {
    }

    public void fhwf_OnDestroy(Activity activity) {
    }
}
