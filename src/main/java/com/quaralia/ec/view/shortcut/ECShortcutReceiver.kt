/*
 * Receives a broadcast and writes one info line tagged "shortcut" through Timber; the context and
 * intent are never read, so every delivery logs the same text.
 */
package com.quaralia.ec.view.shortcut

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import g.f.q.log.EpointLog
import g.f.q.log.LogFormatter
import timber.log.Timber

class ECShortcutReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val logger = Timber.tag("shortcut")
        // initializes EpointLog
        EpointLog
        logger.i(LogFormatter.format("add ec shortcut success"))
    }
}
