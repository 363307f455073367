// Stand-in for the channel SDK com.wancms.sdk: signs in as the chosen account, keeps what it is
// handed where a test sees it, and answers every payment unpaid unless a test sets payNext.
package com.wancms.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.wancms.sdk.domain.LoginErrorMsg;
import com.wancms.sdk.domain.LogincallBack;
import com.wancms.sdk.domain.LogoutcallBack;
import com.wancms.sdk.domain.OnLoginListener;
import com.wancms.sdk.domain.OnLogoutListener;
import com.wancms.sdk.domain.OnPaymentListener;
import com.wancms.sdk.domain.PaymentCallbackInfo;
import com.wancms.sdk.domain.PaymentErrorMsg;

public class WancmsSDKManager {
    public static Context initContext;
    private static WancmsSDKManager sInstance;

    private final Context mContext;
    private String mAccount;
    private OnLogoutListener mFloatListener;
    public boolean payNext;
    public boolean floatViewShown;
    public int serverStarts;
    public String[] role;
    public String[] order;

    private WancmsSDKManager(Context context) {
        mContext = context;
    }

    public static void HumdataInit(Context context) {
        initContext = context;
        sInstance = null;
    }

    public static WancmsSDKManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WancmsSDKManager(context);
        }
        return sInstance;
    }

    public void setAccount(String account) {
        mAccount = account;
    }

    public void showLogin(Activity activity, boolean autoLogin, OnLoginListener listener) {
        if (TextUtils.isEmpty(mAccount)) {
            LoginErrorMsg error = new LoginErrorMsg();
            error.code = -1;
            error.msg = "no account";
            listener.loginError(error);
            return;
        }
        LogincallBack callBack = new LogincallBack();
        callBack.username = mAccount;
        callBack.logintime = System.currentTimeMillis() / 1000;
        callBack.sign = Integer.toHexString((mAccount + callBack.logintime).hashCode());
        listener.loginSuccess(callBack);
    }

    public void showFloatView(OnLogoutListener listener) {
        mFloatListener = listener;
        floatViewShown = true;
    }

    /** The user taps logout on the float view. */
    public void logoutFromFloatView() {
        floatViewShown = false;
        mFloatListener.logoutSuccess(new LogoutcallBack());
    }

    public void recycle() {
        floatViewShown = false;
    }

    public void ReStartServer() {
        serverStarts++;
    }

    public void setRoleDate(Context context, String roleId, String roleName, String roleLevel,
                            String serverId, String serverName, String extra) {
        role = new String[]{roleId, roleName, roleLevel, serverId, serverName};
    }

    public void showPay(Activity activity, String roleId, String money, String serverId,
                        String productName, String productDesc, String attach, OnPaymentListener listener) {
        order = new String[]{roleId, money, serverId, productName, productDesc, attach};
        if (!payNext) {
            listener.paymentError(new PaymentErrorMsg());
            return;
        }
        payNext = false;
        listener.paymentSuccess(new PaymentCallbackInfo());
    }

    public void showdialog() {
        final Activity activity = (Activity) mContext;
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", (dialog, which) -> activity.finish())
                .setNegativeButton("Cancel", null)
                .show();
    }
}
