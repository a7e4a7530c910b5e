/*
 * Callback through which ApiClient and ResponseCallback deliver each result as an action id, a
 * numeric code and the raw response text.
 */
package app.network;

public interface ResultListener {
    void onResult(String actionId, int code, String response);
}
