/*
 * Declares the reports a plugin's ad tracking addon makes: custom events, login, registration,
 * payment requests and finished purchases. ChannelPlugin creates the subclass named MyAdTracking
 * by reflection. GleeSDK calls onLogin and logCustomEvent with a null callback, so implementations
 * have to accept null.
 */
package com.dravitia.sdk.isdkplugin.adtracking;

import com.dravitia.sdk.isdkplugin.adtracking.params.LogCustomEventParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogEventResult;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogLoginParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogPurchasedParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRegisterParams;
import com.dravitia.sdk.isdkplugin.adtracking.params.LogRequestPayParams;
import com.dravitia.sdk.isdkplugin.channelplugin.IAddon;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Conversion tracking of a plugin: each report answers its callback when one is given.
 */
public abstract class AdTrackingBase implements IAddon {
    /**
     * GleeSDK passes data already parsed into a JSONObject, which is empty when the script sent no
     * data.
     */
    public abstract void logCustomEvent(LogCustomEventParams params, TaskCallback<LogEventResult> callback);

    public abstract void onLogin(LogLoginParams params, TaskCallback<LogEventResult> callback);

    public abstract void onRegister(LogRegisterParams params, TaskCallback<LogEventResult> callback);

    public abstract void onRequestPay(LogRequestPayParams params, TaskCallback<LogEventResult> callback);

    public abstract void onPurchased(LogPurchasedParams params, TaskCallback<LogEventResult> callback);
}
