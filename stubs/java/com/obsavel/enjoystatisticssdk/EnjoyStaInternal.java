// Stand-in for the company's statistics SDK EnjoyStaInternal: events go to the log.
package com.obsavel.enjoystatisticssdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public final class EnjoyStaInternal {
    private static final String TAG = "EnjoyStaInternal";
    private static final EnjoyStaInternal INSTANCE = new EnjoyStaInternal();

    private Context context;
    private boolean debug;
    private String channel;

    private EnjoyStaInternal() {
    }

    public static EnjoyStaInternal getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void init(Context context, int appType) {
        this.context = context.getApplicationContext();
        Log.i(TAG, "init appType=" + appType + " debug=" + debug);
    }

    public void setRequestChannel(String channel) {
        this.channel = channel;
    }

    public void eventReportActiveDevice() {
        Log.i(TAG, "active device, channel " + channel);
    }

    public void eventRegisterDevice(Object callback) {
        Log.i(TAG, "register device " + getUuid(false));
    }

    public void eventReportNormal(String event) {
        Log.i(TAG, "event " + event);
    }

    /** The device id this install reports under: made once and kept in the app's preferences. */
    public synchronized String getUuid(boolean create) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences("enjoy_statistics", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", "");
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString("uuid", uuid).apply();
        }
        return uuid;
    }
}
