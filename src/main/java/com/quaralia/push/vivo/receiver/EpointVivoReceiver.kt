/*
 * Receives vivo push callbacks for notification clicks and registration ids; both handlers are
 * empty, so these events trigger nothing here.
 */
package com.quaralia.push.vivo.receiver

import android.content.Context
import com.vivo.push.model.UPSNotificationMessage
import com.vivo.push.sdk.OpenClientPushMessageReceiver

class EpointVivoReceiver : OpenClientPushMessageReceiver() {
    override fun onNotificationMessageClicked(context: Context?, upsNotificationMessage: UPSNotificationMessage?) {
    }

    override fun onReceiveRegId(context: Context?, regId: String?) {
    }
}
