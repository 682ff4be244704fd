/*
 * Sender base that runs checkTimeout periodically on the shared TaskService, from construction
 * until dispose. Checks start after 100 ms and then repeat with a CHECK_PERIOD delay of 500 ms.
 * dispose runs the superclass cleanup first and then stops the schedule.
 */
package com.elsaria.io.senders;

import com.elsaria.io.msgs.IMsg;
import com.elsaria.services.TaskService;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class AbsSenderWithWatchdog<Msg extends IMsg> extends AbsSender<Msg> {
    protected final static long CHECK_PERIOD = 500;

    protected Runnable watchdogTask = new Runnable() {
        @Override
        public void run() {
            checkTimeout();
        }
    };
    protected ScheduledFuture<?> watchdogFuture;

    /**
     * Scheduling starts inside this constructor, so checkTimeout may run on another thread before
     * a subclass constructor has finished setting its fields.
     */
    public AbsSenderWithWatchdog() {
        watchdogFuture = TaskService.getInstance().scheduleWithFixedDelay(watchdogTask, 100, CHECK_PERIOD, TimeUnit.MILLISECONDS);
    }

    @Override
    public void dispose() {
        super.dispose();

        if (watchdogFuture != null) {
            // Passing true also interrupts a check that is running at that moment, besides
            // stopping future runs.
            watchdogFuture.cancel(true);
        }
    }
}
