/*
 * Serves as its own record factory, so the holder it owns creates a TaskState for each task id.
 * Binding a TaskState to breakpoint info refreshes its length and offset every time, but fills the
 * started, completed and resumable flags only while they are still null, so values set earlier
 * survive a rebind.
 */
package app.download;

import androidx.annotation.NonNull;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import java.util.concurrent.atomic.AtomicLong;

public final class TaskRecordFactory implements TaskHolder.Creator<TaskRecordFactory.TaskState> {
    public final TaskHolder<TaskState> records = new TaskHolder<>(this);
    public RecordObserver observer;

    @Override
    public TaskState create(int id) {
        return new TaskState(id);
    }

    public static final class TaskState implements TaskHolder.Model {
        public final int taskId;
        public final AtomicLong offset;

        public long totalLength;
        public Boolean started;
        /**
         * Volatile so a write to completed on one thread is visible to readers on other threads.
         */
        public volatile Boolean completed;
        public Boolean resumable;

        public TaskState(int taskId) {
            this.offset = new AtomicLong();
            this.taskId = taskId;
        }

        @Override
        public int getId() {
            return taskId;
        }

        @Override
        public void bind(@NonNull BreakpointInfo info) {
            int segmentCount = info.getBlockCount();
            totalLength = info.getTotalLength();
            offset.set(info.getTotalOffset());
            if (resumable == null) {
                this.resumable = false;
            }
            if (started == null) {
                // Derived from progress on the first bind: an offset of 2048 gives true, while 0
                // gives false.
                this.started = offset.get() > 0;
            }
            if (completed == null) {
                completed = false;
            }
        }
    }

    public interface RecordObserver
    {
    }
}
