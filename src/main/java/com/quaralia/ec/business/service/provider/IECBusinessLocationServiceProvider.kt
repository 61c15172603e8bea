package com.quaralia.ec.business.service.provider

import app.location.model.LocationBuffer
import app.service.api.ProjectService
import com.google.gson.JsonObject

/**
 * The applets' continuous location source (provided through ServiceLoader): started with the page's options, its
 * fixes go to the callback set on it.
 */
interface IECBusinessLocationServiceProvider : ProjectService {
    fun start(params: JsonObject?)
    fun stop()
    fun isRunning(): Boolean
    fun setCallback(callback: ((LocationBuffer.LocationPoint) -> Unit)?)
}
