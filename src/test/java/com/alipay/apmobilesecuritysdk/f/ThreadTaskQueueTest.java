/*
 * Checks the shared ThreadTaskQueue instance: three tasks held behind one latch must run in the
 * order queued, and after the worker has cleared itself a new task must still run.
 */
package com.alipay.apmobilesecuritysdk.f;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** J11: one worker runs the queued tasks in order; once it has drained, execute starts another. */
public class ThreadTaskQueueTest {
    @Test(timeout = 10000)
    public void tasksRunInOrderAndTheQueueStartsAgainAfterDraining() throws Exception {
        ThreadTaskQueue queue = ThreadTaskQueue.getInstance();
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch done = new CountDownLatch(3);
        for (int i = 0; i < 3; i++) {
            int n = i;
            queue.execute(() -> {
                try {
                    // Every task blocks here until all three are queued, so the order seen in ran
                    // comes from the queue, not from how quickly each execute call returns.
                    gate.await();
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                ran.add(n);
                done.countDown();
            });
        }
        gate.countDown();
        done.await();
        assertEquals(Arrays.asList(0, 1, 2), ran);

        // Polls under the queue's own lock, the one Worker clears itself under, until worker is
        // null, so the final execute has to start a fresh worker.
        while (true) {
            synchronized (queue) {
                if (queue.worker == null) {
                    break;
                }
            }
            Thread.sleep(5);
        }
        CountDownLatch later = new CountDownLatch(1);
        queue.execute(later::countDown);
        later.await();
    }
}
