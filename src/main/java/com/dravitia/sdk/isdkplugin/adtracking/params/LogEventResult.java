/*
 * An empty result that ad tracking callbacks receive on success.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogEventResult {
}
