/*
 * Hosts the Unity player as the activity's whole content view and exposes public methods that
 * Unity code invokes (as OnChannelId's log notes) to reach WfSdk and the image, battery and APK
 * helpers. onCreate registers the activity with WfSdk, builds the helpers and the UnityPlayer,
 * then sets bolInit, which the lifecycle forwarders check before touching the player. Lifecycle,
 * activity-result and permission callbacks go to the player and to WfSdk, and input events are
 * injected into the player. Answers reach Unity as JSON strings through
 * CommonTools.onSendMsgToUnity, either from here or from WfSdk's callbacks.
 */
package com.fenvatia.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.widget.ImageView;

import com.fenvatia.wf.WfSdk;
import com.oversgame.mobile.permission.ActivityCompat;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{

    Context mContext = null;
    ImageManage mImgManage = null;
    PhonePower mPower = null;
    /**
     * Set only after the UnityPlayer exists; lifecycle methods test it so a callback arriving
     * before the player is built never touches a missing player.
     */
    boolean bolInit = false;

    private ImageView bgView = null;
    private String packageName = "";

    /**
     * Static, so each onCreate replaces it and OnInstallApk uses the installer built for the most
     * recent activity instance.
     */
    private static InstallApk mApk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        packageName = this.getApplicationInfo().packageName;
        Log.i("ceaponFire3D", "sPackageName: "+packageName);
        // Must come before any content is set; Android rejects window features requested after
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Registers this activity first; WfSdk's request methods return early while no activity
        // has been registered.
        WfSdk.onCreate(this);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        mContext = this;
        mImgManage = new ImageManage(this);
        mPower = new PhonePower(this);
        mApk = new InstallApk(this);

        // The player view becomes the entire content view; onShowSplash later layers its image on
        // top of it with addView.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();

        bolInit = true;

        // Runs last because the splash image is added to mUnityPlayer, which must already exist.
        onShowSplash();// ShowS splash

    }

    /**
     * Returns nothing; the answer reaches Unity asynchronously as a JSON message, the same channel
     * WfSdk's callbacks use.
     */
    public void OnChannelId(){
        Log.i("ceaponFire3D", "u3d use java func OnOperate channelId ");
        JSONObject json = new JSONObject();
		try {
			json.put("eventName", "channel");
			json.put("channelId", "6000");
			json.put("channelSign", "android");
			json.put("fullChannelId", "");

		}catch (JSONException e) {
			e.printStackTrace();
		}
        CommonTools.onSendMsgToUnity(json.toString());
    }

    public void OnInstallApk(String path) {
        mApk.OnInstallApk(path);
    }

    public String OnMonitorBatteryState() {
        return mPower.MonitorBatteryState();
    }

    /**
     * Yields null before WfSdk.onCreate has stored an activity and an empty string afterwards, as
     * WfSdk.GetDeviceId does.
     */
    public String  OnGetDeviceID() {
        String deviceId = WfSdk.GetDeviceId();

        Log.d("ceaponFire3D", "=========mDeviceId========mDeviceId ="  + deviceId);
        return deviceId;
    }

    public final void InitSDK() {
        WfSdk.InitSDK(this);
    }
    public void TakePhotoImage() {
        mImgManage.TakePhotoImage();
    }

    public final void LoginRequest() {
        WfSdk.LoginRequest();
    }

    public final void LogoutRequest() {
        WfSdk.LogoutRequest();
    }

    /**
     * After logout, SdkExitRequest sends an exit event to Unity and ends the process with
     * System.exit(0), so nothing after it runs.
     */
    public void ExitRequest() {
        Log.d("ceaponFire3D", "===ExitRequset====");
        WfSdk.LogoutRequest();
        WfSdk.SdkExitRequest();
    }

    /**
     * Static, unlike most bridges here; the required JSON keys are read in WfSdk.PayRequest, which
     * logs a malformed payload without messaging Unity.
     */
    public static final void HandRequest(String payJson) {
        WfSdk.PayRequest(payJson);
    }

    public void setUserUniqueID(String uuid) {

    }

    public void setRegisterWithAccountID() {
        Log.d("ceaponFire3D", "=====setRegisterWithAccountID===");
    }

    public void setLoginSuccessBusiness() {
        Log.d("ceaponFire3D", "=====setLoginSuccessBusiness===");
    }

    public static final void setTouTiaoPurchase(String cardsJson) {

    }

    public static final void setTouTiaoUseRegister(String cardsJson) {

    }

    public byte[] GetLogoByte()
    {

        return  mImgManage.getFromRawLogo();
    }

    public static final void setUpLoadParam(String imagePath)
    {

    }

    protected UnityPlayer mUnityPlayer;

    /**
     * Covers the player with an image sized to the display's pixel width and height at call time;
     * the early return keeps repeated calls from stacking images. The drawable is looked up by
     * name at runtime, and exceptions are logged instead of aborting onCreate.
     */
    public void onShowSplash() {
        if (bgView != null)//图片不为null则显示了开屏广告
            return;
        try {
            final Resources r = UnityPlayer.currentActivity.getResources();

            bgView = new ImageView(UnityPlayer.currentActivity);
            int image = r.getIdentifier("fzl", "drawable", UnityPlayer.currentActivity.getPackageName());
            bgView.setBackgroundResource(image);

            bgView.setScaleType(ImageView.ScaleType.CENTER);

            // 添加到总的布局上面
            mUnityPlayer.addView(bgView, r.getDisplayMetrics().widthPixels, r.getDisplayMetrics().heightPixels);

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ceaponFire3D", "onShowSplash Err : e="+e.getMessage());
        }

    }

    /**
     * runOnUiThread runs at once on the UI thread and otherwise posts the work there, so any
     * thread can close the splash; clearing bgView inside the runnable lets onShowSplash show the
     * image again later.
     */
    public void CloseSplash() {
        try {
            if (bgView == null)//图片为null则没必要关闭开屏
                return;


            UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                public void run() {
                    mUnityPlayer.removeView(bgView);
                    bgView = null;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("ceaponFire3D", "CloseSplash Err e="+e.getMessage());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Stores the new intent so later getIntent calls return it rather than the one that
        // started the activity.
        setIntent(intent);
    }

    // Quit Unity
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.quit();

        setUserUniqueID(null);

        WfSdk.onDestroy(this);
    }

    // Pause Unity
    @Override
    protected void onPause() {
        super.onPause();
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.pause();


        WfSdk.onPause(this);

    }

    // Resume Unity
    @Override
    protected void onResume() {
        super.onResume();
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.resume();

        WfSdk.onResume(this);
    }

    // Low Memory Unity
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (bolInit && mUnityPlayer != null) {
            Log.i("ceaponFire3D", "mUnityPlayer to onLowMemory: ");
        }
    }

    // 内存提醒的
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only the critical running-trim level is logged; other levels go to the superclass alone.
        if (bolInit && mUnityPlayer != null && level == TRIM_MEMORY_RUNNING_CRITICAL) {
            Log.i("ceaponFire3D", "mUnityPlayer to onTrimMemory: ");
        }
    }

    // Pass any events not handled by (unfocused) views straight to UnityPlayer
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up and key-down goes to the player, and its injectEvent result tells Android
        // whether the event was consumed.
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    protected void onStart() {
        super.onStart();

    }

    protected void onStop() {
        super.onStop();

    }

    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Empty override keeps the default back handling from finishing the activity.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (bolInit && mUnityPlayer != null)
            mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events (repeated keys or character strings) go straight to the player;
        // other key events take the normal dispatch path, which reaches onKeyDown and onKeyUp
        // above.
        if (bolInit && mUnityPlayer != null && event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);
        return super.dispatchKeyEvent(event);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both ImageManage and WfSdk, unfiltered by request code, so each
        // receiver also sees codes it did not issue.
        ImageManage.getRealPathFromUri(mContext, requestCode, resultCode, data);

        WfSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Like activity results, every permission result goes to both receivers regardless of
        // request code.
        mImgManage.onRequestPermissionsResult(requestCode, permissions, grantResults);


        WfSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public boolean CheckHasPermission(String permission) {
        return PermissionsRequest.hasPermission(this, permission);
    }

    /**
     * Expects a JSON object with serverId, serverName, roleId, roleName, roleLevel, remainCoin,
     * roleCtiem and reportType, all read as strings. A missing key, or a non-integer value that
     * WfSdk's Integer parsing rejects, lands in the catch and nothing is reported.
     */
    public final void ReportRoleInfo(String param) {
        Log.d("ceaponFire3D", "ReportRoleInfo===start!!!");
        try {
            JSONObject json = new JSONObject(param);

            String serverId = json.getString("serverId");
            String serverName = json.getString("serverName");

            String roleId = json.getString("roleId");
            String roleName = json.getString("roleName");

            String level = json.getString("roleLevel");
            String remainCoin = json.getString("remainCoin");
            String roleCreateTime = json.getString("roleCtiem");
            String reportType = json.getString("reportType");

            WfSdk.ReportRoleInfo(serverId, serverName, roleId, roleName, level, remainCoin, roleCreateTime, reportType);

        } catch (Exception e) {
            Log.d("ceaponFire3D", "ReportRoleInfo=====errrrrr===" + e.getMessage());
            e.printStackTrace();
        }
    }

    public final void LoadingComple() {
        WfSdk.LoadingComple();
    }


    public final void ShowFanWindow() {
        WfSdk.ShowFanWindow();

    }

    public final void ShowKFWindow() {

        WfSdk.ShowKFWindow();
    }

    public final void ShowUserCenter() {
        WfSdk.ShowUserCenter();
    }

    /**
     * The key field of the JSON payload selects the ad; if the text is not JSON or lacks key, the
     * error is logged and no ad is requested.
     */
    public static final void loadAd(String param) {
        Log.d("ceaponFire3D", "loadAd===start!!!" + param);

        try {
            JSONObject json = new JSONObject(param);
            String key = json.getString("key");

            WfSdk.playAd(key);
        } catch (Exception e) {
            Log.d("ceaponFire3D", "loadAd=====errrrrr===" + e.getMessage());
            e.printStackTrace();
        }
    }
}
