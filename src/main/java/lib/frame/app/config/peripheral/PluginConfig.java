package lib.frame.app.config.peripheral;

import android.content.BroadcastReceiver;

/**
 * Peripheral setting of the app: with peripheralMode above 0, peripheralReceiver is told of
 * peripheral (USB device) broadcasts through PeripheralBroadcastReceiver.
 */
public class PluginConfig {
    public static int peripheralMode = 0;
    public static BroadcastReceiver peripheralReceiver;
}
