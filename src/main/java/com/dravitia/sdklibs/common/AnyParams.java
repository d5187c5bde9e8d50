/*
 * A type with no fields or methods of its own.
 */
package com.dravitia.sdklibs.common;

public class AnyParams {
}
