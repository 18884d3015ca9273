/*
 * Collects Runnables in one shared list and, under the same lock, starts a single Worker thread
 * when none is running. clearWorker resets that thread so a later execute() starts a new one.
 */
package com.alipay.apmobilesecuritysdk.f;

import java.util.LinkedList;

public final class ThreadTaskQueue
{
    private static ThreadTaskQueue instance = new ThreadTaskQueue();

    Thread worker = null;
    LinkedList<Runnable> tasks = new LinkedList<>();

    public static ThreadTaskQueue getInstance() {
        return instance;
    }

    // Drops the worker reference so the next execute() starts a new thread.
    static Thread clearWorker(ThreadTaskQueue queue) {
        queue.worker = null;
        return null;
    }

    public final synchronized void execute(Runnable task) {
        this.tasks.add(task);

        // A new thread starts only when no worker exists, so tasks added while one runs just wait
        // in the list.
        if (this.worker == null) {
            this.worker = new Thread(new Worker(this));
            this.worker.start();
        }
    }
}
