/*
 * Runs SerialAsyncTasks strictly one after another on a one-thread pool. Queued tasks wait in
 * pendingTasks while activeTask marks the one running. A finishing task's deliverResult clears
 * activeTask and calls scheduleNext, which starts the next task.
 */
package app.task;

import java.util.ArrayDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class SerialExecutor implements SerialAsyncTask.QueueCallback {
    public final ArrayDeque<SerialAsyncTask> pendingTasks = new ArrayDeque<>();
    public SerialAsyncTask activeTask = null;
    public final LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
    public final ThreadPoolExecutor threadPool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, taskQueue);

    public final void execute(SerialAsyncTask task) {
        task.executor = this;
        this.pendingTasks.add(task);

        // While a task is active, the new one waits until that task's deliverResult calls
        // scheduleNext.
        if (this.activeTask == null) {
            this.scheduleNext();
        }

    }

    public final void scheduleNext() {
        // poll returns null on an empty deque, leaving activeTask null so the next execute starts
        // its task at once.
        this.activeTask = pendingTasks.poll();

        if (this.activeTask != null) {
            this.activeTask.executeOnExecutor(this.threadPool);
        }

    }
}
