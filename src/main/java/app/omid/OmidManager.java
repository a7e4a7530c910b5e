/*
 * Holds a bridge listener, a session registry, the current volume and two ArgChecks objects behind
 * one lazily created shared instance. getInstance builds that instance on its first call and
 * returns the same object afterwards.
 */
package app.omid;

import common.ArgChecks;
import viewability.ViewabilityListener;
import volume.AdSessionListener;
import volume.BridgeListener;

public final class OmidManager implements AdSessionListener, ViewabilityListener {
    public static OmidManager instance;
    public BridgeListener bridgeListener;
    public OmidSessionRegistry sessionRegistry;
    /**
     * Starts at 0 until other code assigns it.
     */
    public float volume = 0.0f;
    public final ArgChecks primaryChecks;
    public final ArgChecks secondaryChecks;

    public OmidManager(ArgChecks primaryChecks, ArgChecks secondaryChecks) {
        this.primaryChecks = primaryChecks;
        this.secondaryChecks = secondaryChecks;
    }

    public static OmidManager getInstance() {
        if (instance == null) {
            ArgChecks first = new ArgChecks();
            ArgChecks second = new ArgChecks();
            instance = new OmidManager(second, first);
        }
        return instance;
    }
}
