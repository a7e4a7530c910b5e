/*
 * Schedules download workers across waiting, running and paused lists plus a conflict list, and
 * runs up to maxConcurrent of them at once on a lazily built thread pool. enqueue starts a worker
 * or parks it in waitingTasks, and startWaitingTasks later promotes waiting workers while there is
 * capacity and no block is counted. The check methods look for a task that is already complete, a
 * same-id worker, or another worker writing the same file. Each case goes into a caller's
 * collection or is reported as an end cause to the shared dispatcher's listener. enqueue,
 * pollSameTask and startWaitingTasks, which change the lists, are synchronized on this instance.
 */
package app.download.queue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import breakpoint.DownloadBlock;
import breakpoint.DownloadInfo;
import breakpoint.DownloadStore;

import call.DownloadWorker;
import call.FileStore;

import cause.EndCause;

import downloader.AppContext;
import downloader.DownloadTask;
import downloader.TaskStatusChecker;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import util.NamedThreadFactory;
import util.SizeUtils;
import util.TaskBase;

/**
 * 下载任务调度器，管理等待、执行、暂停三个队列
 */
public final class DownloadDispatcher {
    /**
     * 等待队列、当前执行队列、暂停队列以及冲突队列
     */
    public final List<DownloadWorker> waitingTasks;
    /**
     * getRunningCount subtracts finishedCount from this list's size, so finished workers that
     * remain here are not counted as running.
     */
    public final List<DownloadWorker> runningTasks;
    public final List<DownloadWorker> pausedTasks;
    /**
     * Receives blocked same-id workers that checkQueue takes out of the list it is scanning.
     */
    public final List<DownloadWorker> conflictTasks;

    @Nullable
    public volatile ThreadPoolExecutor executor;
    @SuppressFBWarnings(value = "IS",
            justification = "Not so urgency")
    public int maxConcurrent = 5;
    @SuppressFBWarnings(value = "IS", justification = "Not so urgency")
    public DownloadStore listener;

    public final AtomicInteger finishedCount;
    /**
     * While this is above zero, startWaitingTasks starts nothing.
     */
    public final AtomicInteger blockCount;

    public DownloadDispatcher() {
        waitingTasks = new ArrayList<>();
        runningTasks = new ArrayList<>();
        pausedTasks = new ArrayList<>();
        conflictTasks = new ArrayList<>();

        finishedCount = new AtomicInteger();
        blockCount = new AtomicInteger();
    }

    /**
     * With the default cap of 5, five live workers send the new one to waitingTasks; four live
     * ones (say 6 in runningTasks, 2 finished) start it at once.
     */
    public final synchronized void enqueue(DownloadTask task) {
        DownloadWorker call = new DownloadWorker(task, listener);
        if (getRunningCount() < maxConcurrent) { //小于最大值那么久直接执行
            runningTasks.add(call);
            getExecutor().execute(call);
        } else {
            waitingTasks.add(call);
        }
    }

    public final synchronized void pollSameTask(@NonNull TaskBase asTask, @NonNull List<DownloadWorker> outSameAsTasks, @NonNull List<DownloadWorker> outSameTaskList) {
        //等待中的任务直接移出队列；执行中或暂停的任务同时写入两个输出列表
        Iterator<DownloadWorker> iterator;
        iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadWorker task = iterator.next();
            // Matches by identity first, then by id; when the instances differ, asTask is cast to
            // DownloadTask, so any other TaskBase throws here. Only the first match found is
            // reported.
            if (task.task == asTask || task.task.id == ((DownloadTask) asTask).id) {
                // A finished or blocked waiting worker stays queued and is not reported, yet the
                // search still ends here without looking at the running or paused lists.
                if (!task.finished && !task.blocked) {
                    iterator.remove();
                    outSameAsTasks.add(task);
                }
                return;
            }
        }

        iterator = runningTasks.iterator();
        while (iterator.hasNext()) {
            DownloadWorker task = iterator.next();
            if (task.task == asTask || task.task.id == ((DownloadTask) asTask).id) {
                // The worker stays in runningTasks; only waiting matches are taken out.
                outSameAsTasks.add(task);
                outSameTaskList.add(task);
                return;
            }
        }

