package com.dravitia.sdklibs.tasks;

/**
 * Answer of an asynchronous task: one onSuccess or one onFailed, and any number of events before it.
 */
public interface TaskCallback<T> {
    void onSuccess(T result);

    void onFailed(ErrorInfo error);

    default void onEvent(TaskEventBundle event) {
    }
}
