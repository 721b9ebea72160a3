/*
 * Wraps the support library's LocalBroadcastManager behind the same method names, so callers
 * register, unregister and send in-process broadcasts through this class. getInstance builds a new
 * wrapper on each call, but each wrapper forwards to the support library's shared instance.
 */
package com.training.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * In-app broadcasts, delegating to the support library's LocalBroadcastManager.
 */
public class LocalBroadcastManager {
    private android.support.v4.content.LocalBroadcastManager manager;

    private LocalBroadcastManager(Context context) {
        manager = android.support.v4.content.LocalBroadcastManager.getInstance(context);
    }

    public static LocalBroadcastManager getInstance(Context context) {
        return new LocalBroadcastManager(context);
    }

    public void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        manager.registerReceiver(receiver, filter);
    }

    public void unregisterReceiver(BroadcastReceiver receiver) {
        manager.unregisterReceiver(receiver);
    }

    public boolean sendBroadcast(Intent intent) {
        // Returns whether any registered receiver matched the intent.
        return manager.sendBroadcast(intent);
    }
}
