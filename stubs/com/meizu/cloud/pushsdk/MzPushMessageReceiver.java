// Stand-in for Meizu's Flyme push SDK (not served): the app's receiver base; the phone's push service delivers statuses and messages to it.
package com.meizu.cloud.pushsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public abstract class MzPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String KEY_STATUS = "status";
    public static final String KEY_MESSAGE = "message";
    /** "arrived" or "clicked" for a notification message */
    public static final String KEY_TYPE = "type";

    /**
     * This stub reads the status and the message as serializable extras under these keys and never
     * checks the intent's action against ACTION; the Flyme push SDK's receiver instead parses the
     * intents its push service sends in its own format.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        Object status = intent.getSerializableExtra(KEY_STATUS);
        if (status instanceof RegisterStatus) {
            onRegisterStatus(context, (RegisterStatus) status);
        } else if (status instanceof UnRegisterStatus) {
            onUnRegisterStatus(context, (UnRegisterStatus) status);
        } else if (status instanceof SubAliasStatus) {
            onSubAliasStatus(context, (SubAliasStatus) status);
        } else if (status instanceof SubTagsStatus) {
            onSubTagsStatus(context, (SubTagsStatus) status);
        } else if (status instanceof PushSwitchStatus) {
            onPushStatus(context, (PushSwitchStatus) status);
        }
        MzPushMessage message = (MzPushMessage) intent.getSerializableExtra(KEY_MESSAGE);
        if (message != null) {
            if ("clicked".equals(intent.getStringExtra(KEY_TYPE))) {
                onNotificationClicked(context, message);
            } else {
                onNotificationArrived(context, message);
            }
        }
    }

    public abstract void onRegisterStatus(Context context, RegisterStatus registerStatus);

    public abstract void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus);

    public abstract void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus);

    public abstract void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus);

    public abstract void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus);

    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
    }

    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
    }
}
