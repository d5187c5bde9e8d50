/*
 * A named event carrying one data value of any type, the kind that TaskCallback.onEvent receives.
 */
package com.dravitia.sdklibs.tasks;

public class TaskEventBundle<T> {
    public String name;
    public T data;

    public TaskEventBundle(String name, T data) {
        this.name = name;
        this.data = data;
    }
}
