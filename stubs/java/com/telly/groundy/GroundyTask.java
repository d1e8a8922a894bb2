package com.telly.groundy;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Groundy's {@code GroundyTask} (the only Groundy served here, 0.8, has no
 * {@code TaskResult}): the members its tasks call, and {@link #execute} as the least host: it hands
 * the task its arguments, runs it on a background thread and reports progress and result to a
 * {@link Callback} on the main thread.
 */
public abstract class GroundyTask {

    /** Hears a task's progress and result, on the main thread. */
    public interface Callback {
        void onProgress(int progress, Bundle extras);

        void onResult(TaskResult result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bundle args = new Bundle();
    private Callback callback;

    /** Runs the task with these arguments on a new thread. */
    public final void execute(Bundle args, Callback callback) {
        this.args = args;
        this.callback = callback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final TaskResult result = doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        GroundyTask.this.callback.onResult(result);
                    }
                });
            }
        }).start();
    }

    protected abstract TaskResult doInBackground();

    protected String getStringArg(String key) {
        return args.getString(key);
    }

    protected TaskResult succeeded() {
        return new TaskResult(true);
    }

    protected TaskResult failed() {
        return new TaskResult(false);
    }

    public void updateProgress(final int progress, final Bundle extras) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(progress, extras);
            }
        });
    }
}
