/*
 * Declares the login and account switch of a plugin's user addon; GleeSDK.getUser returns the
 * first non-null one, and results arrive as LoginServerResult.
 */
package com.dravitia.sdk.isdkplugin.user;

import com.dravitia.sdk.isdkplugin.channelplugin.IAddon;
import com.dravitia.sdklibs.server.protols.LoginServerResult;
import com.dravitia.sdklibs.server.protols.ServedLoginInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;

public abstract class UserBase implements IAddon {
    public abstract void login(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback);

    public abstract void accountSwitch(ServedLoginInfo loginInfo, TaskCallback<LoginServerResult> callback);
}
