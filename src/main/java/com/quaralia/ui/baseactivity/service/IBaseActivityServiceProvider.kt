package com.quaralia.ui.baseactivity.service

import android.content.Context

import app.service.api.ProjectService

/**
 * Project hook into every base activity: may wrap the base context (for example to apply the chosen language).
 */
interface IBaseActivityServiceProvider : ProjectService {
    fun attachBaseContext(newBase: Context?): Context?
}
