/*
 * An error's message with an optional string code and a numeric code. The shorter constructors
 * chain down, setting code to null and errorCode to 0.
 */
package com.dravitia.sdklibs.tasks;

public class ErrorInfo {
    public String message;
    public String code;
    public int errorCode;

    public ErrorInfo(String message) {
        this(message, null);
    }

    public ErrorInfo(String message, String code) {
        this(message, code, 0);
    }

    public ErrorInfo(String message, String code, int errorCode) {
        this.message = message;
        this.code = code;
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        // A message of timeout with code E1 prints as timeout (E1); with no code it prints just
        // timeout.
        return code == null ? message : message + " (" + code + ")";
    }
}
