/*
 * Sets field a of the params, cast to x1.d_2, to null on the serial worker thread.
 */
package app.task;

public final class ClearTokenTask extends SerialAsyncTask {
    @Override
    public final Object doInBackground(Object[] args) {
        ((x1.d_2) this.params).a = null;
        return null;
    }

    public ClearTokenTask(TaskParams params) {
        super(params);
    }
}
