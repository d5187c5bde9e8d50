/*
 * A type with no fields; defaultValue is one shared instance of it.
 */
package com.dravitia.sdklibs.common;

public class AnyResult {
    public static final AnyResult defaultValue = new AnyResult();
}
