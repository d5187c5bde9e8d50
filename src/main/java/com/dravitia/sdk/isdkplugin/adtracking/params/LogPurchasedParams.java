/*
 * Goods, quantity, payment way, currency and price of a finished purchase report.
 */
package com.dravitia.sdk.isdkplugin.adtracking.params;

public class LogPurchasedParams {
    public String name;
    public String goodsId;
    public int count;
    public String payWay;
    public String currency;
    public double price;
}
