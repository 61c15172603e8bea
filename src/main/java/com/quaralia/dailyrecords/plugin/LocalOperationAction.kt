package com.quaralia.dailyrecords.plugin

import android.content.Context
import app.callback.ResponseCallback
import app.service.ServiceLocator
import com.google.gson.JsonObject
import com.quaralia.dailyrecords.Records
import com.quaralia.dailyrecords.model.WriteAction
import com.quaralia.dailyrecords.provider.IDailyRecordServiceProvider

/**
 * The daily records' local operations. "write" keeps the log line for today's file, unless a registered
 * IDailyRecordServiceProvider does the writing itself; "flush" writes the kept lines out now. Any other
 * method is answered with an error.
 */
class LocalOperationAction {

    fun invoke(context: Context?, map: Map<String, String?>?, callback: ResponseCallback<JsonObject>) {
        when (map?.get("method")) {
            "write" -> {
                val writeAction = WriteAction(map["type"], map["log"])
                val action = JsonObject().apply { map.forEach { (key, value) -> addProperty(key, value) } }
                val provider = ServiceLocator.loadService(IDailyRecordServiceProvider::class.java)
                if (provider?.overrideRecordWriting(action, writeAction) != true) {
                    Records.write(writeAction.line())
                }
                callback.onResponse(JsonObject())
            }
            "flush" -> {
                Records.flush()
                callback.onResponse(JsonObject())
            }
            else -> callback.onFailure(-1, "unknown method: " + map?.get("method"), JsonObject())
        }
    }
}
