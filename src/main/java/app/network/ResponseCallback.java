/*
 * Receives the outcome of one queued call and reports it to the ApiClient's listener as an action
 * id, a code and the response text. Network failures, empty bodies and parse errors all report
 * ("", 0, ""), so listeners can tell them apart from real replies by the empty action id. For JSON
 * replies the action id is taken from the body when it has one, and otherwise from the id the
 * request was built with.
 */
package app.network;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.Objects;

import org.json.JSONObject;

public final class ResponseCallback implements Callback {

    public final ApiClient client;
    public final String actionId;

    @Override
    public final void onFailure(Call call, IOException e) {
        // Timeouts, network errors and cancellations land here, on an OkHttp thread.
        client.listener.onResult("", 0, "");
    }

    /**
     * Runs on an OkHttp background thread, so the listener runs there as well.
     */
    @Override
    public final void onResponse(Call call, Response response) {

        String responseData = "";

        try {
            ResponseBody body = response.body();
            Objects.requireNonNull(body);
            // string() reads the whole body and closes it; this happens before the context check,
            // so a dropped reply is still consumed.
            responseData = body.string();

            if (client.context == null) {
                return;
            }

            if (responseData.length() == 0) {
                this.client.listener.onResult("", 0, "");
            } else {
                // The "actionId" key wins over "ret". For example, {"actionId":"x","retCode":"0"}
                // reports ("x", 0, body) and {"ret":"5"} reports (this.actionId, 5, body). A
                // missing retCode or a non-numeric code throws and ends in the catch block.
                JSONObject json = new JSONObject(responseData);
                if(json.has("actionId")) {
                    ApiClient.notifyListener(this.client, json.getString("actionId"),Integer.parseInt(json.getString("retCode")),responseData);
                } else if(json.has("ret")){
                    ApiClient.notifyListener(this.client, this.actionId,Integer.parseInt(json.getString("ret")),responseData);
                } else {
                    ApiClient.notifyListener(this.client, this.actionId,Integer.parseInt(json.getString("retCode")),responseData);
                }
            }
        } catch (Exception e) {
            client.listener.onResult("", 0, "");
            e.printStackTrace();
        }

    }

    public ResponseCallback(ApiClient client, String actionID) {
        this.client = client;
        this.actionId = actionID;

    }
}
