/*
 * Plain public fields: a user id, an openId, a type code and an account; nothing here sets or
 * checks them.
 */
package com.dravitia.sdklibs.server.protols;

public class ServedBindResult {
    public long userId;
    public String openId;
    public int type;
    public String account;
}
