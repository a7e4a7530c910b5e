package handlers;

import android.os.MessageQueue;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs a task once when the message queue goes idle.
 */
public final class TaskIdleHandler implements MessageQueue.IdleHandler {
    private final Function0<Unit> task;

    public TaskIdleHandler(Function0<Unit> task) {
        this.task = task;
    }

    @Override
    public boolean queueIdle() {
        task.invoke();
        return false;
    }
}
