/*
 * Serial task that always sends its JSON, as text, to each listed session. A session qualifies
 * when its state.c is not after this task's timestamp and its state.b is not already 3. Unlike
 * ApplyViewHierarchyTask, there is no comparison with a stored value and no empty check.
 */
package app.task;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import org.json.JSONObject;

public final class ReportViewHierarchyTask extends BaseHierarchyTask {

    public ReportViewHierarchyTask(TaskParams params, HashSet<String> pendingSessions, JSONObject json, long uptimeMillis) {
        super(params, pendingSessions, json, uptimeMillis);
    }

    @Override
    public final Object doInBackground(Object[] args) {
        return this.json.toString();
    }

    @Override
    public final void deliverResult(String result) {
        s1.a_2 registry = s1.a_2.c;
        if (registry != null) {
            Collection<r1.i_2> activeSessions = registry.a();
            Iterator iterator = activeSessions.iterator();

            while (iterator.hasNext()) {
                r1.i_2 session = (r1.i_2) iterator.next();
                String adSessionId = session.g;
                if (this.sessionIds.contains(adSessionId)) {
                    w1.a_2 state = session.d;
                    if (this.timestamp >= state.c) {

                        // Setting b to 3 before sending means a later report for the same session
                        // is skipped, so each session gets this call at most once.
                        if (state.b != 3) {
                            state.b = 3;
                            s1.f_2.a.a(state.f(), "setNativeViewHierarchy", result);
                        }
                    }
                }
            }
        }
        // Must run so the serial queue moves on to its next task.
        super.deliverResult(result);
    }

    @Override
    public final void onPostExecute(Object result) {
        this.deliverResult((String) result);
    }
}
