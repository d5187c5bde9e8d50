/*
 * Goods, quantity and currency of a payment request, without a price.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogRequestPayParams {
    public String name;
    public String goodsId;
    public int count;
    public String currency;
}
