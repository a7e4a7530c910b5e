/*
 * Contract for parsing an ad strategy configuration string, then answering per-placement queries.
 */
package com.sysalor.ad.adbase.interfaces;

import org.json.JSONException;

public interface AdStrategy {

    void setAdStrategy(String con) throws JSONException;

    boolean isAvailable(String placement);

    boolean isConfigured(String placement);
}
