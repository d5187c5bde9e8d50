// Stand-in for the Kuaishou conversion-tracking service (not rebuilt here).
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
