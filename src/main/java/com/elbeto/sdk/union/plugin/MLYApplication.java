/*
 * Application subclass that runs the Wancms SDK's HumdataInit once, as soon as the application
 * object is created.
 */
package com.elbeto.sdk.union.plugin;

import android.app.Application;

import com.wancms.sdk.WancmsSDKManager;

public class MLYApplication extends Application {
    public MLYApplication() {
    }

    public MLYApplication(int i) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        WancmsSDKManager.HumdataInit(this);
    }
}
