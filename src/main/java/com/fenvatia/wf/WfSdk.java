/*
 * Wraps the Lhwl_Platform singleton behind static methods called by the game activity, which it
 * keeps in cpGame. onCreate must come first: it stores the activity and, only while the platform's
 * isAPPinit flag is false, registers a listener whose login, logout, account-switch and ad
 * callbacks become JSON events for Unity via CommonTools.onSendMsgToUnity. Request methods read
 * JSON sent from Unity and map it onto the platform's parameter objects; payments answer Unity
 * immediately after the request is handed over. Lifecycle, activity-result and permission calls
 * are passed through to the platform.
 */
package com.fenvatia.wf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.fenvatia.game.CommonTools;
import com.oversgame.mobile.Lhwl_Platform;
import com.oversgame.mobile.ad.ADControl;
import com.oversgame.mobile.haiwai.Lhwl_CallBack;
import com.oversgame.mobile.net.model.Lhwl_PayParams;
import com.oversgame.mobile.net.model.Lhwl_UserExtraData;
import com.oversgame.mobile.net.status.Lhwl_UserInfo;
import com.oversgame.mobile.permission.PermissionApply;
import com.oversgame.mobile.utils.RechargeType;
import com.oversgame.mobile.utils.UtilCom;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class WfSdk {

	/**
	 * Set by onCreate and replaced on each activity creation; LoginRequest, doLogin, PayRequest,
	 * LogoutRequest, GetDeviceId and loadAd return early while it is null.
	 */
	private static Activity cpGame;

	public static final void InitSDK(Activity context) {
	}

	public static final void onCreate(Activity context) {
		cpGame = context;

		Lhwl_Platform.getInstance().twInitFacebook(cpGame);

		UtilCom.setIsDebug(false);
		RechargeType.setType(RechargeType.ALL_TYPE);

		// When the platform already reports initialisation, no new listener is registered; the
		// earlier listener still reaches doLogin, which reads the current cpGame.
		if(!Lhwl_Platform.getInstance().isAPPinit)
		{
			Lhwl_Platform.getInstance().fhwf_InitSDK(cpGame, new Lhwl_CallBack.TwCallBackListener() {

				@Override
				public void onInitResult()
				{
					Log.i("MainActivity", "init success");
				}

				@Override
				public void onLoginResult(Lhwl_UserInfo userInfo)
				{
					String uid = userInfo.getUid();
					// Example: uid 1001 and token abc give 48|1001|abc, which is sent as both
					// userName and token.
					String userName = "48|" + uid + "|" + userInfo.getToken();

					// Send Msg back

					JSONObject json= new JSONObject();
					try {
						json.put("eventName", "login");
						json.put("code", "success");
						json.put("uid",uid );
						json.put("userName",userName );
						json.put("token",userName );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CommonTools.onSendMsgToUnity(json.toString());

				}

				@Override
				public void onLogoutResult()
				{
					Log.i("MainActivity", "demo logout");
					// A platform logout reopens the login choice at once with isLogin false, the
					// same path LoginRequest takes.
					doLogin(false);
				}

				@Override
				public void onAccountUpgrade(Lhwl_UserInfo userInfo)
				{
					// An upgraded account is reported to Unity exactly like a fresh login.
					String uid = userInfo.getUid();
					String userName = "48|" + uid + "|" + userInfo.getToken();

					// Send Msg back
					JSONObject json= new JSONObject();
					try {
						json.put("eventName", "login");
						json.put("code", "success");
						json.put("uid",uid );
						json.put("userName",userName );
						json.put("token",userName );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CommonTools.onSendMsgToUnity(json.toString());
				}

				// Left empty, so Unity's only payment message is the payrequest event PayRequest
				// sends after handing over the order, not a payment outcome.
				@Override
				public void onPayResult(int code)
				{

				}

				@Override
				public void onSwitchAccount()
				{
					Log.i("MainActivity", "demo onSwitchAccount");

					// Unity receives the logout event before the login choice is reopened below.
					JSONObject json= new JSONObject();
					try {
						json.put("eventName", "logout");
						json.put("code", "success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CommonTools.onSendMsgToUnity(json.toString());

					doLogin(false);

				}

				@Override
				public void onADResult(boolean isFinish, String key) {
					Log.i("MainActivity", "onADResult isFinish="+isFinish+"|"+key);

					// isFinish true yields success and false yields error; the ad key is echoed
					// back so Unity can match the result to its request.
					String code = "success";
					if(!isFinish)
						code = "error";

					JSONObject json= new JSONObject();
					try {
						json.put("eventName", "playad");
						json.put("code",code );
						json.put("key",key );
					} catch (JSONException e) {
						e.printStackTrace();
					}
					CommonTools.onSendMsgToUnity(json.toString());
				}

			});

		}

	}


	public static final void LoginRequest()
	{
		if (cpGame == null)
			return;
		doLogin(false);

	}

	/**
	 * isLogin is passed to fhwf_chooselogin unchanged: false from LoginRequest and the logout and
	 * switch callbacks, true from LoadingComple.
	 */
	private  static final void doLogin(boolean isLogin)
	{
		if (cpGame == null)
			return;
		Log.d("ceaponFire3D", "=====================LoginRequest===================");

		Lhwl_Platform.getInstance().fhwf_chooselogin(cpGame, isLogin);


	}

	public static final void PayRequest(String param)
	{
		if (cpGame == null)
			return;
		try
		{
			// Every key read below is required; a missing one throws JSONException before
			// fhwf_Pay, so the catch logs it and Unity gets no payrequest event.
			JSONObject json = new JSONObject(param);

			String aid = json.getString("aid");
			String serverid = json.getString("serverid");
			String pid = json.getString("pid");

			String playername = json.getString("playername");
			String playerlevel = json.getString("playerlvl");

			String productId = json.getString("productId");
			String productName = json.getString("productName"); // 商品名称
			int yuan = json.getInt("yuan"); // 折现人民币的数目
			String iosProductId = json.getString("iosproductId");
			String remainCoin = json.getString("remainCoin");
			String serverName = json.getString("serverName"); // 服务器名称
			// Example: serverid 3, aid 12, pid 900 and productId gem1 give 3-12-900-gem1, passed
			// as ext1, while a fresh number from getOrderNo becomes the CP order id.
			String orderid = String.format("%s-%s-%s-%s", serverid, aid, pid, productId);



			Lhwl_PayParams payParams = new Lhwl_PayParams();
			payParams.setServerId(serverid);
			payParams.setServerName(serverName);
			payParams.setRoleId(pid);
			payParams.setRoleName(playername);
			payParams.setRoleLevel(playerlevel);
			// The platform product id comes from the iosproductId field, not productId.
			payParams.setPruductId(iosProductId);
			payParams.setCpOrderId(getOrderNo("cp"));
			payParams.setExt1(orderid);
			payParams.setExt2("");
			payParams.setExt3("");

			Lhwl_Platform.getInstance().fhwf_Pay(cpGame, payParams);

			JSONObject resultJson= new JSONObject();
			try {
				resultJson.put("eventName", "payrequest");
				resultJson.put("code", "success");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// success here only means the order was passed to fhwf_Pay; it says nothing about
			// whether the user paid.
			CommonTools.onSendMsgToUnity(resultJson.toString());

		}
		catch (Exception e)
		{
			Log.d("ceaponFire3D", "PayRequest=====errrrrr===" + e.getMessage());
			e.printStackTrace();
		}
	}

	public static final void LogoutRequest()
	{
		if (cpGame == null)
			return;
		Lhwl_Platform.getInstance().fhwf_Logout(cpGame);
	}

	public static void SdkExitRequest() {


		Log.d("ceaponFire3D", "===SdkExitRequest====");

		JSONObject json = new JSONObject();
		try {
			json.put("eventName", "exit");
			json.put("code", "success");
		}catch (JSONException e) {
			e.printStackTrace();
		}
		CommonTools.onSendMsgToUnity(json.toString());
        
				// Ends the process right after the exit message is handed to CommonTools; activity
				// callbacks such as onDestroy do not run.
				System.exit(0);

	}

	/**
	 * Returns null while no activity is registered, otherwise an empty string; no device
	 * identifier is read.
	 */
	public static String GetDeviceId()
	{
		if (cpGame == null)
		{
			return null;
		}
		return "";
	}

	/**
	 * Builds prefix + yyyyMMddHHmm + a three-digit millisecond part + three random digits. A
	 * millisecond value below 100 has fewer than three digits and is replaced by a random 100 to
	 * 999, so both parts are always three digits. Example: prefix cp, 7 ms past the minute gives
	 * cp, the 12-digit minute stamp, a random three digits and three more, 20 characters in all.
	 */
	private static String getOrderNo(String prefix)
	{
		DateFormat format = new SimpleDateFormat("yyyyMMddHHmm");
		String orderNo = null;
		synchronized (format)
		{
			Date cDate = new Date();

			String millisecond = "" + Calendar.getInstance().get(Calendar.MILLISECOND);
			if (millisecond.length() < 3)
				millisecond = "" + (new Random().nextInt(900) + 100);

			orderNo = "" + (new Random().nextInt(900) + 100);

			orderNo = prefix + format.format(cDate) + millisecond + orderNo;
		}

		return orderNo;
	}

	/**
	 * Opens the login choice with isLogin true, where LoginRequest uses false.
	 */
	public static void LoadingComple() {

		doLogin(true);
	}

	public static void ReportRoleInfo(String serverId, String serverName, String roleId, String roleName, String level, String remainCoin, String roleCreateTime, String reportType) {

		// The platform data type is reportType plus one: 0 becomes 1, 2 becomes 3. serverId, level
		// and remainCoin are parsed as well; any non-integer throws NumberFormatException to the
		// caller before fhwf_SubmitExtendData runs.
		int realType = Integer.valueOf(reportType);
		int dataType = realType + 1;



		Lhwl_UserExtraData extraData = new Lhwl_UserExtraData();
		extraData.setDataType(dataType);
		extraData.setServerId(Integer.valueOf(serverId));
		extraData.setServerName(serverName);
		extraData.setRoleId(roleId);
		extraData.setRoleName(roleName);
		extraData.setRoleLevel(Integer.valueOf(level));
		extraData.setMoneyNum(Integer.valueOf(remainCoin));
		Lhwl_Platform.getInstance().fhwf_SubmitExtendData(extraData);

	}

	public static void ShowFanWindow() {
		// The intent carries only a data URI and no explicit target; if no installed app can open
		// it, startActivity throws and the catch only logs.
		Intent intent = new Intent();
		intent.setData(Uri.parse("https://www.facebook.com/groups/example.group/"));
		try{
			cpGame.startActivity(intent);
		}catch (Exception e){
			Log.i("ceaponFire3D", "===ShowFanWindow==未安装Facebook=====");
		}
	}

	public static void ShowKFWindow() {
		Lhwl_Platform.getInstance().fhwf_showCustomerService(cpGame);
	}

	public static void ShowUserCenter() {

		Lhwl_Platform.getInstance().fhwf_showUserCenter(cpGame);
	}

	public static void onActivityResult(Activity cpGame, final int requestCode, final int resultCode, final Intent data) {

		Lhwl_Platform.getInstance().fhwf_OnActivityResult(requestCode, resultCode, data);

	}

	/**
	 * This and the pause and resume forwarders pass the activity given by the caller rather than
	 * cpGame.
	 */
	public static void onDestroy(Activity cpGame) {
		Lhwl_Platform.getInstance().fhwf_OnDestroy(cpGame);
	}

	public static void onPause(Activity cpGame) {
		Lhwl_Platform.getInstance().fhwf_OnPause(cpGame);
	}

	public static void onResume(Activity cpGame) {
		Lhwl_Platform.getInstance().fhwf_OnResume(cpGame);
	}

	public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		// Permission results go to PermissionApply's singleton, not to Lhwl_Platform.
		PermissionApply.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * The last key asked for. The runnable below shows the key of its own request.
	 */
	private static String mAdKey="";
	public static void playAd(String key) {
		loadAd(key);
	}

	private static void loadAd(final String key) {
		if(cpGame==null){
			return;
		}
		mAdKey=key;

		// runOnUiThread runs immediately when already on the UI thread and otherwise posts, so
		// playAd may be called from any thread.
		cpGame.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ADControl.getInstancce().showPriorityAD(cpGame, key);
			}
		});
	}

}
