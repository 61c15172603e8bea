package com.quaralia.ec.business.service.provider

import app.service.api.ProjectService
import com.google.gson.JsonObject

/**
 * Listens to the GPS signal for an applet page (provided through ServiceLoader): each reading goes to the callback
 * as {GPSStrength, longitude, latitude}.
 */
interface IECGpsSignalStrengthServiceProvider : ProjectService {
    fun start(params: JsonObject?, callback: ((JsonObject) -> Unit)?)
    fun stop()
}
