/*
 * Receives broadcasts and hands each intent, together with a new IntentHandler, to an IntentTask
 * that runs on a cached thread pool. The pool is kept in ExecutorRegistry under the key
 * "1_native", so the first broadcast that finds no entry creates it and later broadcasts reuse it.
 * onReceive only queues the work and does not wait for it.
 */
package com.lornelio.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.ads.AdInterstitialHelper;

import app.executor.ExecutorRegistry;

import handler.IntentHandler;
import handler.IntentTask;

public class EnjoyBroadcastReceiver extends BroadcastReceiver {
    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        try {
            IntentHandler intentHandler = new IntentHandler();
            HashMap<String, ExecutorService> threadPools = ExecutorRegistry.threadPools;
            AdInterstitialHelper.log("getThreadPool key:1_native");
            // reuse the pool registered under this key, or create and register one
            ExecutorService executor;
            if (ExecutorRegistry.threadPools.containsKey("1_native")) {
                executor = ExecutorRegistry.threadPools.get("1_native");
            } else {
                executor = Executors.newCachedThreadPool();
                if (executor != null) {
                    ExecutorRegistry.threadPools.put("1_native", executor);
                }
            }
            // The task is submitted and onReceive returns without waiting for it to finish.
            executor.execute(new IntentTask(intentHandler, intent));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
