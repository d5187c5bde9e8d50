package com.dravitia.sdklibs.tasks;

/**
 * A callback for callers that ignore the outcome.
 */
public class EmptyTaskCallback<T> implements TaskCallback<T> {
    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onFailed(ErrorInfo error) {
    }
}
