/*
 * A process-wide dispatcher for USB attach and detach broadcasts. register installs a single
 * static receiver for both actions, and unregister removes it. onReceive passes each intent to
 * every receiver currently in the shared peripheralReceivers list.
 */
package com.quaralia.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives peripheral (USB device attached / detached) broadcasts and passes each to the
 * receivers in peripheralReceivers.
 */
public class PeripheralBroadcastReceiver extends BroadcastReceiver {
    /**
     * Interested receivers add and remove themselves here. Their own onReceive is called directly,
     * so they need no registration with the system.
     */
    public static final List<BroadcastReceiver> peripheralReceivers = new ArrayList<>();

    private static PeripheralBroadcastReceiver registered;

    public static void register(Context context) {
        // The static field guards against a second registration, so repeated register calls keep a
        // single receiver.
        if (registered != null) {
            return;
        }
        registered = new PeripheralBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        context.registerReceiver(registered, filter);
    }

    public static void unregister(Context context) {
        if (registered == null) {
            return;
        }
        // Android's unregisterReceiver must be given the context the receiver was registered on,
        // so callers should pass the same context they gave to register.
        context.unregisterReceiver(registered);
        registered = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Dispatch walks a copy of the list. A receiver can then add or remove entries while being
        // notified without breaking the loop, and null entries are skipped.
        for (BroadcastReceiver receiver : new ArrayList<>(peripheralReceivers)) {
            if (receiver != null) {
                receiver.onReceive(context, intent);
            }
        }
    }
}
