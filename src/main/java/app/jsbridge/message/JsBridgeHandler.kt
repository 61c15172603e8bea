/*
 * Translates between URL-encoded bridge requests from web pages and the JavaScript strings sent
 * back to them. parseRequest first lets an optional converter service handle the raw URL.
 * Otherwise it rejoins chunked long payloads from ParamCache and cuts the scheme, port, path and
 * JSON body out of the URL with regexes. The three build methods share one flow: a converter may
 * produce the reply outright; if not, an ECJsResponse is serialised with Gson, logged, and
 * returned either bare or wrapped in a javascript: call.
 */
package app.jsbridge.message

import android.net.Uri
import g.f.j.service.ServiceLocator
import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.quaralia.ec.core.bridge.domain.ECJsResponse
import com.quaralia.ec.serviceprovider.IECJsConvertServiceProvider
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import g.f.q.log.LogFormatter
import log.facade.LogFacade

object JsBridgeHandler {

    /**
     * Nullable: with no provider registered, every converter check is skipped and the built-in
     * parsing and formatting run.
     */
    private val convertService = ServiceLocator.loadService(IECJsConvertServiceProvider::class.java)

    private val schemePortRegex = Regex("""://(\w*?):""")
    private val portPathRegex = Regex("""://(\w*):(\d.*)/""")
    private val portPathQueryRegex = Regex("""://(\w*):(\d.*)/(.*)?""")
    private val jsonBodyRegex = Regex("""\{(.*)""")

    fun parseRequest(rawUrl: String?): ECJsRequest? {
        if (rawUrl != null && convertService?.needInterceptRequestConvert(rawUrl) == true) {
            return convertService.convertRequest(rawUrl)
        }
        if (rawUrl.isNullOrEmpty() || !rawUrl.startsWith("EpointJSBridge")) {
            return null
        }
        val decoded = decodeStorageUrl(rawUrl)
        // Example: for a URL ending ://device:12/getInfo?{"a":"b"}, the scheme is device, the port
        // 12, the path getInfo and the body text {"a":"b"}, taken from the first brace to the end.
        val scheme = schemePortRegex.find(decoded)?.value?.substringBeforeLast(":")?.substringAfterLast("://")
        val port = portPathRegex.find(decoded)?.value?.substringAfter("://")?.substringAfter(":")?.substringBefore("/")
        val path = portPathQueryRegex.find(decoded)?.value?.substringBefore("?")?.substringAfterLast("/")
        val bodyString = jsonBodyRegex.find(decoded)?.value
        val body = if (bodyString.isNullOrEmpty()) {
            null
        } else {
            // A body that does not parse as a JSON object is printed and dropped, leaving the
            // request with a null body.
            try {
                JsonParser.parseString(bodyString).asJsonObject
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        val paramIds = HashMap<String, String>()
        // Body values carrying the callback-parameter prefix are recorded under their key with the
        // prefix stripped; runCatching skips values that cannot be read as strings.
        body?.keySet()?.forEach { key ->
            runCatching {
                val value = body.get(key)?.asString
                if (value?.startsWith("JSBridgeParamForCallback://") == true) {
                    paramIds[key] = value.replace("JSBridgeParamForCallback://", "")
                }
            }
        }
        val callbackIframeUUid = body?.get("callbackIframeUUid")?.asString
        return ECJsRequest(scheme, path, port, body, callbackIframeUUid, paramIds)
    }

    // Long payloads arrive as a list of storage keys; the cached chunks are joined and URL-decoded
    private fun decodeStorageUrl(rawUrl: String): String {
        // The query is a JSON object whose storageKey array lists ParamCache keys in chunk order;
        // the joined text is URL-decoded, and any parse failure falls back to the raw URL.
        if (rawUrl.startsWith("EpointJSBridge://veryLongString?")) {
            val query = rawUrl.substringAfter("?")
            val decoded = StringBuilder()
            try {
                val json = Gson().fromJson(query, JsonObject::class.java)
                if (json.has("storageKey")) {
                    json.get("storageKey").asJsonArray.forEach {
                        decoded.append(ParamCache.params[it.asString])
                    }
                }
                return Uri.decode(decoded.toString())
            } catch (e: Exception) {
            }
        }
        return rawUrl
    }

    /**
     * Unlike the other builders, this returns the serialised response JSON itself rather than a
     * javascript: call; a null paramCallback is serialised as an empty object.
     */
    fun buildWeexCallback(port: String, paramCallback: JsonObject?, hasCallback: String?): String {
        // A registered converter builds the response itself
        if (paramCallback != null && convertService?.needInterceptResponseConcat(port, paramCallback) == true) {
            val converted = convertService.concatResponse(port, paramCallback)
            LogFacade.tag("EC_CustomJsCallback").log(LogFormatter.format(converted))
            return converted
        }
        val response = ECJsResponse(port, paramCallback ?: JsonObject(), hasCallback)
        val data = Gson().toJson(response)
        LogFacade.tag("EC_WeexJsCallback").log(LogFormatter.format(response))
        return data
    }

    /**
     * 新的回调统一回调到callbackFun
     */
    fun buildCallbackScript(port: String, paramCallback: JsonObject?, hasCallback: String?, params: JsonObject?): String {
        // A registered converter builds the response itself
        if (paramCallback != null && convertService?.needInterceptResponseConcat(port, paramCallback) == true) {
            val converted = convertService.concatResponse(port, paramCallback)
            LogFacade.tag("EC_CustomJsCallback").log(LogFormatter.format(converted))
            return converted
        }

        val response = ECJsResponse(port, paramCallback ?: JsonObject(), hasCallback)
        val data = Gson().toJson(response)
        LogFacade.tag("EC_JsCallback").log(LogFormatter.format(response))
        // 有hasCallback，表示不是统一回调的
        val callback = if (hasCallback.isNullOrEmpty()) {
            // With no hasCallback, the reply goes to the unified native handler, prefixed by the
            // callbackFunc from params when one is given. For example, callbackFunc parent yields
            // parent.JSBridge._handleMessageFromNative, while any non-empty hasCallback selects
            // _handlePostMessage instead.
            val callbackFunc = params?.getAsJsonPrimitive("callbackFunc")?.asString
            if (callbackFunc.isNullOrEmpty()) {
                "JSBridge._handleMessageFromNative"
            } else {
                callbackFunc + ".JSBridge._handleMessageFromNative"
            }
        } else {
            "JSBridge._handlePostMessage"
        }
        // The Gson text of the response is passed as the single argument to the chosen handler.
        return "javascript:$callback($data)"
    }

    fun buildParamCallbackScript(port: String, paramCallback: JsonObject?, hasCallback: String?): String {
        // A registered converter builds the response itself
        if (paramCallback != null && convertService?.needInterceptResponseConcat(port, paramCallback) == true) {
            val converted = convertService.concatResponse(port, paramCallback)
            LogFacade.tag("EC_CustomJsCallback_Params").log(LogFormatter.format(converted))
            return converted
        }
        val response = ECJsResponse(port, paramCallback ?: JsonObject(), hasCallback)
        val data = Gson().toJson(response)
        LogFacade.tag("EC_JsCallback_Params").log(LogFormatter.format(response))
        // Outside the converter path, parameter callbacks always go to one fixed global handler;
        // hasCallback only travels inside the response.
        return "javascript:_handleParamCallbackMessageFromNative($data)"
    }
}
