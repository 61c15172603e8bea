package framework.core.device.mini.helper;

import android.content.Context;

import app.toast.ToastUtils;

/**
 * The device list of the mini app. The mini app has no device list page: the entry tells the user
 * so with the given text, as the other mini-app entries do.
 */
public class MiniDeviceHelper {

    public static void openDeviceList(Context context, String message, boolean isLong) {
        ToastUtils.show(context, message, isLong);
    }
}
