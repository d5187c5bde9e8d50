/*
 * One advert object as AdvertUnitsManager sees it: found by getObjectId and getAdvertType, and
 * driven by load, show, hide, setStyle and destroy. getEventListener returns whatever
 * setEventListener stored, so the manager can forward show events to it.
 */
package com.dravitia.sdk.isdkplugin.advert.comon;

import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

public interface IAdvertUnit {
    String getObjectId();

    String getAdvertType();

    String getPlacementId();

    String getSDKName();

    boolean isReady();

    /**
     * The object id has to be set here, because AdvertUnitsManager never matches a unit whose id
     * is null.
     */
    void init(AdCreateInfo createInfo, TaskCallback<AnyResult> callback);

    void load(AnyParams params, TaskCallback<AnyResult> callback);

    void show(AnyParams params, TaskCallback<ShowAdUnityResult> callback);

    void hide();

    void setStyle(AdUnitStyle style);

    void setEventListener(TaskCallback<AdvertEvent> listener);

    TaskCallback<AdvertEvent> getEventListener();

    void destroy();
}
