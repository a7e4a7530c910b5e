package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Base64;

import app.call.NetworkCall;
import app.device.DeviceInfo;
import app.logging.LoggingInterceptor;
import app.media.HttpClient;
import app.media.MediaType;
import app.media.Request;
import app.media.RequestBody;
import app.util.Intrinsics;
import app.util.StringHelper;

import com.obsavel.maincomponent.VsCommunity.entity.BaseRequestParam;
import com.obsavel.maincomponent.VsCommunity.entity.VsCommunityRequestParam;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Objects;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class ApiClient {
    public static volatile HttpClient sharedClient;

    public static final class Builder {

        public LoggingInterceptor loggingInterceptor = new LoggingInterceptor();
        public ApiClient client = new ApiClient();

        public Builder() {
            if (sharedClient == null) {
                synchronized (this) {
                    if (sharedClient == null) {
                        HttpClient.Builder builder = new HttpClient.Builder();
                        builder.timeout(10L);
                        loggingInterceptor.level = 4;
                        builder.interceptors.add(loggingInterceptor);
                        sharedClient = new HttpClient(builder);
                    }
                }
            }
        }

        public final Builder request(BaseRequestParam param, Context context, ResultListener listener) {
            ApiClient client = this.client;
            Objects.requireNonNull(client);
            client.context = context;

            StringBuilder sb = new StringBuilder();
            sb.append(String.valueOf(System.nanoTime()));
            sb.append(new Random().nextInt(100000));
            if (DeviceInfo.macAddress == null || DeviceInfo.macAddress.equals("")) {
                if (context != null) {
                    DeviceInfo.macAddress = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getMacAddress();
                }
            }
            sb.append(DeviceInfo.macAddress);
            param.setRequestId(Intrinsics.toRequestId(sb.toString()));

            VsCommunityRequestParam vsCommunityRequestParam = new VsCommunityRequestParam();
            vsCommunityRequestParam.setActionID(param.getActionId());
            vsCommunityRequestParam.setData(param);
            vsCommunityRequestParam.setParam_type(param.getParam_type());

            if (client.pendingRequests.get(vsCommunityRequestParam.getActionID()) != null) {
                client.pendingRequests.remove(vsCommunityRequestParam.getActionID());
            }
            client.pendingRequests.put(vsCommunityRequestParam.getActionID(), vsCommunityRequestParam);

            String actionId = vsCommunityRequestParam.getActionID();
            client.listener = listener;

            try {
                //get url
                String baseUrl = "https://backend.example/zone/1.0.1" + actionId;
                if(actionId.startsWith("http")) {
                    baseUrl = actionId;
                }
                byte[] requestBody = client.encrypt(client.pendingRequests.get(actionId).getDataToString());
                //create encrypted request body
                RequestBody body = RequestBody.Companion.create(RequestBody.Companion, requestBody, MediaType.Companion.parse("application/wxt;charset=UTF-8"), 0, 6);
                Request.Builder builder = new Request.Builder();
                builder.url(baseUrl);
                builder.method("POST", body);
                Request request = builder.build();
                client.call = new NetworkCall(sharedClient, request, false);
                client.callback = new ResponseCallback(client, actionId);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return this;
        }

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
            if (connected) {
                this.client.call.enqueue(this.client.callback);
            }

        }
    }

    public final HashMap<String, VsCommunityRequestParam> pendingRequests = new HashMap<String, VsCommunityRequestParam>();
    public Context context;
    public ResultListener listener;
    public ResponseCallback callback;
    public NetworkCall call;

    public static void notifyListener(ApiClient client, String actionId, int code, String response) {
        if (client.listener != null) {
            client.listener.onResult(actionId, code, response);
        }
    }

    public final byte[] encrypt(String data) {
        byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
        String magicKey = "";
        try {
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
            for (int k = magicKeyLength; k < 24; k++) {
                paddedKey = StringHelper.concat(paddedKey, "X");
            }
            magicKey = paddedKey;
        } else if (24 < magicKeyLength) {
            magicKey = magicKey.substring(0, 12) + magicKey.substring(magicKeyLength - 12);
        }
        keyBytes = magicKey.getBytes(StandardCharsets.UTF_8);
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DESede");
            Cipher cipher = Cipher.getInstance("DESede");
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
