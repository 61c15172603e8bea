/*
 * Keeps one shared receiver registered on the Application for connectivity broadcasts and turns
 * each into an EventBus EventMessage. register and unregister are synchronized and track a flag,
 * so repeated calls do nothing.
 */
package com.quaralia.app.receiver;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;

/**
 * App-wide receiver: a change of network connectivity is posted as event 8449, on which the
 * application reads the active network type.
 */
public class AppReceiver extends BroadcastReceiver {
    /**
     * Subscribers compare incoming messages against this code.
     */
    public static final int EVENT_NETWORK_CHANGED = 8449;

    private static final AppReceiver instance = new AppReceiver();

    /**
     * Prevents a second registration and an unregisterReceiver call on a receiver that is not
     * registered, which Android rejects with IllegalArgumentException.
     */
    private boolean registered;

    public static AppReceiver getInstance() {
        return instance;
    }

    public synchronized void register(Application application) {
        if (registered) {
            return;
        }
        application.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        registered = true;
    }

    public synchronized void unregister(Application application) {
        if (!registered) {
            return;
        }
        application.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // No extras are forwarded; subscribers must query the network state themselves.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            EventBus.getDefault().post(new EventMessage(EVENT_NETWORK_CHANGED));
        }
    }
}
