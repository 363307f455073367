/*
 * Sets up what each plug-in test shares: an activity, the plug-in built on it with this object as
 * both its result listener and its logout listener, and the channel SDK's manager. Every callback
 * is appended to heard as one line of text, and a login success also keeps the user, so tests
 * assert on what was heard and in what order. login hands the account to the manager, calls the
 * plug-in, then pumps the main looper until an answer arrives.
 */
package com.elbeto.sdk.union.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.elbeto.sdk.union.bridge.AbsSDKPlugin;
import com.elbeto.sdk.union.bridge.UserInfo;
import com.wancms.sdk.WancmsSDKManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;

/** Plays the SDK core: runs the plug-in in an activity (whose start starts the application) and hears its results. */
class Host implements AbsSDKPlugin.OnSdkListener, AbsSDKPlugin.OnSdkLogoutListener {
    /**
     * A thread-safe list, read by login's wait loop while the callbacks append to it.
     */
    final List<String> heard = new CopyOnWriteArrayList<>();
    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final MLYSDKPlugin plugin = new MLYSDKPlugin(activity);
    /**
     * getInstance keeps the first context it is given until HumdataInit clears it, and showdialog
     * casts that context to an Activity, so the manager must be built from this activity.
     */
    final WancmsSDKManager sdk = WancmsSDKManager.getInstance(activity);
    /**
     * Set by onLoginSuccess and read by login's wait loop; volatile so that loop sees the write.
     */
    volatile UserInfo user;
    boolean print;

    Host() {
        plugin.setHost(activity, this, this);
    }

    /** Logs in as the account and waits for the result, and on success for the float view. */
    void login(String account) throws InterruptedException {
        int heardBefore = heard.size();
        sdk.setAccount(account);
        plugin.login(activity);
        // Waits at most 500 rounds of 10 ms while nothing new has been heard, or while a user is
        // set but the float view is not yet shown. With "alice" the wait ends once the success is
        // heard and floatViewShown is true. With "" it ends at the failure, provided no earlier
        // login in this Host set user.
        for (int i = 0; i < 500 && (heard.size() == heardBefore || user != null && !sdk.floatViewShown); i++) {
            Thread.sleep(10);
            // Runs what has been posted to the main looper, which is where runOnUiThread sends its
            // work.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void hear(String result) {
        heard.add(result);
        if (print) {
            System.out.println(result);
        }
    }

    @Override
    public void onLoginSuccess(UserInfo userInfo) {
        user = userInfo;
        hear("login success: " + userInfo);
    }

    @Override
    public void onLoginFailed(String msg) {
        hear("login failed: " + msg);
    }

    @Override
    public void onPaySuccess() {
        hear("pay success");
    }

    @Override
    public void onPayFailed(String msg) {
        hear("pay failed: " + msg);
    }

    @Override
    public void onLogout(Bundle bundle) {
        hear("logout");
    }
}
