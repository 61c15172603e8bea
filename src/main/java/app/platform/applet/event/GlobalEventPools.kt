package app.platform.applet.event

import com.google.gson.JsonObject

/**
 * 全局事件池：事件 key -> (小程序标识 -> (是否只触发一次, 回调))，跨页面、跨小程序共享
 */
val ecGlobalEventPool = HashMap<String, HashMap<String, Pair<Boolean, ((JsonObject?) -> Unit)?>>>()

/**
 * 只触发一次的全局事件池，结构同 [ecGlobalEventPool]
 */
val ecOnceGlobalEventPool = HashMap<String, HashMap<String, Pair<Boolean, ((JsonObject?) -> Unit)?>>>()
