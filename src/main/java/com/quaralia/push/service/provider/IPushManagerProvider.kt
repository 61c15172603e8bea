/*
 * Contract each push implementation fulfils; the implementations read the Context saved by init,
 * so init must come before the other calls.
 */
package com.quaralia.push.service.provider

import android.content.Context
import com.quaralia.push.bean.PushResultBean
import app.service.api.ProjectService

interface IPushManagerProvider : ProjectService {

    fun setLogEnabled(enabled: Boolean)

    fun register(result: (PushResultBean) -> Unit)

    fun unregister(flag: Boolean?)

    fun setAlias(token: String, imei: String)

    fun init(context: Context)
}
