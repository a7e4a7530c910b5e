/*
 * Keeps a fragment's downloading list in step with two observed streams, chosen by mode. Mode 0
 * receives a whole task list and rebuilds the fragment's tasks. Any other mode receives a single
 * task update and patches the matching row in place. Both paths share the fragment's tasks list,
 * adapter and pendingRefresh flag. A full rebuild clears pendingRefresh, and single updates are
 * ignored while that flag is true or while the fragment is not visible to the user.
 */
package app.download.click;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.sysalor.ad.AdLoad;
import com.obsavel.videodownload.mvp.model.bean.TaskEntity;
import com.obsavel.videodownload.mvp.ui.fragment.DownloadingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ListIterator;

import tv.danmaku.ijk.media.player.bean.VideoFileData;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IndexedValue;
import kotlin.jvm.internal.Intrinsics;

import com.liulishuo.okdownload.DownloadTask;

public final class DownloadListObserver implements Observer {
    /**
     * Selects the branch in onChanged: 0 treats the value as a full ArrayList of tasks, and any
     * other value treats it as one TaskEntity update. Pairing a mode with the wrong value type
     * fails with a ClassCastException on the cast.
     */
    public final int mode;
    public final DownloadingFragment fragment;

    public DownloadListObserver(DownloadingFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(Object value) {
        switch (mode) {
            case 0: {
                DownloadingFragment owner = fragment;
                ArrayList it = (ArrayList) value;
                int i = DownloadingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Clears and refills the existing list object instead of assigning a new one, so
                // anything holding a reference to owner.tasks sees the new rows.
                owner.tasks.clear();
                owner.tasks.addAll(it);
                // When the ad slot is configured, a blank TaskEntity carrying only an ad type is
                // inserted at position 0, which shifts every real task down by one. Single updates
                // take their indexes from this same list, so those indexes already include the
                // offset.
                if (AdLoad.INSTANCE.isConfigured("history_native")) {
                    TaskEntity taskEntity = new TaskEntity();
                    taskEntity.setAdType(5);
                    owner.tasks.add(0, taskEntity);
                }
                RecyclerView.Adapter<?> adapter = owner.adapter;
                if (adapter != null) {
                    // A full rebuild can change both size and order, so the whole data set is
                    // invalidated rather than individual rows.
                    adapter.notifyDataSetChanged();
                }
                // Clearing the flag lets the single-update branch below apply patches again.
                owner.pendingRefresh = false;
            }
            break;

            default: {
                DownloadingFragment owner = fragment;
                TaskEntity update = (TaskEntity) value;
                int i = DownloadingFragment.DEFAULT_POSITION;
                Intrinsics.checkNotNullParameter(owner, "this$0");
                // Updates are dropped while the fragment is hidden or while pendingRefresh is
                // true. Nothing is queued, so a dropped update is lost until another update or a
                // full list arrives.
                if (owner.isVisibleToUser && !owner.pendingRefresh) {
                    ListIterator<TaskEntity> listIterator = owner.tasks.listIterator();
                    Intrinsics.checkNotNullExpressionValue(listIterator, "dataList.listIterator()");
                    // withIndex pairs each element with its position so the adapter can be
                    // notified for that exact row. The raw listIterator is kept for the removal
                    // below.
                    Iterator<IndexedValue<TaskEntity>> wrapper = CollectionsKt.withIndex(listIterator);
                    while (wrapper.hasNext()) {
                        IndexedValue<TaskEntity> entry = wrapper.next();
                        int index = entry.getIndex();
                        TaskEntity entryValue = entry.getValue();
                        String downloadUrl = entryValue.getDownloadUrl();
                        DownloadTask task = update.getTask();
                        // A row matches only when its download URL equals the task URL and its
                        // file name equals the task file's name; areEqual compares nulls without
                        // throwing. Every match path returns, so only the first matching row is
                        // touched.
                        if (Intrinsics.areEqual(downloadUrl, task != null ? task.getUrl() : null)) {
                            String name = entryValue.getFile().getName();
                            DownloadTask currentTask = update.getTask();
                            File taskFile = currentTask != null ? currentTask.getFile() : null;
                            if (Intrinsics.areEqual(name, taskFile != null ? taskFile.getName() : null)) {
                                // An update with download type 2 moves the matched row to the end
                                // of the list.
                                if (update.getDownloadType() == 2) {
                                    if (update.getDownloadType() != entryValue.getDownloadType()) {
                                        entryValue.setDownloadType(update.getDownloadType());
                                    }
                                    // The row is removed through the iterator and the method
                                    // returns right after the append, so iteration never continues
                                    // over the changed list. Example: with 5 rows and a match at
                                    // index 1, the size is 5 again after remove and append, and
                                    // positions 1 to 4 are refreshed, which covers every row that
                                    // moved.
                                    listIterator.remove();
                                    owner.tasks.add(owner.tasks.size(), entryValue);
                                    RecyclerView.Adapter<?> adapter2 = owner.adapter;
                                    if (adapter2 != null) {
                                        adapter2.notifyItemRangeChanged(index, owner.tasks.size() - index);
                                    }
                                    return;
                                } else {
                                    // For every other type, which fields are copied depends on the
                                    // type: -1 copies total length and source, and 0 copies
                                    // progress offset, total length and speed.
                                    if (update.getDownloadType() == -1) {
                                        entryValue.setTotalLength(update.getTotalLength());
                                        entryValue.setDownloadFrom(update.getDownloadFrom());
                                    }
                                    if (update.getDownloadType() == 0) {
                                        entryValue.setCurrentOffset(update.getCurrentOffset());
                                        entryValue.setTotalLength(update.getTotalLength());
                                        entryValue.setSpeed(update.getSpeed());
                                    }
                                    // The file path is taken over only when the type itself
                                    // changes, and then only if the path differs.
                                    if (update.getDownloadType() != entryValue.getDownloadType()) {
                                        entryValue.setDownloadType(update.getDownloadType());
                                        if (!Intrinsics.areEqual(entryValue.getFilePath(), update.getFilePath())) {
                                            entryValue.setFilePath(update.getFilePath());
                                        }
                                    }
                                    // For type 1 the total length comes from the update's video
                                    // file data size. It becomes null when the update has no video
                                    // file data.
                                    if (update.getDownloadType() == 1) {
                                        VideoFileData videoFileData = update.getVideoFileData();
                                        entryValue.setTotalLength(videoFileData != null ? Long.valueOf(videoFileData.size) : null);
                                    }
                                    RecyclerView.Adapter<?> adapter = owner.adapter;
                                    if (adapter != null) {
                                        // Only the matched row is redrawn because its position did
                                        // not change.
                                        adapter.notifyItemChanged(index);
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            break;
        }
        return;
    }
}
