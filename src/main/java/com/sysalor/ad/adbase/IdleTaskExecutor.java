/*
 * Defers work until the main thread's message queue runs out of messages, through a single shared
 * instance with a private constructor.
 */
package com.sysalor.ad.adbase;

import kotlin.jvm.internal.Intrinsics;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;

import kotlin.jvm.functions.Function0;

import handlers.TaskIdleHandler;

import kotlin.Unit;

/**
* Runs tasks when the main thread's message queue is idle
*/
public final class IdleTaskExecutor {
    public static final IdleTaskExecutor INSTANCE = new IdleTaskExecutor();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private IdleTaskExecutor() {
    }

    /**
    * 在主线程空闲时才执行
    *
    * @param task 任务
    */
    public final void executeWhenIdle(final Function0<Unit> task) {

        Intrinsics.checkNotNullParameter(task, "task");
        // The main looper's queue is used rather than the calling thread's, so the task is
        // registered for the main thread whichever thread calls this; how often it then runs
        // depends on TaskIdleHandler.
        Looper looper = Looper.getMainLooper();
        MessageQueue messageQueue = looper.getQueue();
        Intrinsics.checkNotNullExpressionValue(messageQueue, "looper.queue");
        messageQueue.addIdleHandler(new TaskIdleHandler(task));

    }
}
