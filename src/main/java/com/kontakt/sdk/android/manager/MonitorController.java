/*
 * Alternates two runners on a timetable, using a producer thread and a consumer thread joined by a
 * one-slot queue. The producer repeatedly puts a start code, sleeps for the active period, puts a
 * stop code and sleeps for the passive period. The consumer takes each code and runs the active or
 * passive runner on its own thread, so a slow runner blocks the producer only once a second code
 * is waiting. stop() interrupts only the producer, which then queues a dismiss code that ends the
 * consumer.
 */
package com.kontakt.sdk.android.manager;

import com.kontakt.sdk.android.configuration.MonitorPeriod;
import com.kontakt.sdk.android.util.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

final class MonitorController {

    private static final String TAG = MonitorController.class.getSimpleName();

    /**
     * Consumed by the Consumer switch: this code runs monitorActiveRunner.
     */
    private static final int MESSAGE_MONITOR_START = 0;

    /**
     * This code runs monitorPassiveRunner.
     */
    private static final int MESSAGE_MONITOR_STOP = 1;

    /**
     * Matches no case in the consumer switch, so it falls to the default branch and ends the
     * consumer loop.
     */
    private static final int MESSAGE_DISMISS = -1;

    private final Runnable monitorActiveRunner;

    private final Runnable monitorPassiveRunner;

    private final MonitorPeriod monitorPeriod;

    private final Thread producerThread;

    private final Thread consumerThread;

    private final BlockingQueue<Integer> messageQueue;

    private MonitorController(Builder builder) {
        monitorPeriod = builder.monitorPeriod;
        monitorActiveRunner = builder.monitorActiveRunner;
        monitorPassiveRunner = builder.monitorPassiveRunner;
        // Capacity 1: put blocks while one code is still untaken, which keeps the producer at most
        // one message ahead of the consumer.
        messageQueue = new LinkedBlockingQueue<>(1);

        // Both threads are created once in the constructor, so start() can be called only once per
        // controller; a second Thread.start throws IllegalThreadStateException.
        producerThread = new Thread(new Producer(), "monitor-message-producer-thread");
        consumerThread = new Thread(new Consumer(), "monitor-message-consumer-thread");
    }

    void start() {
        consumerThread.start();
        producerThread.start();
    }

    void stop() {
        // Only the producer is interrupted; the consumer stops when it takes the dismiss code that
        // the producer queues on its way out.
        producerThread.interrupt();
    }

    /**
     * Waits for both threads to end after stop, so no runner runs once this returns.
     */
    void awaitTermination() throws InterruptedException {
        producerThread.join();
        consumerThread.join();
    }

    private class Consumer implements Runnable {
        @Override
        public void run() {
            while (true) {
                try {
                    // Blocks until the producer queues a code; both runners execute here on the
                    // consumer thread.
                    Integer messageCode = messageQueue.take();

                    switch (messageCode) {
                        case MESSAGE_MONITOR_START:
                            monitorActiveRunner.run();
                            break;
                        case MESSAGE_MONITOR_STOP:
                            monitorPassiveRunner.run();
                            break;
                        default:
                            // Reuses the interrupt exit path so the dismiss code and a real
                            // interrupt end the thread the same way.
                            throw new InterruptedException();
                    }
                } catch (InterruptedException e) {
                    Logger.d(TAG, ": Consumer thread interrupted");
                    return;
                }
            }
        }
    }

    private class Producer implements Runnable {
        @Override
        public void run() {
            try {
                // The loop condition covers an interrupt that lands between blocking calls; an
                // interrupt during sleep or put is handled by the catch instead.
                while (!Thread.currentThread().isInterrupted()) {
                    Logger.d(TAG, ": Starting monitoring");
                    messageQueue.put(MESSAGE_MONITOR_START);
                    TimeUnit.MILLISECONDS.sleep(monitorPeriod.getActivePeriod());

                    Logger.d(TAG, ": Stopping monitoring");
                    messageQueue.put(MESSAGE_MONITOR_STOP);
                    TimeUnit.MILLISECONDS.sleep(monitorPeriod.getPassivePeriod());
                }

                Logger.d(TAG, ": Dissmissing consumer thread");
                // If the interrupt flag is still set, this put throws at once, and the catch
                // branch retries it with the flag cleared.
                messageQueue.put(MESSAGE_DISMISS);
            } catch (InterruptedException e) {
                try {
                    // The flag is cleared when InterruptedException is thrown, so this put can
                    // block normally until the consumer has room.
                    messageQueue.put(MESSAGE_DISMISS);
                } catch (InterruptedException exp) {
                    Logger.d(TAG, "Monitoring interrupted");
                }
            }
        }
    }

    static class Builder {

        private MonitorPeriod monitorPeriod;

        private Runnable monitorActiveRunner;

        private Runnable monitorPassiveRunner;

        public Builder setMonitorActiveRunner(Runnable monitorActiveRunner) {
            this.monitorActiveRunner = monitorActiveRunner;
            return this;
        }

        public Builder setMonitorPassiveRunner(Runnable monitorPassiveRunner) {
            this.monitorPassiveRunner = monitorPassiveRunner;
            return this;
        }

        public Builder setMonitorPeriod(MonitorPeriod monitorPeriod) {
            this.monitorPeriod = monitorPeriod;
            return this;
        }

        public MonitorController build() {
            return new MonitorController(this);
        }
    }
}
