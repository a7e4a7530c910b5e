/*
 * Serial task that applies a view-hierarchy JSON to matching sessions. On the worker thread it
 * compares the JSON with the value stored in the shared params. If the JSON is new, it stores the
 * JSON and returns its text. On the main thread, that text is sent to each listed session whose
 * state allows it, and then the serial queue is released.
 */
package app.task;

import android.text.TextUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ApplyViewHierarchyTask extends BaseHierarchyTask {

    public ApplyViewHierarchyTask(TaskParams params, HashSet<String> pendingSessions, JSONObject json, long uptimeMillis) {
        super(params, pendingSessions, json, uptimeMillis);
    }

    @Override
    public final Object doInBackground(Object[] args) {
        Object sendData;

        // When u1.a_2.e returns true for the new json and the stored value, the result is null and
        // deliverResult sends nothing. Otherwise the stored value is replaced so the next task
        // compares against this one.
        if (u1.a_2.e(this.json, ((x1.d_2) this.params).a)) {
            sendData = null;
        } else {
            ((x1.d_2) this.params).a = this.json;
            sendData = this.json.toString();
        }

        return sendData;
    }

    @Override
    public final void deliverResult(String result) {
        // TextUtils.isEmpty treats null as empty, so an unchanged hierarchy skips the session loop
        // entirely.
        if (!TextUtils.isEmpty(result)) {
            s1.a_2 registry = s1.a_2.c;
            if (registry != null) {
                Collection<r1.i_2> activeSessions = registry.a();
                Iterator iterator = activeSessions.iterator();

                while (iterator.hasNext()) {
                    r1.i_2 session = (r1.i_2) iterator.next();
                    String adSessionId = session.g;
                    if (this.sessionIds.contains(adSessionId)) {

                        w1.a_2 state = session.d;
                        // A session whose state.c is later than this task's timestamp is skipped;
                        // for example, timestamp 1000 with c 1200 sends nothing.
                        if (this.timestamp >= state.c) {
                            state.b = 2;
                            s1.f_2.a.a(state.f(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        // Runs even when nothing was sent, because it clears the active task and starts the next
        // queued one.
        super.deliverResult(result);
    }

    @Override
    public final void onPostExecute(Object result) {
        this.deliverResult((String) result);
    }
}
