package config;

/**
 * Build flags (written by hand: the Maven build generates no BuildConfig).
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
}
