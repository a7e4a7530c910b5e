/*
 * Shared, mutable static map from string keys to executor services.
 */
package app.executor;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;

public final class ExecutorRegistry {
    public static HashMap<String, ExecutorService> threadPools = new HashMap<>();
}
