package events;

/**
 * Event-bus message of the ad listeners: 1001 play interstitial closed, 1003 reward earned,
 * 1006 ad config applied.
 */
public final class AdEvent {
    private final int type;

    public AdEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
