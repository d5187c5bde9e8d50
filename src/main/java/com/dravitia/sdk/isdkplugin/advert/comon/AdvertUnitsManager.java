/*
 * Lets a plugin's advert addon delegate its unit operations. Units enter through putAdUnit and
 * leave only through destroyAdUnit, and every operation finds its unit with findAdUnit. Operations
 * that take a callback report a missing unit through findOrFail and stop there. The query methods
 * return false, null or an all-false status instead. Placement ids are filled from the configs
 * only once setPlatformConfigs has run.
 */
package com.dravitia.sdk.isdkplugin.advert.comon;

import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdPlatformConfigs;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStatus;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdklibs.common.AnyParams;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.ErrorInfo;
import com.dravitia.sdklibs.tasks.TaskCallback;
import com.dravitia.sdklibs.tasks.TaskEventBundle;

import java.util.ArrayList;

/**
 * Keeps a plugin's units and finds each by the advert type and unit id of a query. An operation
 * on a unit it doesn't hold fails.
 */
public class AdvertUnitsManager {
    protected AdPlatformConfigs platformConfigs;
    protected final ArrayList<IAdvertUnit> units = new ArrayList<>();

    public void setPlatformConfigs(AdPlatformConfigs configs) {
        platformConfigs = configs;
    }

    /**
     * Fills the placement id that the caller left out from the configs.
     */
    public void fixAdCreateInfo(AdCreateInfo info) {
        // Null and empty both count as left out, and an id the caller set is kept. An advert type
        // that is absent from the configs leaves placementId null.
        if ((info.placementId == null || info.placementId.isEmpty()) && platformConfigs != null) {
            info.placementId = platformConfigs.getPlacementId(info.advertType);
        }
    }

    /**
     * There is no duplicate check; destroyAdUnit removes one occurrence per call.
     */
    public void putAdUnit(IAdvertUnit unit) {
        units.add(unit);
    }

    public IAdvertUnit findAdUnit(AdUnitOpInfo opInfo) {
        AdUnitInfo query = opInfo == null ? null : opInfo.queryInfo;
        if (query != null) {
            for (IAdvertUnit unit : units) {
                // A unit whose object id is still null, as before BaseAdvertUnit.init, never
                // matches. The first unit in insertion order whose id and type both equal the
                // query's is returned.
                if (unit.getObjectId() != null && unit.getObjectId().equals(query.unitId) && unit.getAdvertType().equals(query.advertType)) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * The unit named by the query, or null after the callback has been told that there is none.
     */
    protected IAdvertUnit findOrFail(AdUnitOpInfo opInfo, TaskCallback<?> callback) {
        IAdvertUnit unit = findAdUnit(opInfo);
        if (unit == null) {
            // On a null return the callback has already failed, so callers must return without
            // answering it again.
            callback.onFailed(new ErrorInfo("no advert unit matches the query", "ADVERT_UNIT_NOT_FOUND"));
        }
        return unit;
    }

    public void loadAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback) {
        IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // The unit answers the caller's callback itself.
            unit.load(new AnyParams(), callback);
        }
    }

    /**
     * Each event that the unit sends while it shows also reaches the unit's event listener.
     */
    public void showAdUnit(AdUnitOpInfo opInfo, final TaskCallback<ShowAdUnityResult> callback) {
        final IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // The wrapper passes success and failure through unchanged and only adds event
            // forwarding.
            unit.show(new AnyParams(), new TaskCallback<ShowAdUnityResult>() {
                @Override
                public void onSuccess(ShowAdUnityResult result) {
                    callback.onSuccess(result);
                }

                @Override
                public void onFailed(ErrorInfo error) {
                    callback.onFailed(error);
                }

                @Override
                public void onEvent(TaskEventBundle event) {
                    callback.onEvent(event);
                    // The listener is read anew for each event, so a listener set or cleared
                    // during a show applies from the next event on.
                    TaskCallback<AdvertEvent> listener = unit.getEventListener();
                    if (listener != null) {
                        AdvertEvent advertEvent = new AdvertEvent();
                        advertEvent.name = event.name;
                        advertEvent.data = event.data;
                        // Each event is a separate onSuccess call, so the listener may fire many
                        // times.
                        listener.onSuccess(advertEvent);
                    }
                }
            });
        }
    }

    public void hideAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback) {
        IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // hide reports nothing itself, so success is sent as soon as it returns.
            unit.hide();
            callback.onSuccess(AnyResult.defaultValue);
        }
    }

    public void destroyAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback) {
        IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // The unit is removed before destroy, so it can't be found again once destruction
            // starts.
            units.remove(unit);
            unit.destroy();
            callback.onSuccess(AnyResult.defaultValue);
        }
    }

    public void setAdUnitStyle(SetAdUnitStyleInfo opInfo, TaskCallback<AdUnitStyle> callback) {
        IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // The callback gets the requested style, not a style read back from the unit.
            unit.setStyle(opInfo.style);
            callback.onSuccess(opInfo.style);
        }
    }

    /**
     * No unit has a click zone apart from its view, so only the query is checked.
     */
    public void setAdUnitClickZoneStyle(SetAdUnitStyleInfo opInfo, TaskCallback<AdUnitStyle> callback) {
        if (findOrFail(opInfo, callback) != null) {
            callback.onSuccess(opInfo.style);
        }
    }

    public void setAdUnitEventListener(AdUnitOpInfo opInfo, TaskCallback<AdvertEvent> callback) {
        IAdvertUnit unit = findOrFail(opInfo, callback);
        if (unit != null) {
            // Nothing is sent to the callback now; it hears only the events forwarded while the
            // unit later shows.
            unit.setEventListener(callback);
        }
    }

    public AdUnitStatus getAdUnitStatus(AdUnitOpInfo opInfo) {
        IAdvertUnit unit = findAdUnit(opInfo);
        AdUnitStatus status = new AdUnitStatus();
        // Example: no match gives alive=false and ready=false, while a held unit that hasn't
        // loaded gives alive=true and ready=false.
        status.alive = unit != null;
        status.ready = unit != null && unit.isReady();
        return status;
    }

    public AdUnitInfo getAdUnitInfo(AdUnitOpInfo opInfo) {
        IAdvertUnit unit = findAdUnit(opInfo);
        if (unit == null) {
            return null;
        }
        AdUnitInfo info = new AdUnitInfo();
        // The info is built from the unit itself, so fields missing from the query are filled in.
        info.unitId = unit.getObjectId();
        info.advertType = unit.getAdvertType();
        info.placementId = unit.getPlacementId();
        info.sdkName = unit.getSDKName();
        return info;
    }

    public boolean isAdUnitReady(AdUnitOpInfo opInfo) {
        IAdvertUnit unit = findAdUnit(opInfo);
        return unit != null && unit.isReady();
    }

    public boolean isAdUnitAlive(AdUnitOpInfo opInfo) {
        return findAdUnit(opInfo) != null;
    }
}
