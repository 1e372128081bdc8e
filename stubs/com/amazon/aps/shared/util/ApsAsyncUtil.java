// Stand-in for the APS SDK, the host that loads bidder adapters: not the real SDK.
package com.amazon.aps.shared.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/** Runs tasks off the calling thread or on the main thread, and hands their outcome on. */
public final class ApsAsyncUtil {
    /** Gets SUCCESS and the task's value, or FAILURE and null when the task threw. */
    public interface Callback<T> {
        void onResult(ApsResult result, T value);
    }

    private static final ApsAsyncUtil INSTANCE = new ApsAsyncUtil();

    private final ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "aps-async");
        thread.setDaemon(true);
        return thread;
    });

    private ApsAsyncUtil() {
    }

    public static ApsAsyncUtil getInstance() {
        return INSTANCE;
    }

    public <T> void runAsyncAndCallback(Callable<T> task, Callback<T> callback) {
        FutureTask<T> future = new FutureTask<>(task);
        executor.execute(() -> {
            future.run();
            deliver(future, callback);
        });
    }

    /** Runs the task on the main thread, at once when already there, then calls back off it. */
    public <T> void runOnUiThreadAndAsyncCallback(Callable<T> task, Callback<T> callback) {
        FutureTask<T> future = new FutureTask<>(task);
        Runnable onMainThread = () -> {
            future.run();
            executor.execute(() -> deliver(future, callback));
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            onMainThread.run();
        } else {
            new Handler(Looper.getMainLooper()).post(onMainThread);
        }
    }

    private static <T> void deliver(FutureTask<T> future, Callback<T> callback) {
        T value;
        try {
            value = future.get();
        } catch (ExecutionException | InterruptedException e) {
            callback.onResult(ApsResult.FAILURE, null);
            return;
        }
        callback.onResult(ApsResult.SUCCESS, value);
    }
}
