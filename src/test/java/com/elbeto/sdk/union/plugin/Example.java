/*
 * Drives the plug-in through one whole session in order, as the SDK core would: application and
 * SDK init, the activity's start and resume, a login, a role report, a payment, a float-view
 * logout while still logged in, the exit dialog, and the rest of the activity's life down to
 * destroy. It asserts nothing and only prints what the host hears.
 */
package com.elbeto.sdk.union.plugin;

import android.content.Intent;

import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Does the SDK core's part once: mvn test -Dtest=Example -Daccount=... -DpayData=... */
@RunWith(RobolectricTestRunner.class)
public class Example extends Host {
    @Test
    public void run() throws Exception {
        // Makes Host print each result it hears as well as recording it.
        print = true;
        // Sends android.util.Log output, such as debug() in the plug-in base, to the console.
        ShadowLog.stream = System.out;
        System.out.println("application: " + activity.getApplication().getClass().getName());
        plugin.onApplicationCreate(activity.getApplication());
        plugin.onUSDKInit();
        plugin.onCreate(activity);
        plugin.onStart(activity);
        plugin.onResume(activity);
        // An empty -Daccount makes the manager's showLogin answer with an error, so the host hears
        // a login failure instead.
        login(System.getProperty("account", "player1"));
        plugin.onReportRoleInfo(new RoleInfo("enterServer", "1", "S1", "1001", "hero", "10"));
        // payNext is never set here, so the manager answers this payment unpaid and the host hears
        // a pay failure.
        plugin.pay(activity, new PayInfo(System.getProperty("payData", "{\"money\":\"6\",\"attach\":\"order-1\"}"),
                "60 gems", null, null, null, null));
        // logoutFromFloatView calls the listener that showFloatView stored, which is null until a
        // float view has been shown after a login.
        if (plugin.isLogin()) {
            sdk.logoutFromFloatView();
        }
        plugin.exit(activity, null, null);
        // getLatestDialog is null if exit showed no dialog, and this line then throws.
        System.out.println("exit dialog shown: " + ShadowAlertDialog.getLatestDialog().isShowing());
        plugin.onNewIntent(activity, new Intent());
        plugin.onActivityResult(activity, 1, 0, null);
        plugin.onRestart(activity);
        plugin.onPause(activity);
        plugin.onStop(activity);
        plugin.onDestroy(activity);
    }
}
