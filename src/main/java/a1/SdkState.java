package a1;

/**
 * Whether the SDK set-up of the start has run.
 */
public final class SdkState {
    public static boolean enabled;

    private SdkState() {
    }
}
