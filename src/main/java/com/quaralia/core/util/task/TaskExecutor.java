/*
 * Runs Callables on a fixed thread pool built through the nested Builder. Each outcome is posted
 * to a Handler on the main looper, so callbacks run on the main thread.
 */
package com.quaralia.core.util.task;

import android.os.Handler;
import android.os.Looper;

import com.quaralia.core.common.callback.AsyncCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 线程池：任务在后台执行，结果回到主线程
 */
public class TaskExecutor {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final ExecutorService executor;

    private TaskExecutor(int threadCount) {
        executor = Executors.newFixedThreadPool(threadCount);
    }

    /**
     * @param callback 可为null
     */
    public <T> Future<?> submit(final Callable<T> task, final AsyncCallback<T> callback) {
        // Every Throwable from the task goes to onFailed, so the returned Future itself completes
        // normally, and its get returns null.
        return executor.submit(() -> {
            try {
                T result = task.call();
                if (callback != null) {
                    MAIN.post(() -> callback.onSuccess(result));
                }
            } catch (Throwable e) {
                if (callback != null) {
                    MAIN.post(() -> callback.onFailed(e));
                }
            }
        });
    }

    public static class Builder {
        /**
         * Without a setThreadCount call, a single thread runs tasks one after another in
         * submission order.
         */
        private int threadCount = 1;

        public static Builder create() {
            return new Builder();
        }

        public Builder setThreadCount(int threadCount) {
            // A value below 1 is stored as is and makes newFixedThreadPool throw
            // IllegalArgumentException when build runs.
            this.threadCount = threadCount;
            return this;
        }

        public TaskExecutor build() {
            return new TaskExecutor(threadCount);
        }
    }
}
