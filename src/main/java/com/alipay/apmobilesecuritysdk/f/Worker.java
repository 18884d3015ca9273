package com.alipay.apmobilesecuritysdk.f;

/**
 * Worker of ThreadTaskQueue: runs the queued tasks in order and clears itself from the queue, under
 * the queue's lock, once the list is empty.
 */
final class Worker implements Runnable {
    private final ThreadTaskQueue queue;

    Worker(ThreadTaskQueue queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        while (true) {
            Runnable task;
            synchronized (queue) {
                if (queue.tasks.isEmpty()) {
                    ThreadTaskQueue.clearWorker(queue);
                    return;
                }
                task = queue.tasks.removeFirst();
            }
            task.run();
        }
    }
}
