/*
 * Holds one model per download task id, building each through the Creator and binding it to
 * BreakpointInfo when info is given. The first model added sits in current and later ones go into
 * others under their id. add stores a model, peek looks one up without removing it, and take
 * removes one, creating and binding a fresh model on a miss. All reads and writes of current and
 * others happen inside synchronized (this).
 */
package app.download;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;

import com.liulishuo.okdownload.DownloadTask;

/**
 * Keeps one model per task id: the first one in a dedicated slot, later ones in a sparse array.
 */
public final class TaskHolder<T extends TaskHolder.Model> {

    public final Creator<T> creator;
    public volatile T current;
    public final SparseArray<T> others = new SparseArray<>();

    public interface Creator<T extends Model> {
        T create(int id);
    }

    public TaskHolder(Creator<T> creator) {
        this.creator = creator;
    }

    @NonNull
    public final T add(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        // Only the choice of slot and the bind run under the lock. For example, adding ids 5 and
        // then 7 puts 5 in current and 7 in others, and a second add of 7 replaces that earlier
        // others entry.
        T model = this.creator.create(task.getId());
        synchronized (this) {
            if (this.current == null) {
                this.current = model;
            } else {
                this.others.put(task.getId(), model);
            }
            if (info != null) {
                model.bind(info);
            }
            return model;
        }
    }

    @Nullable
    public final Model peek(@NonNull DownloadTask task) {
        int id = task.getId();
        Model found;
        synchronized (this) {
            if (this.current != null && this.current.getId() == id) {
                found = this.current;
            } else {
                found = this.others.get(id);
            }
        }
        // others is read under the lock; SparseArray itself is not thread-safe.
        return found;
    }

    @NonNull
    public final T take(@NonNull DownloadTask task, @Nullable BreakpointInfo info) {
        int id = task.getId();
        Model found;
        synchronized (this) {
            if (this.current != null && this.current.getId() == id) {
                found = this.current;
                // Clearing current frees the slot, so the next add goes there instead of into
                // others.
                this.current = null;
            } else {
                found = this.others.get(id);
                this.others.remove(id);
            }
        }
        // take never returns null: on a miss it builds a fresh model, bound only when info is
        // non-null.
        if (found == null) {
            found = this.creator.create(id);
            if (info != null) {
                found.bind(info);
            }
        }
        return (T) found;
    }

    public interface Model {
        int getId();

        void bind(@NonNull BreakpointInfo info);
    }
}
