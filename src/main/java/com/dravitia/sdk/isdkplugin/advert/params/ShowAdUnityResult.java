/*
 * Outcome of showing an ad: whether it ended and whether it earns a reward, plus the placement,
 * the platform and adPreEcpm.
 */
package com.dravitia.sdk.isdkplugin.advert.params;

public class ShowAdUnityResult {
    public boolean isEnded;
    public boolean couldReward;
    public String adPlacementId;
    public String adPlatform;
    public String adPreEcpm;
}
