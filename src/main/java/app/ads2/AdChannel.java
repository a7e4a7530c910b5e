package app.ads2;

/**
 * One ad channel of a placement list in the server's ad-ratio reply: its ad_id and name.
 */
public final class AdChannel {
    public String adId;
    public String name;
}
