/*
 * Gives each unit the state that AdvertUnitsManager reads: id, type, SDK name, ready flag, style
 * and event listener. Subclasses set advertType, sdkName and ready themselves. destroy runs
 * onDestroy, which clears ready and the listener, and a subclass can extend it.
 */
package com.dravitia.sdk.isdkplugin.advert.comon;

import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * What every unit keeps. init stores the creation info and gives the unit its id; it does not
 * answer the callback, which each unit does itself once its ad object exists.
 */
public abstract class BaseAdvertUnit implements IAdvertUnit {
    /**
     * Shared by all units of every subclass, so ids are unique across types: the first init gives
     * "1" and the next gives "2".
     */
    private static int lastId = 0;

    protected String objectId;
    protected String advertType;
    protected String sdkName;
    protected boolean ready = false;
    protected AdUnitStyle style;
    protected AdCreateInfo createInfo;
    protected TaskCallback<AdvertEvent> eventListener;

    @Override
    public void init(AdCreateInfo createInfo, TaskCallback<AnyResult> callback) {
        this.createInfo = createInfo;
        this.objectId = String.valueOf(++lastId);
    }

    @Override
    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getAdvertType() {
        return advertType;
    }

    @Override
    public String getPlacementId() {
        // The placement id of the creation info, or null before init.
        return createInfo == null ? null : createInfo.placementId;
    }

    @Override
    public String getSDKName() {
        return sdkName;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setEventListener(TaskCallback<AdvertEvent> listener) {
        eventListener = listener;
    }

    @Override
    public TaskCallback<AdvertEvent> getEventListener() {
        return eventListener;
    }

    @Override
    public void destroy() {
        onDestroy();
    }

    protected void onDestroy() {
        ready = false;
        // Clearing the listener stops later events from reaching it through
        // AdvertUnitsManager.showAdUnit.
        eventListener = null;
    }
}
