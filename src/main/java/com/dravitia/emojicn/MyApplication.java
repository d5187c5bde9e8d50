/*
 * Runs process-wide setup when the application is created. It keeps a static reference to itself,
 * then initialises the Glee SDK, printing any failure so that it does not stop the rest. It then
 * initialises Umeng and calls setProcessEvent(true).
 */
package com.dravitia.emojicn;

import android.app.Application;
import android.content.Context;

import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.umeng.commonsdk.UMConfigure;

public class MyApplication extends Application {

    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
        applicationContext = this;
        try {
            GleeSDK.initApp(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "yzll", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setProcessEvent(true);


    }


}
