/*
 * Builds encrypted POST requests and sends them through one process-wide OkHttp client. A caller
 * makes a Builder, which creates the shared client the first time one is built, then calls
 * request. request gives the parameter object a new request id, wraps it in a
 * VsCommunityRequestParam keyed by its action id, encrypts its data string with DESede and
 * prepares a Call and a ResponseCallback. enqueueIfOnline then starts that call only if the device
 * reports an available network, and results come back through the ResultListener stored on the
 * ApiClient. request must run before enqueueIfOnline, because enqueueIfOnline only uses the call
 * and callback that request stored.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import com.obsavel.maincomponent.VsCommunity.entity.BaseRequestParam;
import com.obsavel.maincomponent.VsCommunity.entity.VsCommunityRequestParam;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class ApiClient {
    /**
     * The first Builder creates this while holding the lock on ApiClient.class. It is volatile so
     * that the unlocked null test in the Builder constructor sees a fully built client that
     * another thread published.
     */
    public static volatile OkHttpClient sharedClient;
    /**
     * request compares baseUrl with this value to decide whether absolute action ids must be moved
     * onto an overridden server.
     */
    public static final String DEFAULT_BASE_URL = "https://backend.example/zone/1.0.1";
    /**
     * The backend's address: the app's own by default; a run or test points it at another server
     * with -Dapi.base.url=http://host:port or by setting this field. Absolute action ids on the
     * backend's other hosts (".../zone/1.0.1/...") then go to it too.
     */
    public static volatile String baseUrl = System.getProperty("api.base.url", DEFAULT_BASE_URL);
    /**
     * Shared by the request ids of every client. It is looked up again on each request while it is
     * null or empty and a context is given, and StringBuilder appends a null value as the text
     * "null".
     */
    public static String macAddress;

    /**
     * Each Builder owns a new ApiClient, so one Builder describes one request; calling request
     * again on the same Builder replaces the stored call, callback and listener.
     */
    public static final class Builder {

        public HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        public ApiClient client = new ApiClient();

        public Builder() {
            // The outer test skips the lock once the client exists, and the inner test keeps two
            // threads that both saw null from building two clients.
            if (sharedClient == null) {
                synchronized (ApiClient.class) {
                    if (sharedClient == null) {
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // The call timeout covers the whole call, from connecting to reading the
                        // body; a call that times out ends in ResponseCallback.onFailure.
                        builder.callTimeout(10L, TimeUnit.SECONDS);
                        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
                        builder.interceptors().add(loggingInterceptor);
                        sharedClient = new OkHttpClient(builder);
                    }
                }
            }
        }

        /**
         * Prepares the call without starting it and returns this, so it can be chained into
         * enqueueIfOnline. param must be non-null, because its request id is set before the try
         * block. An exception inside the try leaves call null, so enqueueIfOnline sends nothing
         * and the listener hears nothing for this request.
         */
        public final Builder request(BaseRequestParam param, Context context, ResultListener listener) {
            ApiClient client = this.client;
            Objects.requireNonNull(client);
            client.context = context;

            // The id input is the nanoTime digits, then a random number from 0 to 99999, then the
            // MAC; for example "987654321", "4321" and the MAC string become one string, which
            // toRequestId hashes.
            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(System.nanoTime()));
            sb.append(new Random().nextInt(100000));
            if (macAddress == null || macAddress.equals("")) {
                if (context != null) {
                    macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }
            }
            sb.append(macAddress);
            param.setRequestId(toRequestId(sb.toString()));

            VsCommunityRequestParam vsCommunityRequestParam = new VsCommunityRequestParam();
            vsCommunityRequestParam.setActionID(param.getActionId());
            vsCommunityRequestParam.setData(param);
            vsCommunityRequestParam.setParam_type(param.getParam_type());

            // put alone would also replace an existing entry. After these lines the map holds
            // exactly the newest param for this action id, and the encrypt step reads it back from
            // the map.
            if (client.pendingRequests.get(vsCommunityRequestParam.getActionID()) != null) {
                client.pendingRequests.remove(vsCommunityRequestParam.getActionID());
            }
            client.pendingRequests.put(vsCommunityRequestParam.getActionID(), vsCommunityRequestParam);

            String actionId = vsCommunityRequestParam.getActionID();
            // ResponseCallback reads the listener from the client, so each Builder's client
            // reports to the listener given in its latest request call.
            client.listener = listener;

            try {
                //get url
                String baseUrl = ApiClient.baseUrl + actionId;
                // A relative id such as "/login" is appended to baseUrl. An absolute id is used
                // unchanged unless baseUrl was overridden and the id contains "/zone/1.0.1/". In
                // that case an id ending in "/zone/1.0.1/user/info" keeps only "/user/info",
                // because the substring starts at the marker's index plus 11 (the length of
                // "/zone/1.0.1"), and the URL becomes baseUrl + "/user/info".
                if(actionId.startsWith("http")) {
                    baseUrl = actionId;
                    if (!DEFAULT_BASE_URL.equals(ApiClient.baseUrl) && actionId.contains("/zone/1.0.1/")) {
                        baseUrl = ApiClient.baseUrl + actionId.substring(actionId.indexOf("/zone/1.0.1/") + "/zone/1.0.1".length());
                    }
                }
                // The encrypted bytes of the param's data string make up the whole request body;
                // nothing else is sent.
                byte[] requestBody = client.encrypt(client.pendingRequests.get(actionId).getDataToString());
                //create encrypted request body
                RequestBody body = RequestBody.create(requestBody, MediaType.parse("application/wxt;charset=UTF-8"));
                Request.Builder builder = new Request.Builder();
                builder.url(baseUrl);
                builder.method("POST", body);
                Request request = builder.build();
                // newCall only builds the Call; nothing goes over the network until
                // enqueueIfOnline enqueues it.
                client.call = sharedClient.newCall(request);
                // The callback keeps the request's action id, so replies whose JSON has no
                // actionId field are still reported under it.
                client.callback = new ResponseCallback(client, actionId);
            } catch (Exception e) {
                e.printStackTrace();
                client.call = null;
            }

            return this;
        }

        /**
         * Sends asynchronously, on OkHttp dispatcher threads, only when a context was given and
         * its active network is available. Otherwise, or when request left call null, it returns
         * without calling the listener. OkHttp allows a Call to be enqueued once, so a second call
         * to this after a single request throws.
         */
        public final void enqueueIfOnline() {

            ApiClient client = this.client;
            Context context = client.context;
            boolean connected = false;
            if (context != null) {
                NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isAvailable();
                }
            }
            if (connected && this.client.call != null) {
                this.client.call.enqueue(this.client.callback);
            }

        }
    }

    /**
     * Keyed by action id; holds the latest wrapped param for each id passed to request on this
     * client.
     */
    public final HashMap<String, VsCommunityRequestParam> pendingRequests = new HashMap<String, VsCommunityRequestParam>();
    public Context context;
    public ResultListener listener;
    public ResponseCallback callback;
    public Call call;

    /**
     * Calls the listener only if one is set. ResponseCallback uses this for parsed replies, while
     * its failure paths call the listener directly.
     */
    public static void notifyListener(ApiClient client, String actionId, int code, String response) {
        if (client.listener != null) {
            client.listener.onResult(actionId, code, response);
        }
    }

    // request id: MD5 of time, random number and MAC, in hex
    public static String toRequestId(String text) {
        // Each digest byte becomes two lowercase hex digits through %02x, which formats a negative
        // byte as unsigned, so -1 prints as "ff". The result is 32 characters; if MD5 is
        // unavailable, the input comes back unhashed.
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return text;
        }
    }

    /**
     * Derives a 24-byte DESede key from a fixed string and encrypts the UTF-8 data with one
     * doFinal call. Cipher.getInstance("DESede") uses the provider's default mode and padding, and
     * the method returns null when any cipher step throws.
     */
    public final byte[] encrypt(String data) {
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        String magicKey = "";
        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded key has no trailing newline that would
            // count toward its length.
            byte[] encoded = Base64.encode("PLACEHOLDER_KEY".getBytes("UTF-8"), 2);
            magicKey = new String(encoded, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] keyBytes;
        int magicKeyLength = magicKey.length();
        // DESede needs a 24-byte key: pad with "X" or keep the first and last 12 characters
        if (24 > magicKeyLength) {
            String paddedKey = magicKey;
            // A 20-character key gets four "X" characters, as k runs from 20 to 23.
            for (int k = magicKeyLength; k < 24; k++) {
                paddedKey = paddedKey + "X";
            }
            magicKey = paddedKey;
        } else if (24 < magicKeyLength) {
            // A 30-character key keeps characters 0 to 11 and 18 to 29 and drops the six in the
            // middle.
            magicKey = magicKey.substring(0, 12) + magicKey.substring(magicKeyLength - 12);
        }
        // Base64 characters and "X" are ASCII, so the 24 characters become exactly 24 key bytes.
        keyBytes = magicKey.getBytes(StandardCharsets.UTF_8);
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
            // Mode 1 is Cipher.ENCRYPT_MODE.
            cipher.init(1, secretKeySpec);
            return cipher.doFinal(dataBytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
