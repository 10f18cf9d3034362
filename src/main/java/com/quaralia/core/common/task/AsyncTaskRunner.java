/*
 * Runs callables on one static TaskExecutor of four threads that every AsyncTaskRunner instance
 * shares, handing each task and its callback straight to submit; run and start only delegate to
 * execute.
 */
package com.quaralia.core.common.task;

import com.quaralia.core.common.callback.AsyncCallback;
import com.quaralia.core.util.task.TaskExecutor;

import java.util.concurrent.Callable;

/**
 * 在共用的后台线程池执行任务，结果回到主线程
 */
public class AsyncTaskRunner {
    private static final TaskExecutor EXECUTOR = TaskExecutor.Builder.create().setThreadCount(4).build();

    /**
     * @param callback 可为null
     */
    public <T> void execute(Callable<T> task, AsyncCallback<T> callback) {
        EXECUTOR.submit(task, callback);
    }

    public <T> void run(Callable<T> task, AsyncCallback<T> callback) {
        execute(task, callback);
    }

    public <T> void start(Callable<T> task, AsyncCallback<T> callback) {
        execute(task, callback);
    }
}
