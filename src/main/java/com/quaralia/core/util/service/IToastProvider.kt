package com.quaralia.core.util.service

import android.app.Application
import app.service.api.ProjectService

/**
 * Both app and message may be null in show, so implementations must tolerate either.
 */
interface IToastProvider : ProjectService {
    /**
     * Check if enabled
     */
    val isToastEnabled: Boolean

    /**
     * Show a tip
     */
    fun show(app: Application?, message: String?, duration: Int)
}
