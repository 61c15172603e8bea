package com.quaralia.dailyrecords.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One record to write: its type (see RecordConstants) and its log text.
 */
class WriteAction(val type: String?, val log: String?) {

    /**
     * The line as the day file holds it: time, type and log, tab-separated.
     */
    fun line(): String =
        SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()) + "\t" + type + "\t" + (log ?: "")
}
