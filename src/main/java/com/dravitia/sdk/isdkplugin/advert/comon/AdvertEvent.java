/*
 * Name and payload of a unit event, copied from a TaskEventBundle while the unit shows.
 */
package com.dravitia.sdk.isdkplugin.advert.comon;

public class AdvertEvent {
    public String name;
    public Object data;
}
