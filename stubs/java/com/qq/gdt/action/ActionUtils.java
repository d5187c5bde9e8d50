// Stand-in for the GDT conversion-tracking service (not rebuilt here): records each report.
package com.qq.gdt.action;

public class ActionUtils {
    public static void onLogin(String type, boolean success) {
        GDTAction.calls.add("onLogin " + type + " " + success);
    }

    public static void onRegister(String type, boolean success) {
        GDTAction.calls.add("onRegister " + type + " " + success);
    }

    /**
     * Only name, id, count and currency are recorded; type, isVirtual, channel and success are
     * dropped, while the real call reports them.
     */
    public static void onCheckout(String type, String name, String id, int count, boolean isVirtual, String channel, String currency, boolean success) {
        GDTAction.calls.add("onCheckout " + name + " " + id + " " + count + " " + currency);
    }

    public static void onPurchase(String type, String name, String id, int count, String channel, String currency, int value, boolean success) {
        GDTAction.calls.add("onPurchase " + name + " " + id + " " + count + " " + channel + " " + currency + " " + value);
    }
}
