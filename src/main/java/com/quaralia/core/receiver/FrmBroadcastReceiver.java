/*
 * Forwards every broadcast it receives to the listener given at construction, so callers can
 * register a lambda instead of subclassing.
 */
package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A broadcast receiver that hands every broadcast to its listener.
 */
public class FrmBroadcastReceiver extends BroadcastReceiver {

    public interface OnReceiveListener {
        void onReceive(Context context, Intent intent);
    }

    private final OnReceiveListener listener;

    public FrmBroadcastReceiver(OnReceiveListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener turns the receiver into a no-op rather than failing.
        if (listener != null) {
            listener.onReceive(context, intent);
        }
    }
}
