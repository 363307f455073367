/*
 * Checks the plug-in against the channel SDK manager, whose public fields record what it was
 * handed. The tests cover application start, login, the float view and logout, the activity's
 * life, role reports, payment and the exit dialog. Each test gets a new Host, and with it a new
 * activity and plug-in, then reads the manager's fields and the heard list to see what the plug-in
 * did.
 */
package com.elbeto.sdk.union.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.wancms.sdk.WancmsSDKManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MLYSDKPluginTest extends Host {
    @Test
    public void appStartInitialisesChannelSdk() {
        // The activity's start must have created the plug-in's application class, and that
        // application must have been passed to HumdataInit.
        assertTrue(activity.getApplication() instanceof MLYApplication);
        assertSame(activity.getApplication(), WancmsSDKManager.initContext);
    }

    @Test
    public void loginGivesHostUserOfAccountAndShowsFloatView() throws Exception {
        // The manager signs in with whatever account it holds, and tokenVerify builds the user
        // from the username alone, so "alice" becomes the user id mly_alice.
        login("alice");
        assertEquals("alice", user.userName);
        assertEquals("mly_alice", user.userId);
        assertTrue(plugin.isLogin());
        assertTrue(sdk.floatViewShown);
        assertEquals(1, sdk.serverStarts);
    }

    @Test
    public void loginWithoutAccountFails() throws Exception {
        // showLogin reports "no account" here, but the host must hear one failure carrying the
        // plug-in's own message instead.
        login("");
        assertEquals(List.of("login failed: 登录失败."), heard);
        assertFalse(plugin.isLogin());
    }

    @Test
    public void floatViewLogoutReachesGameAndLogoutTakesFloatViewDown() throws Exception {
        // Logging out before any login must not throw.
        plugin.logout(activity);
        login("alice");
        sdk.logoutFromFloatView();
        // heard[0] is the login success, so the float-view logout must be the second thing heard.
        assertEquals("logout", heard.get(1));
        // With the logout listener removed, the next float-view logout must neither reach the host
        // nor throw.
        plugin.setHost(activity, this, null);
        sdk.logoutFromFloatView();
        assertEquals(2, heard.size());
        plugin.onResume(activity);
        // logout must leave the float view hidden, whatever onResume did just before.
        plugin.logout(activity);
        assertFalse(sdk.floatViewShown);
    }

    @Test
    public void activityLifeRestartsServerAndShowsFloatViewOnlyWhenLoggedIn() throws Exception {
        // No account has been set in this test, so this login cannot succeed, and onResume must
        // not show the float view.
        plugin.login(activity);
        plugin.onResume(activity);
        assertFalse(sdk.floatViewShown);
        plugin.onRestart(activity);
        assertEquals(1, sdk.serverStarts);
        login("bob");
        // onDestroy must take the float view down, and onResume after a successful login must
        // bring it back.
        plugin.onDestroy(activity);
        assertFalse(sdk.floatViewShown);
        plugin.onResume(activity);
        assertTrue(sdk.floatViewShown);
    }

    @Test
    public void reportedRoleReachesSdkWithZeroForEmptyFields() {
        plugin.login(activity);
        // The blank server name, the null role name and the blank level must each reach
        // setRoleDate as "0". The manager stores them in the order roleId, roleName, roleLevel,
        // serverId, serverName, which gives r1, 0, 0, s1, 0.
        plugin.onReportRoleInfo(new RoleInfo("enter", "s1", "", "r1", null, ""));
        assertArrayEquals(new String[]{"r1", "0", "0", "s1", "0"}, sdk.role);
    }

    @Test
    public void payUsesCachedRoleAndServerAndAnswersUnpaidUnlessMadeToPay() throws Exception {
        login("alice");
        // payInfo carries no role id and a blank server id, so pay must take r1 and s1 from this
        // report.
        plugin.onReportRoleInfo(new RoleInfo("enter", "s1", "S", "r1", "R", "3"));
        PayInfo payInfo = new PayInfo("{\"money\":\"6\",\"attach\":\"a1\"}", null, "", null, null, null);
        plugin.pay(activity, payInfo);
        // order holds roleId, money, serverId, productName, productDesc and attach. The 6 and a1
        // come from the JSON, r1 and s1 come from the cached role, and with no product name both
        // product fields fall back to 游戏充值.
        assertArrayEquals(new String[]{"r1", "6", "s1", "游戏充值", "游戏充值", "a1"}, sdk.order);
        // Makes the manager answer the next payment as paid; showPay then clears the flag.
        sdk.payNext = true;
        plugin.pay(activity, payInfo);
        // heard[0] is the login success, and the first pay, answered unpaid, must give the
        // plug-in's failure message.
        assertEquals(List.of("pay failed: 支付失败.", "pay success"), heard.subList(1, 3));
    }

    @Test
    public void payWithEmptyOrBadServerDataFails() {
        // The second failure must carry the JSON parser's own message, so that message is captured
        // first from the same input.
        String parserMessage = null;
        try {
            new JSONObject("not json");
        } catch (JSONException e) {
            parserMessage = e.getMessage();
        }
        plugin.pay(activity, new PayInfo("", null, null, null, null, null));
        plugin.pay(activity, new PayInfo("not json", null, null, null, null, null));
        assertEquals(List.of("pay failed: server pay data is null", "pay failed: " + parserMessage), heard);
    }

    @Test
    public void exitShowsDialogWhoseConfirmFinishesActivity() {
        plugin.exit(activity, null, null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Pressing Exit runs the dialog's handler, which finishes the activity; idling the main
        // looper lets any posted work run before the check.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
