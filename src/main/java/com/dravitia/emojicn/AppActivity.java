package com.dravitia.emojicn;

import android.app.Activity;
import android.os.Bundle;

import com.dravitia.sdk.plugins.gleesdk.GleeSDK;

/**
 * The main activity. GleeSDK watches its life; the permission answers are handed to it here.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VibrateMgr.init(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        GleeSDK.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
