// Stand-in for the mediation ad SDK (an ad service, not rebuilt here).
package com.bytedance.msdk.api;

public interface TTSettingConfigCallback {
    void configLoad();
}
