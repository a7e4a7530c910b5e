/*
 * Keeps two lists of ad sessions, active and pending, in one shared instance. Both getters return
 * read-only views backed by the live lists. Callers therefore see later additions but cannot
 * change the lists through those views.
 */
package app.omid;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import webview.bridge.AdSession;

public final class OmidSessionRegistry {
    public static OmidSessionRegistry instance = new OmidSessionRegistry();
    public final ArrayList<AdSession> activeSessions = new ArrayList<>();
    public final ArrayList<AdSession> pendingSessions = new ArrayList<>();

    public final Collection<AdSession> getActiveSessions() {
        return Collections.unmodifiableCollection(this.activeSessions);
    }

    public final Collection<AdSession> getPendingSessions() {
        return Collections.unmodifiableCollection(this.pendingSessions);
    }

    public final boolean hasPendingSessions() {
        return this.pendingSessions.size() > 0;
    }
}
