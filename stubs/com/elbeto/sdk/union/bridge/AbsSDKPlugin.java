// Stand-in for the SDK core's plug-in base. The host hands in the activity and its listeners;
// tokenVerify stands in for the login-verification server, answering from the params alone.
package com.elbeto.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.elbeto.sdk.union.api.OnExitListener;
import com.elbeto.sdk.union.api.PayInfo;
import com.elbeto.sdk.union.api.RoleInfo;

import java.util.Hashtable;

public abstract class AbsSDKPlugin {

    /** What the host hears of logins and payments. */
    public interface OnSdkListener {
        void onLoginSuccess(UserInfo userInfo);
        void onLoginFailed(String msg);
        void onPaySuccess();
        void onPayFailed(String msg);
    }

    public interface OnSdkLogoutListener {
        void onLogout(Bundle bundle);
    }

    public static class TokenVerifyResponse {
        private final String respMsg;
        private final UserInfo user;

        TokenVerifyResponse(String respMsg, UserInfo user) {
            this.respMsg = respMsg;
            this.user = user;
        }

        public boolean isSuccess() {
            return user != null;
        }

        public String getRespMsg() {
            return respMsg;
        }
    }

    private Activity mActivity;
    private OnSdkListener mListener;
    private OnSdkLogoutListener mLogoutListener;
    private UserInfo mCurrentUser;

    public AbsSDKPlugin(Context context) {
    }

    /** The host runs the plug-in in the activity and hears its results through the listeners. */
    public void setHost(Activity activity, OnSdkListener listener, OnSdkLogoutListener logoutListener) {
        mActivity = activity;
        mListener = listener;
        mLogoutListener = logoutListener;
    }

    public abstract void onApplicationCreate(Application application);
    public abstract void onUSDKInit();
    public abstract void onCreate(Activity activity);
    public abstract void onStart(Activity activity);
    public abstract void onRestart(Activity activity);
    public abstract void onPause(Activity activity);
    public abstract void onResume(Activity activity);
    public abstract void onStop(Activity activity);
    public abstract void onDestroy(Activity activity);
    public abstract void onNewIntent(Activity activity, Intent intent);
    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    public abstract void login(Activity activity);
    public abstract void logout(Activity activity);
    public abstract void pay(Activity activity, PayInfo payInfo);
    public abstract void onReportRoleInfo(RoleInfo roleInfo);
    public abstract void exit(Activity activity, RoleInfo roleInfo, OnExitListener onExitListener);

    protected void debug(String msg) {
        Log.d(getClass().getSimpleName(), msg);
    }

    public boolean isLogin() {
        return mCurrentUser != null;
    }

    protected void setCurrentUser(UserInfo userInfo) {
        mCurrentUser = userInfo;
    }

    protected Activity getCurrentActivity() {
        return mActivity;
    }

    protected void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    protected TokenVerifyResponse tokenVerify(Activity activity, String url, Hashtable<String, Object> params) {
        String username = String.valueOf(params.getOrDefault("username", ""));
        if (TextUtils.isEmpty(username)) {
            return new TokenVerifyResponse("username is empty", null);
        }
        String token = Integer.toHexString((username + params.get("logintime")).hashCode());
        return new TokenVerifyResponse("ok", new UserInfo("mly_" + username, username, token));
    }

    protected UserInfo createUsdkUserInfo(TokenVerifyResponse response) {
        return response.user;
    }

    protected OnSdkLogoutListener getOnSdkLogoutListener() {
        return mLogoutListener;
    }

    protected void notifyLoginSuccess(UserInfo userInfo) {
        mListener.onLoginSuccess(userInfo);
    }

    protected void notifyLoginFailed(String msg) {
        mListener.onLoginFailed(msg);
    }

    protected void notifyPaySuccess() {
        mListener.onPaySuccess();
    }

    protected void notifyPayFailed(String msg) {
        mListener.onPayFailed(msg);
    }
}
