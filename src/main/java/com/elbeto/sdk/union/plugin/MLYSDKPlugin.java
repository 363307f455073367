/*
 * Connects the Wancms SDK to the AbsSDKPlugin bridge by turning bridge calls into SDK calls and
 * SDK callbacks into bridge notifications. Login runs in two stages: login() lazily gets the SDK
 * manager and shows its login UI, then mLoginListener passes the username and login time to
 * tokenCheck. tokenCheck verifies them on a background thread, records the current user and
 * notifies the bridge. Role reports from onReportRoleInfo are cached so that pay can fill in
 * missing server and role ids from them. The manager is created only by login or exit, so the
 * lifecycle hooks act only once it exists.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;
import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.wancms.sdk.WancmsSDKManager;
import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutErrorMsg;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

import java.util.Hashtable;

import org.json.JSONObject;

public class MLYSDKPlugin extends AbsSDKPlugin {

    /**
     * Filled by each non-null role report, which overwrites all four values, even with empty ones;
     * pay reads the ids as fallbacks.
     */
    private String mCacheRoleId;
    private String mCacheRoleName;
    private String mCacheServerId;
    private String mCacheServerName;

    /**
     * Null until login or exit calls getInstance(activity); the lifecycle hooks check it before
     * use.
     */
    private WancmsSDKManager mSdkManager;


    public MLYSDKPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        debug("onApplicationCreate");
    }

    @Override
    public void onUSDKInit() {
        debug("onUSDKInit");
    }

    @Override
    public void onCreate(Activity activity) {
        debug("onCreate");
    }

    @Override
    public void onStart(Activity activity) {
        debug("onStart");
    }

    @Override
    public void onRestart(Activity activity) {
        debug("onRestart");
        if (mSdkManager != null) {
            mSdkManager.ReStartServer();
        }
    }

    @Override
    public void onPause(Activity activity) {
        debug("onPause");
    }

    @Override
    public void onResume(Activity activity) {
        debug("onResume");
        // The float view is shown again on resume only for a logged-in user; tokenCheck shows it
        // after the first successful login.
        if (isLogin()) {
            if (mSdkManager != null) {
                mSdkManager.showFloatView(mOnLogoutListener);
            }
        }

    }

    @Override
    public void onStop(Activity activity) {
        debug("onStop");
    }

    @Override
    public void onDestroy(Activity activity) {
        debug("onDestroy");
        // Only recycles the manager and keeps the reference, so later calls reuse the same
        // instance.
        if (mSdkManager != null) {
            mSdkManager.recycle();
        }
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        debug("onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        debug("onActivityResult");
    }

    @Override
    public void login(Activity activity) {
        debug("login");
        if (mSdkManager == null) {
            mSdkManager = WancmsSDKManager.getInstance(activity);
        }
        // The result arrives later, through mLoginListener, not as a return value.
        mSdkManager.showLogin(activity, true, mLoginListener);
    }

    @Override
    public void logout(Activity activity) {
        debug("logout");
        // The game hears of a logout through mOnLogoutListener, not from this method.
        if (mSdkManager != null) {
            mSdkManager.recycle();
        }
    }

    @Override
    public void pay(final Activity activity, final PayInfo payInfo) {
        debug("pay");
        String serverPayData = payInfo.getServerPayData();
        // Null or empty pay data fails at once, before any SDK call.
        if (TextUtils.isEmpty(serverPayData)) {
            notifyPayFailed("server pay data is null");
            return;
        }
        try {
            // Malformed JSON throws here, and the catch below reports the parser's message as the
            // pay failure.
            JSONObject json = new JSONObject(serverPayData);

            // optString returns "" for a missing key, so absent fields go to the SDK as empty
            // strings instead of failing. For example, {"money":"6","attach":"a1"} gives money "6"
            // and attach "a1".
            final String money = json.optString("money");
            final String attach = json.optString("attach");
            //商品名
            final String productName;
            final String serverId;
            final String roleId;


            // An empty product name falls back to the same fixed text that is also passed as the
            // description below.
            if (!TextUtils.isEmpty(payInfo.getProductName())) {
                productName = payInfo.getProductName();
            } else {
                productName = "游戏充值";
            }
            // Order of choice: the PayInfo value, then the cached value from the last role report,
            // then the PayInfo value as it is, even if empty. For example, an empty PayInfo server
            // id with cached "s3" gives "s3".
            if (!TextUtils.isEmpty(payInfo.getServerId())) {
                serverId = payInfo.getServerId();
            } else {
                if (!TextUtils.isEmpty(mCacheServerId)) {
                    debug("CP支付传的区服id为空，用缓存的区服id代替");
                    serverId = mCacheServerId;
                } else {
                    serverId = payInfo.getServerId();
                }
            }
            if (!TextUtils.isEmpty(payInfo.getServerName())) {
                payInfo.getServerName();
            } else {
                if (!TextUtils.isEmpty(mCacheServerName)) {
                    debug("CP支付传的区服名为空，用缓存的区服名代替");
                } else {
                    payInfo.getServerName();
                }
            }
            // Same fallback order as serverId, using the cached role id.
            if (!TextUtils.isEmpty(payInfo.getRoleId())) {
                roleId = payInfo.getRoleId();
            } else {
                if (!TextUtils.isEmpty(mCacheRoleId)) {
                    debug("CP支付传的角色id为空，用缓存的角色id代替");
                    roleId = mCacheRoleId;
                } else {
                    roleId = payInfo.getRoleId();
                }
            }
            if (!TextUtils.isEmpty(payInfo.getRoleName())) {
                payInfo.getRoleName();
            } else {
                if (!TextUtils.isEmpty(mCacheRoleName)) {
                    debug("CP支付传的角色名为空，用缓存的角色名代替");
                } else {
                    payInfo.getRoleName();
                }
            }

            // Arguments go in this order: role id, money, server id, product name, fixed
            // description, attach. The outcome is reported through mOnPaymentListener.
            mSdkManager.showPay(activity, roleId, money, serverId, productName, "游戏充值", attach, mOnPaymentListener);
        } catch (final Exception e) {
            e.printStackTrace();
            debug("pay->catch->" + e.getMessage());
            // A generic failure text replaces a null or empty exception message, so the game
            // always gets a reason.
            notifyPayFailed(!TextUtils.isEmpty(e.getMessage()) ? e.getMessage() : "支付失败.");
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        if (roleInfo != null) {
            debug("WancmsSDKManager.onReportRoleInfo->" + roleInfo.getType());
            mCacheServerId = roleInfo.getServerId();
            mCacheServerName = roleInfo.getServerName();
            mCacheRoleId = roleInfo.getRoleId();
            mCacheRoleName = roleInfo.getRoleName();
            debug("缓存角色信息->cacheServerId=" + mCacheServerId + ",cacheServerName=" + mCacheServerName
                    + ",cacheRoleId=" + mCacheRoleId + ",cacheRoleName=" + mCacheRoleName);
        } else {
            debug("WancmsSDKManager.onReportRoleInfo->null");
        }
        // Called even for a null roleInfo; reportRoleInfo returns early in that case.
        reportRoleInfo(roleInfo);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener) {
        debug("退出");
        if (mSdkManager == null) {
            mSdkManager = WancmsSDKManager.getInstance(activity);
        }
        // Only the SDK's exit dialog is shown; onExitListener and roleInfo are not used here.
        mSdkManager.showdialog();
    }

    /**
     * Verification runs on a new thread, so login success and failure are reported from that
     * thread; only the manager's view calls are posted to the UI thread.
     */
    private void tokenCheck(final String username, final String logintime) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Hashtable<String, Object> params = new Hashtable<>();
                    params.put("username", username);
                    params.put("logintime", logintime);
                    // An empty string goes as the second argument, and the username and login time
                    // are the only parameters.
                    TokenVerifyResponse response = tokenVerify(getCurrentActivity(), "", params);
                    // A null response counts as a failure, as does a response that is not
                    // successful, which passes its own message on.
                    if (response != null) {
                        if (response.isSuccess()) {
                            final UserInfo userInfo = createUsdkUserInfo(response);
                            // The current user is set before the game is notified, so isLogin()
                            // already holds when the game reacts.
                            setCurrentUser(userInfo);
                            notifyLoginSuccess(userInfo);
                            // The manager exists here because login created it before showing the
                            // login UI.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mSdkManager.showFloatView(mOnLogoutListener);
                                    mSdkManager.ReStartServer();
                                }
                            });
                        } else {
                            notifyLoginFailed(response.getRespMsg());
                        }
                    } else {
                        notifyLoginFailed("tokenCheck->登录失败.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifyLoginFailed("tokenCheck exception->登录失败." + e.getMessage());
                }
            }
        }).start();
    }

    private void reportRoleInfo(RoleInfo roleInfo) {
        // A null report only skips the SDK call; onReportRoleInfo has already logged it.
        if (roleInfo == null) {
            return;
        }


        // Each empty field is replaced by "0" before it is sent. For example, an empty server name
        // with level "12" gives serverName "0" and roleLevel "12".
        String serverId;
        if (!TextUtils.isEmpty(roleInfo.getServerId())) {
            serverId = roleInfo.getServerId();
        } else {
            serverId = "0";
        }


        String serverName;
        if (!TextUtils.isEmpty(roleInfo.getServerName())) {
            serverName = roleInfo.getServerName();
        } else {
            serverName = "0";
        }

        String roleId;
        if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
            roleId = roleInfo.getRoleId();
        } else {
            roleId = "0";
        }

        String roleName;
        if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
            roleName = roleInfo.getRoleName();
        } else {
            roleName = "0";
        }


        String roleLevel;
        if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
            roleLevel = roleInfo.getRoleLevel();
        } else {
            roleLevel = "0";
        }
        // The report goes to the current activity, and the last argument is passed as null.
        mSdkManager.setRoleDate(getCurrentActivity(), roleId, roleName, roleLevel, serverId, serverName, null);


    }


    private final OnLoginListener mLoginListener = new OnLoginListener() {

        // Success here only starts token verification; the game is told of the login after
        // tokenCheck finishes.
        @Override
        public void loginSuccess(LogincallBack logincallBack) {
            final String username = logincallBack.username;
            final String sign = logincallBack.sign;
            final double realNameType = logincallBack.RealNameType;
            final long logintime = logincallBack.logintime;
            debug("WancmsSDKManager.loginSuccess->sign:" + sign + ",RealNameType:" + realNameType + ",loginTime:" + logintime + ",username:" + username);
            // logintime is a long and is turned into its decimal string for the verify parameters.
            tokenCheck(username, String.valueOf(logintime));
        }

        @Override
        public void loginError(LoginErrorMsg loginErrorMsg) {
            int errorcode = loginErrorMsg.code;
            String msg = loginErrorMsg.msg;
            debug("WancmsSDKManager.loginError->code:" + errorcode + ",msg:" + msg);
            // The SDK's code and message are only logged; the game gets a generic failure text.
            notifyLoginFailed("登录失败.");

        }
    };

    /**
     * Shared by both showFloatView calls, so logouts started from the float view reach the game.
     */
    private final OnLogoutListener mOnLogoutListener = new OnLogoutListener() {

        @Override
        public void logoutSuccess(LogoutcallBack logoutcallBack) {
            if (getOnSdkLogoutListener() != null) {
                debug("WancmsSDKManager.logoutSuccess->通知游戏登出");
                // The game gets an empty Bundle, with no detail about the logout.
                getOnSdkLogoutListener().onLogout(new Bundle());
            } else {
                debug("WancmsSDKManager.logoutSuccess->getOnSdkLogoutListener() is null");
            }
        }

        @Override
        public void logoutError(LogoutErrorMsg logoutErrorMsg) {
            // A logout failure is only logged and never reaches the game.
            debug("WancmsSDKManager.logoutError->注销失败");
        }
    };

    private final OnPaymentListener mOnPaymentListener = new OnPaymentListener() {

        @Override
        public void paymentSuccess(PaymentCallbackInfo paymentCallbackInfo) {
            debug("WancmsSDKManager.pay.paymentSuccess->支付成功");
            // The callback info is not read; the game only learns that the payment succeeded.
            notifyPaySuccess();
        }

        @Override
        public void paymentError(PaymentErrorMsg paymentErrorMsg) {
            //支付失败，这是报错回调
            debug("WancmsSDKManager.pay.paymentError->支付失败");
            // The error object is not read, so every payment error gives the game the same
            // message.
            notifyPayFailed("支付失败.");
        }
    };
}
