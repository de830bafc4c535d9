// Replaces the com.amos.modulecommon library, which is not available: written from the app's calls.
package com.amos.modulecommon.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs request tasks on background threads. */
public class RequestExecutor {
    private static final RequestExecutor INSTANCE = new RequestExecutor();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestExecutor getInstance() {
        return INSTANCE;
    }

    public void addTask(Runnable task) {
        executor.execute(task);
    }
}
