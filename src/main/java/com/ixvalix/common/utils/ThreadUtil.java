/*
 * Runs tasks away from the caller: on one shared background thread fed through a Handler, on the
 * AsyncTask thread pool, or on the main thread's Looper. The static block creates and starts the
 * worker thread and both handlers when the class is first used, so every method can post at once.
 * Delayed pool tasks first wait on the worker handler and then move to the pool. The handler holds
 * an anonymous wrapper for them, so removeFromWorker with the original task cannot cancel one.
 */
package com.ixvalix.common.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

public class ThreadUtil {
    private static HandlerThread workThread = new HandlerThread("work_thread");
    private static Handler workHandler;
    private static Handler mainHandler;

    static {
        // The thread must be started before getLooper, which waits until that thread has a Looper;
        // tasks posted to workHandler then run one at a time in post order.
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static void postToWorker(Runnable task) {
        if (task != null)
            workHandler.post(task);
    }

    public static void postToWorkerDelayed(Runnable task, long delayMillis) {
        // A delay of zero or less takes the plain post path, so the task is queued at once behind
        // anything already waiting.
        if ((task != null) && (workHandler != null))
            if (delayMillis > 0)
                workHandler.postDelayed(task, delayMillis);
            else
                postToWorker(task);
    }

    public static void removeFromWorker(Runnable task) {
        if ((task != null) && (workHandler != null))
            workHandler.removeCallbacks(task);
    }

    @SuppressLint("NewApi")
    public static void executeInPool(final Runnable task) {
        if (task != null)
            AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }

    @SuppressLint("NewApi")
    public static void executeInPoolDelayed(final Runnable task, long delayMillis) {
        // With a positive delay only the hand-off waits on the worker thread; the task itself
        // still runs on a pool thread.
        if ((task != null) && (workHandler != null))
            if (delayMillis > 0)
                workHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
                    }
                }, delayMillis);
            else
                AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }

    public static void postToMain(Runnable task) {
        mainHandler.post(task);
    }

    public static void postToMainDelayed(Runnable task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    public static void removeFromMain(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
