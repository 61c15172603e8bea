package com.quaralia.dailyrecords.provider

import app.service.api.ProjectService
import com.quaralia.dailyrecords.model.WriteAction
import com.google.gson.JsonObject

/**
 * writeAction is nullable, so implementations must cope with it being absent.
 */
interface IDailyRecordServiceProvider : ProjectService {
    /**
     * Override writing operation
     *
     * @return true if record writing handled
     */
    fun overrideRecordWriting(action: JsonObject, writeAction: WriteAction?): Boolean
}
