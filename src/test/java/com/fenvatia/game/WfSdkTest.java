/*
 * Drives UnityPlayerActivity's calls into the platform SDK and checks what reaches the game:
 * sign-in, logout, account switch and upgrade, payment, role reports, ads and the SDK's pages.
 * Answers come back through the listener the activity registers at init. The test fetches that
 * listener from Lhwl_Platform to call it directly. Messages to the game are read with
 * UnityPlayerActivityTest.unityMessages. Requests are checked by reading back the pay parameters
 * or role data the platform last kept.
 */
package com.fenvatia.game;

import static com.fenvatia.game.UnityPlayerActivityTest.startUnity;
import static com.fenvatia.game.UnityPlayerActivityTest.unityMessages;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.oversgame.mobile.Lhwl_Platform;
import com.oversgame.mobile.ad.ADControl;
import com.oversgame.mobile.haiwai.Lhwl_CallBack;
import com.oversgame.mobile.net.model.Lhwl_PayParams;
import com.oversgame.mobile.net.model.Lhwl_UserExtraData;
import com.oversgame.mobile.net.status.Lhwl_UserInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The game's calls that go through WfSdk to the platform SDK, and the SDK's answers. */
@RunWith(RobolectricTestRunner.class)
public class WfSdkTest {

    private UnityPlayerActivity activity;
    private Lhwl_Platform platform;

    @Before
    public void setUp() {
        activity = startUnity();
        platform = Lhwl_Platform.getInstance();
    }

    /**
     * userName must start with "48|", then the uid and a further "|", and token must equal
     * userName. For example, the upgrade below with uid 77 and token tok gives "48|77|tok".
     */
    private static void assertLogin(JSONObject message, String uid) throws Exception {
        assertEquals("login", message.getString("eventName"));
        assertEquals("success", message.getString("code"));
        assertEquals(uid, message.getString("uid"));
        assertTrue(message.getString("userName").startsWith("48|" + uid + "|"));
        assertEquals(message.getString("userName"), message.getString("token"));
    }

    @Test
    public void loginAndLoadingCompleSignInTheSameGuestWithNewTokens() throws Exception {
        // Both calls sign in. The platform keeps one guest uid in shared preferences but makes a
        // new token each time, so the uid matches and the tokens differ.
        activity.LoginRequest();
        activity.LoadingComple();

        List<JSONObject> messages = unityMessages();
        String uid = messages.get(0).getString("uid");
        assertLogin(messages.get(0), uid);
        assertLogin(messages.get(1), uid);
        assertNotEquals(messages.get(0).getString("token"), messages.get(1).getString("token"));
    }

    @Test
    public void logoutSignsInAgain() throws Exception {
        // Logging out is expected to yield only one message to the game, a new successful login.
        activity.LogoutRequest();

        List<JSONObject> messages = unityMessages();
        assertEquals(1, messages.size());
        assertLogin(messages.get(0), messages.get(0).getString("uid"));
    }

    @Test
    public void switchAccountLogsOutThenInAndUpgradeIsALogin() throws Exception {
        // Calling the registered listener directly plays the SDK's side of the exchange.
        Lhwl_CallBack.TwCallBackListener sdk = platform.getCallBackListener();

        sdk.onSwitchAccount();
        sdk.onAccountUpgrade(new Lhwl_UserInfo("77", "tok"));

        List<JSONObject> messages = unityMessages();
        // A switch first tells the game about a logout, then a login follows.
        assertEquals("{\"eventName\":\"logout\",\"code\":\"success\"}", messages.get(0).toString());
        assertLogin(messages.get(1), messages.get(1).getString("uid"));
        assertEquals("48|77|tok", messages.get(2).getString("token"));
    }

