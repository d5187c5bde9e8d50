package com.dravitia.sdk.isdkplugin.analytics;

import com.dravitia.sdk.isdkplugin.channelplugin.ChannelPlugin;
import com.dravitia.sdk.isdkplugin.channelplugin.IAddon;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Analytics of a plugin that has none of its own: sessions start and stop with nothing to report.
 */
public class AnalyticsBase implements IAddon {
    @Override
    public void init(ChannelPlugin plugin) {
    }

    public void startSession(AnyParams params, TaskCallback<AnyResult> callback) {
        callback.onSuccess(AnyResult.defaultValue);
    }

    public void stopSession(AnyParams params, TaskCallback<AnyResult> callback) {
        callback.onSuccess(AnyResult.defaultValue);
    }
}
