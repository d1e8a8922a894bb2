package com.telly.groundy;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Stand-in for Groundy's {@code TaskResult} (see {@link GroundyTask}): whether a task succeeded,
 * and the values it added.
 */
public class TaskResult {

    private final boolean success;
    private final Bundle resultData = new Bundle();

    TaskResult(boolean success) {
        this.success = success;
    }

    public TaskResult add(String key, String value) {
        resultData.putString(key, value);
        return this;
    }

    public TaskResult add(String key, Serializable value) {
        resultData.putSerializable(key, value);
        return this;
    }

    public boolean isSuccess() {
        return success;
    }

    public Bundle getResultData() {
        return resultData;
    }
}
