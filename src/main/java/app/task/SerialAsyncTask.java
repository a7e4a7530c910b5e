/*
 * Base for tasks run one at a time through SerialExecutor. Each subclass works on the shared
 * params object, and when a task finishes, onPostExecute routes its result into deliverResult.
 * That call tells the owning executor to start the next pending task.
 */
package app.task;

import android.os.AsyncTask;

public abstract class SerialAsyncTask extends AsyncTask {

    public interface QueueCallback {

    }

    public final TaskParams params;
    /**
     * Set by SerialExecutor.execute; stays null if the task was started some other way, and then
     * deliverResult releases nothing.
     */
    public QueueCallback executor;

    public SerialAsyncTask(TaskParams params) {
        this.params = params;
    }

    // Hands control back to the queue so the next task can start.
    public void deliverResult(String result) {
        if (this.executor != null) {
            SerialExecutor serialExecutor = (SerialExecutor) this.executor;
            serialExecutor.activeTask = null;
            serialExecutor.scheduleNext();
        }
    }

    @Override
    public void onPostExecute(Object result) {
        this.deliverResult((String) result);
    }

    public interface TaskParams {
    }
}
