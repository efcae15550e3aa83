package com.veltetor;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Both are created once, when the class is first used. Neither the thread nor the pool is ever
 * stopped here.
 */
public class BackgroundThreads {

    /**
     * singleton background thread
     */
    static HandlerThread backgroundThread;
    /**
     * Thread pool for background tasks
     */
    static ExecutorService threadPool;

    static {
        backgroundThread = new HandlerThread("BackgroundHandler", 1);
        backgroundThread.start();
        // Cached pool: threads are created as needed with no upper bound, and idle threads are
        // reused.
        threadPool = Executors.newCachedThreadPool();
    }

    /**
     * Get the Looper for our background thread
     */
    public static Looper getLooper() {
        return backgroundThread.getLooper();
    }

    public static void execute(Runnable runnable) {
        threadPool.execute(runnable);
    }
}