    @Test
    public void payHandsTheOrderToTheSdkAndAMissingKeySendsNothing() throws Exception {
        // ext1 should join serverid, aid, pid and productId with dashes, so 1, a, 9 and p give
        // "1-a-9-p". The SDK's product id comes from iosproductId.
        String order = "{\"aid\":\"a\",\"serverid\":\"1\",\"pid\":\"9\",\"playername\":\"hero\",\"playerlvl\":\"30\","
                + "\"productId\":\"p\",\"productName\":\"gems\",\"yuan\":6,\"iosproductId\":\"com.gems.6\","
                + "\"remainCoin\":\"100\",\"serverName\":\"S1\"}";

        UnityPlayerActivity.HandRequest(order);

        Lhwl_PayParams params = platform.getPayParams();
        assertEquals("com.gems.6", params.getPruductId());
        assertEquals("1-a-9-p", params.getExt1());
        // The order id is generated; only its "cp" prefix is fixed.
        assertTrue(params.getCpOrderId().startsWith("cp"));
        assertEquals("{\"eventName\":\"payrequest\",\"code\":\"success\"}", unityMessages().get(0).toString());

        // Renaming iosproductId removes a key the activity needs. The platform must keep the
        // earlier params, and no second message may be sent.
        UnityPlayerActivity.HandRequest(order.replace("\"iosproductId\"", "\"other\""));

        assertSame(params, platform.getPayParams());
        assertEquals(1, unityMessages().size());
    }

    @Test
    public void roleReportSubmitsParsedDataAndANonIntegerLevelSubmitsNothing() {
        // A reportType of "1" is expected to be submitted as data type 2. serverId, roleLevel and
        // remainCoin are parsed to 3, 12 and 50.
        String role = "{\"serverId\":\"3\",\"serverName\":\"S3\",\"roleId\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":\"12\",\"remainCoin\":\"50\",\"roleCtiem\":\"0\",\"reportType\":\"1\"}";

        activity.ReportRoleInfo(role);

        Lhwl_UserExtraData data = platform.getExtendData();
        assertEquals(2, data.getDataType());
        assertEquals(3, data.getServerId());
        assertEquals(12, data.getRoleLevel());
        assertEquals(50, data.getMoneyNum());

        // A level that is not an integer stops the report before it is submitted, so the platform
        // still holds the earlier object.
        activity.ReportRoleInfo(role.replace("\"12\"", "\"twelve\""));

        assertSame(data, platform.getExtendData());
    }

    @Test
    public void adResultReachesUnityWithItsKey() throws Exception {
        // With no ad finished, "daily" reports error. With the switch on, "bonus" reports success.
        // The request without a key sends nothing, which gives two messages.
        UnityPlayerActivity.loadAd("{\"key\":\"daily\"}");
        ADControl.getInstancce().setFinishAdsForTest(true);
        try {
            UnityPlayerActivity.loadAd("{\"key\":\"bonus\"}");
        } finally {
            // Reset in finally because ADControl is one shared object, and the flag would
            // otherwise leak into later tests.
            ADControl.getInstancce().setFinishAdsForTest(false);
        }
        UnityPlayerActivity.loadAd("{\"id\":\"nokey\"}");

        List<JSONObject> messages = unityMessages();
        assertEquals(2, messages.size());
        assertEquals("{\"eventName\":\"playad\",\"code\":\"error\",\"key\":\"daily\"}", messages.get(0).toString());
        assertEquals("{\"eventName\":\"playad\",\"code\":\"success\",\"key\":\"bonus\"}", messages.get(1).toString());
    }

    @Test
    public void fanWindowOpensTheGroupPage() {
        activity.ShowFanWindow();

        Intent view = shadowOf(activity).getNextStartedActivity();
        // The fan window starts a view Intent for a fixed group page.
        assertEquals("https://www.facebook.com/groups/example.group/", view.getDataString());
    }

    @Test
    public void customerServiceAndUserCenterShowTheSdkPages() {
        // Here the platform shows each page as a toast naming it.
        activity.ShowKFWindow();
        assertEquals("Customer service", ShadowToast.getTextOfLatestToast());

        activity.ShowUserCenter();
        assertEquals("User center", ShadowToast.getTextOfLatestToast());
    }
}
