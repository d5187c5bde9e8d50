/*
 * Starts a Glee SDK login and passes one server switch on to the Cocos script. On success the
 * callback stores the open id and reads cp_switch from the raw data path r.shareSwitch. It then
 * posts to the GL thread an assignment that sets SdkHelper.AntiSwitch to 1 or 0. Account switching
 * only logs the result and shows a toast.
 */
package com.dravitia.emojicn;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.linsh.utilseverywhere.ToastUtils;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class LoginHelp {
	/**
	 * Empty until a login succeeds; accountSwitch does not update it.
	 */
	public static String openId = "";
	/**
	 * Stays 0 until the first successful login.
	 */
	public static int cpSwitch = 0;
	
	public static boolean logIn() {
		// 登录
		ServedLoginInfo loginExtra = new ServedLoginInfo();
		// logIn returns true right away, and results arrive in these callbacks. A failure is only
		// logged and leaves openId and cpSwitch unchanged.
		GleeSDK.getUser().login(loginExtra, new TaskCallback<LoginServerResult>() {
			@Override
			public void onSuccess(LoginServerResult result) {
				Log.d("login", "onSuccess：");
				openId = result.recordData.openId;
				// A missing r, shareSwitch or cp_switch key, or a non-integer value, throws inside
				// this callback before anything is posted to the script.
				JSONObject serverData = (JSONObject) result.rawData.get("r");
				JSONObject shareSwitch = (JSONObject) serverData.get("shareSwitch");
				cpSwitch = Integer.parseInt(shareSwitch.get("cp_switch").toString());
				Log.d("登陆成功数据1111111111111：", ""+cpSwitch);
				Log.d("Login", JSON.toJSONString(result.rawData));
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						// Any positive value maps to 1: cp_switch "2" gives AntiSwitch=1, while
						// "0" or a negative value gives 0.
						if(cpSwitch > 0){
							Cocos2dxJavascriptJavaBridge.evalString(	"cc[\"SdkHelper\"].AntiSwitch=" + 1);

						}else{
							Cocos2dxJavascriptJavaBridge.evalString(	"cc[\"SdkHelper\"].AntiSwitch=" + 0);

						}
					}
				});
			}

			@Override
			public void onFailed(ErrorInfo errorInfo) {
				Log.d("Login", "onFailed：" + errorInfo.toString());
			}
		});
		
		return true;
	}


	public static void accountSwitch() {
		ServedLoginInfo loginExtra = new ServedLoginInfo();
		GleeSDK.getUser().accountSwitch(loginExtra, new TaskCallback<LoginServerResult>() {
			@Override
			public void onSuccess(LoginServerResult result) {
				Log.d("accountSwitch", "onSuccess");
				ToastUtils.show("切换登录成功：" + result.recordData.openId);
				Log.d("accountSwitch", JSON.toJSONString(result.rawData));
			}

			@Override
			public void onFailed(ErrorInfo errorInfo) {
				Log.d("accountSwitch", "onFailed" + errorInfo.toString());
				ToastUtils.show("切换登录失败：" + errorInfo.toString());
			}
		});
	}

}
