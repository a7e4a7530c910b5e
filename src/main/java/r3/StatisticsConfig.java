package r3;

/**
 * Switch of the statistics reports (device registration, APP_OPEN, download reports).
 */
public final class StatisticsConfig {
    private static final StatisticsConfig INSTANCE = new StatisticsConfig();

    public static boolean enabled;

    private StatisticsConfig() {
    }

    public static StatisticsConfig getInstance() {
        return INSTANCE;
    }
}
