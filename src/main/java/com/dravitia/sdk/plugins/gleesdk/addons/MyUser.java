/*
 * Logs a user in to the account server by an openId kept in device storage under OPEN_ID_KEY, and
 * makes a fresh random openId when none is kept or when the account is switched. Both paths go
 * through loginByOpenId, which sends the request. Only on success does it store the openId, attach
 * it to the result as recordData and report the user id to GleeSDK before passing the result on.
 * Failures go straight to the caller.
 */
package com.dravitia.sdk.plugins.gleesdk.addons;

import com.dravitia.androidlibs.PlatformUtils;
import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.user.UserBase;
import com.dravitia.sdk.plugins.gleesdk.GleeSDK;
import com.dravitia.sdklibs.server.SharedSDKHttpRequest;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

import java.util.UUID;

/**
 * Logs in with the openId recorded on this device; a new one is recorded once its login succeeds.
 */
public class MyUser extends UserBase {
    public static final String OPEN_ID_KEY = "glee-open-id";

    @Override
    public void init(ChannelPlugin plugin) {
    }

    @Override
    public void login(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        String openId = PlatformUtils.getInstance().load(OPEN_ID_KEY);
        // A null or empty stored value, as on a first run, gets a new openId, which is stored only
        // if this login succeeds.
        loginByOpenId(openId == null || openId.isEmpty() ? newOpenId() : openId, loginInfo, callback);
    }

    /**
     * Logs in with a new openId, which replaces the recorded one once its login succeeds.
     */
    @Override
    public void accountSwitch(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback) {
        loginByOpenId(newOpenId(), loginInfo, callback);
    }

    protected String newOpenId() {
        // A random UUID with its hyphens removed, which leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    protected void loginByOpenId(final String openId, ServedLoginInfo loginInfo, final TaskCallback<LoginServerResult> callback) {
        SharedSDKHttpRequest.getInstance().loginByOpenId(openId, loginInfo, new TaskCallback<LoginServerResult>() {
            @Override
            public void onSuccess(LoginServerResult result) {
                // Storing happens only here, after success, so a failed account switch keeps the
                // earlier openId for the next login.
                PlatformUtils.getInstance().save(OPEN_ID_KEY, openId);
                result.recordData = new LoginServerResult.RecordData();
                result.recordData.openId = openId;
                // The user id is reported to GleeSDK before the caller's callback hears of the
                // success.
                GleeSDK.onLogin(String.valueOf(result.serverData.userId));
                callback.onSuccess(result);
            }

            @Override
            public void onFailed(ErrorInfo error) {
                callback.onFailed(error);
            }
        });
    }
}
