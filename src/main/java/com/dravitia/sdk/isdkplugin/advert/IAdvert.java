/*
 * Lists the advert operations that GleeSDK.getAdvert exposes. AdvertUnitsManager has matching
 * methods for the unit-level ones. Results and failures go to a TaskCallback, except for the
 * status, info, ready and alive queries, which return their answer at once.
 */
package com.dravitia.sdk.isdkplugin.advert;

import com.dravitia.sdk.isdkplugin.advert.comon.AdvertEvent;
import com.dravitia.sdk.isdkplugin.advert.params.AdCreateInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdPlatformConfigs;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitOpInfo;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStatus;
import com.dravitia.sdk.isdkplugin.advert.params.AdUnitStyle;
import com.dravitia.sdk.isdkplugin.advert.params.AdvertPreloadInfo;
import com.dravitia.sdk.isdkplugin.advert.params.CreateAdUnitResult;
import com.dravitia.sdk.isdkplugin.advert.params.SetAdUnitStyleInfo;
import com.dravitia.sdk.isdkplugin.advert.params.ShowAdUnityResult;
import com.dravitia.sdklibs.common.AnyResult;
import com.dravitia.sdklibs.tasks.TaskCallback;

/**
 * Adverts of a plugin: units are created by type, then named by the info of their creation result.
 */
public interface IAdvert {
    boolean isAdvertTypeSupported(String advertType);

    void preloadAdvert(AdvertPreloadInfo advertPreloadInfo, TaskCallback<AnyResult> callback);

    void setAdPlatformConfigs(AdPlatformConfigs configs, TaskCallback<AnyResult> callback);

    void createAdUnit(AdCreateInfo info, TaskCallback<CreateAdUnitResult> callbacks);

    void loadAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback);

    void showAdUnit(AdUnitOpInfo opInfo, TaskCallback<ShowAdUnityResult> callback);

    void hideAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback);

    void destroyAdUnit(AdUnitOpInfo opInfo, TaskCallback<AnyResult> callback);

    void setAdUnitStyle(SetAdUnitStyleInfo opInfo, TaskCallback<AdUnitStyle> callback);

    void setAdUnitClickZoneStyle(SetAdUnitStyleInfo opInfo, TaskCallback<AdUnitStyle> callback);

    /**
     * In AdvertUnitsManager this is never null: when no unit matches, alive and ready are both
     * false.
     */
    AdUnitStatus getAdUnitStatus(AdUnitOpInfo opInfo);

    /**
     * AdvertUnitsManager returns null when no unit matches the query.
     */
    AdUnitInfo getAdUnitInfo(AdUnitOpInfo opInfo);

    /**
     * In AdvertUnitsManager the listener gets an onSuccess for each event that the unit sends
     * while it is showing.
     */
    void setAdUnitEventListener(AdUnitOpInfo info, TaskCallback<AdvertEvent> callback);

    boolean isAdUnitReady(AdUnitOpInfo info);

    boolean isAdUnitAlive(AdUnitOpInfo info);
}