        iterator = pausedTasks.iterator();
        while (iterator.hasNext()) {
            DownloadWorker task = iterator.next();
            if (task.task == asTask || task.task.id == ((DownloadTask) asTask).id) {
                outSameAsTasks.add(task);
                outSameTaskList.add(task);
                return;
            }
        }
    }

    public final synchronized ExecutorService getExecutor() {
        if (executor == null) {
            // No core threads and a SynchronousQueue: each execute hands the worker to an idle
            // thread or starts a new one, and idle threads end after 60 seconds, so concurrency is
            // bounded by maxConcurrent and not by the pool.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L,
                    TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    new NamedThreadFactory("OkDownload Download"));
        }
        return executor;
    }

    /**
     * 将需要取消的任务回调为取消状态，运行列表中已不在执行的任务会被跳过
     *
     * @param needRemoved 需要取消的任务
     * @param runningList 当前正在运行的任务
     */
    public final synchronized void cancelTasks(@NonNull List<DownloadWorker> needRemoved, @NonNull List<DownloadWorker> runningList) {
        runningList.size();
        // Workers in runningList that are no longer in progress are dropped from needRemoved;
        // entries of needRemoved that are absent from runningList are kept.
        if (!runningList.isEmpty()) {
            for (DownloadWorker task : runningList) {
                if (!task.isInProgress()) needRemoved.remove(task);
            }
        }
        needRemoved.size();
        if (needRemoved.isEmpty()) return;
        // One remaining worker is ended on its own with CANCELED on the shared dispatcher's
        // listener; two or more go to cancelBatch as one list of tasks.
        if (needRemoved.size() <= 1) {
            //只有一个的时候直接走普通删除
            DownloadWorker task = needRemoved.get(0);
            AppContext.getInstance().dispatcher.listener.onTaskEnd(task.task, EndCause.CANCELED, null);
        } else {
            //批量删除
            List<DownloadTask> databaseCallbackList = new ArrayList<>();
            for (DownloadWorker task : needRemoved) {
                databaseCallbackList.add(task.task);
            }
            AppContext.getInstance().dispatcher.cancelBatch(databaseCallbackList);
        }
    }

    /**
     * 检测编号相同都文件已经下载完成的情况
     *
     * @param task                需要检测的任务
     * @param completedTaskOutput 已完成任务列表输出
     * @return 已完成返回true 未完成返回false
     */
    public final boolean checkCompletedTask(@NonNull DownloadTask task, @Nullable Collection<DownloadTask> completedTaskOutput) {
        //状态值 3 即已完成
        if (task.autoResume && TaskStatusChecker.getStatus(task) == 3) {
            // A task with no file name is recovered by looking up its URL in infoStore; if no
            // earlier name is found, the method returns false without reporting anything, so the
            // task counts as not complete.
            if (task.meta.fileName == null) {
                Objects.requireNonNull(AppContext.getInstance().fileStore);
                boolean isFile;
                String resolve = AppContext.getInstance().infoStore.findExistFileNameHit(task.url);
                if (resolve != null) {
                    task.meta.fileName = resolve;
                    isFile = true;
                } else {
                    isFile = false;
                }
                if (!isFile) {
                    return false;
                }
            }
            FileStore fileStore = AppContext.getInstance().fileStore;
            @SuppressWarnings("UnnecessaryLocalVariable")
            DownloadStore store = listener;
            Objects.requireNonNull(fileStore);
            store.validate();
            DownloadInfo info = new DownloadInfo(task.id, task.url, task.headers, task.meta.fileName);
            //创建实体信息，需要校验实体长度
            long length;
            // Length comes from knownLength when SizeUtils accepts it, otherwise from the file on
            // disk, and is 0 when the task has no file.
            if (SizeUtils.isValid(task.knownLength)) {
                length = SizeUtils.getValue(task.knownLength);
            } else {
                //获取失败的话校验缓存长度
                File cache = task.getFile();
                if (cache == null) {
                    length = 0;
                    task.toString();
                } else {
                    length = cache.length();
                }
            }
            // The info gets one block starting at 0 with both size arguments set to that length,
            // e.g. (0, 2048, 2048) for a 2048-byte file, and then replaces task.info.
            info.addBlock(new DownloadBlock(0, length, length));
            task.info = info;
            // With an output collection the task is only collected; otherwise COMPLETED is
            // reported at once.
            if (completedTaskOutput != null) {
                completedTaskOutput.add(task);
            } else {
                AppContext.getInstance().dispatcher.listener.onTaskEnd(task, EndCause.COMPLETED, null);
            }
            return true;
        }
        return false;
    }

    /**
     * 检测编号相同的对象在三种队列中的存在情况
     *
     * @param task               需要检测的任务
     * @param sameTasksOutput    已存在的相同任务输出
     * @param fileBusyTaskOutput 下载文件被其它任务占用的任务输出
     * @return true存在false不存在
     */
    public final boolean checkAllQueues(@NonNull DownloadTask task, @Nullable Collection<DownloadTask> sameTasksOutput, @Nullable Collection<DownloadTask> fileBusyTaskOutput) {
        // Short-circuits in the order waiting, running, paused. A blocked same-id worker makes
        // checkQueue return false, so the next list is still searched.
        return (checkQueue(task, waitingTasks, sameTasksOutput, fileBusyTaskOutput) ||
                checkQueue(task, runningTasks, sameTasksOutput, fileBusyTaskOutput) ||
                checkQueue(task, pausedTasks, sameTasksOutput, fileBusyTaskOutput));
    }

    /**
     * 检测指定队列中任务编号相同或者下载文件相同的任务
     *
     * @param task            编号任务
     * @param queue           队列
     * @param sameTasksOutput 同编号任务输出
     * @param fileBusyTask    正在使用文件的输出
     * @return true存在false不存在
     */
    public final boolean checkQueue(@NonNull DownloadTask task, @NonNull Collection<DownloadWorker> queue, @Nullable Collection<DownloadTask> sameTasksOutput, @Nullable Collection<DownloadTask> fileBusyTask) {
        TaskDispatcher dispatcher = AppContext.getInstance().dispatcher;
        Iterator<DownloadWorker> iterator = queue.iterator();
        while (iterator.hasNext()) {
            DownloadWorker worker = iterator.next();
            // Finished workers are ignored by both the id check and the file check.
            if (worker.finished) continue;
            if (worker.matches(task)) {
                //同编号的任务
                if (worker.blocked) {
                    //被阻塞的同编号任务移入冲突队列
                    int mark = task.id;
                    // The blocked worker leaves this queue for conflictTasks and the scan of this
                    // queue stops, so later workers in it are not checked.
                    conflictTasks.add(worker);
                    iterator.remove();
                    return false;
                } else {
                    // Without an output collection the incoming task is ended with SAME_TASK_BUSY
                    // right away.
                    if (sameTasksOutput != null) {
                        sameTasksOutput.add(task);
                    } else {
                        dispatcher.listener.onTaskEnd(task, EndCause.SAME_TASK_BUSY, null);
                    }
                    return true;
                }
            }
            //检测需要下载的文件是否被占用
            File exist = worker.task.getFile();
            File need = task.getFile();
            if (exist != null && need != null && exist.equals(need)) {
                if (fileBusyTask != null) {
                    fileBusyTask.add(task);
                } else {
                    dispatcher.listener.onTaskEnd(task, EndCause.FILE_BUSY, null);
                }
                return true;
            }
        }
        return false;
    }

    public final synchronized boolean isFileBusy(@NonNull DownloadTask task) {
        int taskId = task.id;
        File taskFile = task.getFile();
        // A task with no file cannot clash. Waiting workers are not checked, and a worker holding
        // this same task instance is skipped, while one holding a different instance with the same
        // id is not.
        if (taskFile == null) {
            return false;
        }
        for (DownloadWorker worker : pausedTasks) {
            if (!worker.finished) {
                if (worker.task == task) {
                    continue;
                }
                File file = worker.task.getFile();
                if (file != null && taskFile.equals(file)) {
                    return true;
                }
            }
        }
        for (DownloadWorker worker : runningTasks) {
            if (!worker.finished) {
                if (worker.task == task) {
                    continue;
                }
                File file = worker.task.getFile();
                if (file != null && taskFile.equals(file)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final synchronized void startWaitingTasks() {
        if (blockCount.get() > 0) return;
        if (getRunningCount() >= maxConcurrent) return;
        if (waitingTasks.isEmpty()) return;
        // Takes workers in list order, and each one is removed before the busy check, so a
        // file-busy worker is ended with FILE_BUSY and not kept waiting.
        Iterator<DownloadWorker> iterator = waitingTasks.iterator();
        while (iterator.hasNext()) {
            DownloadWorker worker = iterator.next();
            iterator.remove();
            DownloadTask task = worker.task;
            if (isFileBusy(task)) {
                AppContext.getInstance().dispatcher.listener.onTaskEnd(task, EndCause.FILE_BUSY, null);
            } else {
                runningTasks.add(worker);
                getExecutor().execute(worker);
                // Stops once the cap is reached and leaves the rest in waitingTasks for a later
                // call.
                if (getRunningCount() >= maxConcurrent) {
                    return;
                }
            }
        }
    }

    public final int getRunningCount() {
        // Example: 7 workers in runningTasks with finishedCount 3 give 4 live workers.
        return runningTasks.size() - finishedCount.get();
    }
}
