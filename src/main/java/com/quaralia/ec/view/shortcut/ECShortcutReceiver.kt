package com.quaralia.ec.view.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import g.f.q.log.EpointLog
import g.f.q.log.LogFormatter
import t.a.a_2

class ECShortcutReceiver : BroadcastReceiver() {

    /**
     * Only logs that a shortcut was added; the context and intent are never read.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val logger = a_2.c("shortcut")
        // initializes EpointLog
        EpointLog
        logger.b(LogFormatter.format("add ec shortcut success"))
    }
}
