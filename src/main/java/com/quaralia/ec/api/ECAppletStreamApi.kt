/*
 * Exposes HTTP fetch and multipart file upload to a JavaScript bridge and reports back through a
 * JsonObject callback. fetch builds one GET or POST request and answers with sendSuccess or
 * sendError. uploadMultipartFile turns its input into a files array and starts a chain at index 0.
 * In that chain, doCompress may shrink an image with Luban, doUpload posts it, and each finished
 * or failed step calls doCompress for the next index, so files go out one at a time and in order.
 * Every step adds one entry to a shared responseArray, and the last step sends a single-file
 * success or error, or the whole array through result.
 */
package com.quaralia.ec.api

import android.graphics.BitmapFactory
import android.net.Uri

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.gson.JsonArray
import com.google.gson.JsonObject

import app.jsbridge.message.sendError
import app.jsbridge.message.sendSuccess
import app.bridge3.HttpBridgeClient
import app.startup.AppContext
import g.f.j.l.bridge.JsApi
import g.f.q.log.AppLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody

import top.zibin.luban.Luban
import top.zibin.luban.OnCompressListener

import java.io.File
import java.net.URLDecoder
import java.util.Locale

open class ECAppletStreamApi : JsApi {

    /**
     * Handles the file at index and is entered again once for each file. isSuccess turns false
     * after any failure and stays false. version stays true only while no earlier file has
     * uploaded successfully, because doUpload passes false after a success. Together they choose
     * the final report: two files that both fail end with result code 0, and one success among
     * them gives code 1.
     */
    fun doCompress(
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?,
        param: JsonObject,
        responseArray: JsonArray,
        index: Int,
        isSuccess: Boolean,
        version: Boolean
    ) {
        val path = param.get("files")?.asJsonArray?.get(index)?.asJsonObject?.get("path")?.asString ?: ""
        val file = File(path)
        if (!file.exists()) {
            // Failure entries have the same shape as those in doUpload's catch: the message in
            // data, statusCode 0 and an empty header.
            val info = JsonObject().apply {
                addProperty("data", "file path is not exist")
                addProperty("statusCode", 0)
                addProperty("header", "")
            }
            responseArray.add(info)
            // When this is not the last file, the failure is recorded and the chain moves on with
            // isSuccess false and version unchanged.
            if (index < param.get("files").asJsonArray.size() - 1) {
                doCompress(
                    lifecycleOwner, callback, param, responseArray, index + 1, false, version
                )
            } else {
                // With exactly one file, the caller gets a plain error instead of the files array.
                if(param.get("files").asJsonArray.size() == 1 && callback != null)
                    callback.sendError("file path is not exist")
                else if (version) {
                    result(callback, responseArray, 0)
                } else {
                    result(callback, responseArray, 1)
                }
            }
            return
        }
        try {
            // throws for files that cannot be decoded as a bitmap; those are uploaded uncompressed
            BitmapFactory.decodeFile(path).width
            // Compression runs asynchronously and its listener continues the chain into doUpload.
            // That is why the method returns right after launch instead of falling through to the
            // uncompressed upload below.
            Luban.with(AppContext.application).apply {
                load(path)
                // Only paths ending in .png, .jpg, .jpeg or .bmp pass the filter, compared without
                // regard to case.
                filter { p ->
                    !p.isNullOrEmpty() && (p.lowercase(Locale.ROOT).endsWith(".png")
                            || p.lowercase(Locale.ROOT).endsWith(".jpg")
                            || p.lowercase(Locale.ROOT).endsWith(".jpeg")
                            || p.lowercase(Locale.ROOT).endsWith(".bmp"))
                }
                setCompressListener(object : OnCompressListener {
                    override fun onStart() {
                    }

                    // Falls back to the original file when Luban hands back null.
                    override fun onSuccess(compressedFile: File?) {
                        doUpload(
                            lifecycleOwner,
                            callback,
                            param,
                            compressedFile ?: file,
                            responseArray,
                            index,
                            isSuccess,
                            version
                        )
                    }

                    // A compression error still uploads the original, uncompressed file.
                    override fun onError(e: Throwable) {
                        doUpload(
                            lifecycleOwner, callback, param, file, responseArray, index, isSuccess, version
                        )
                    }
                })

                launch()
            }
            return
        } catch (e: Exception) {
            // Reached when the decode check or the Luban setup throws; the file is then uploaded
            // as it is.
            AppLog.logWarn { e.toString() }
        }
        doUpload(
            lifecycleOwner,
            callback,
            param,
            file,
            responseArray,
            index,
            isSuccess,
            version
        )
    }

    /**
     * Posts one file as multipart form data. It then adds the server response, or an error entry,
     * to responseArray and either moves on to the next index or sends the final report. param must
     * hold headers and dataForm objects, because both are read with asJsonObject and no null
     * check.
     */
    private fun doUpload(
        lifecycleOwner: LifecycleOwner,
        callback: ((JsonObject) -> Unit)?,
        param: JsonObject,
        compressedFile: File,
        responseArray: JsonArray,
        index: Int,
        isSuccess: Boolean,
        version: Boolean
    ) {
        val url = param.get("url")?.asString ?: ""
        val headers = param.get("headers").asJsonObject
        // isAutoProxy is added to the headers object that goes to HttpBridgeClient, which also
        // changes the headers object held inside param.
        headers.add("isAutoProxy", param.get("isAutoProxy"))
        val dataForm = param.get("dataForm").asJsonObject
        val files = param.get("files").asJsonArray
        val file = files.get(index).asJsonObject
        val fileName = file.get("fileName")?.asString ?: ""
        val name = file.get("name")?.asString ?: ""
        val mediaType = file.get("mediaType")?.asString ?: "*/*"
        val responseType = param.get("type")?.asString
        val encodeFileName = Uri.encode(fileName)

        val formBody = MultipartBody.Builder().run {
            setType(HttpBridgeClient.getMediaType(headers, MultipartBody.FORM))
            // Part name and file name are percent-encoded with Uri.encode, so a space in a file
            // name is sent as %20.
            addFormDataPart(
                Uri.encode(name),
                Uri.encode(fileName),
                RequestBody.create(mediaType.toMediaTypeOrNull(), compressedFile)
            )

            // Each dataForm entry becomes a plain text field, and its value is read with asString.
            dataForm.keySet()?.forEach { key ->
                addFormDataPart(key, dataForm.get(key).asString)
            }

            build()
        }

        val request = Request.Builder().apply {
            // Occurrences of the raw file name inside the URL are replaced with the same encoded
            // form used in the part header.
            val reUrl = url.replace(fileName, encodeFileName)
            url(reUrl)
            post(formBody)
        }

        lifecycleOwner.lifecycleScope.launch {
            flow {
                emit(HttpBridgeClient.sendRequest(headers, request, responseType, true))
            }.flowOn(Dispatchers.Main).catch {
                val info = JsonObject().apply {
                    addProperty("data", it.toString())
                    addProperty("statusCode", 0)
                    addProperty("header", "")
                }
                responseArray.add(info)
                if (index < files.size() - 1) {
                    // The next file continues with isSuccess false and the same version.
                    doCompress(
                        lifecycleOwner, callback, param, responseArray, index + 1, false, version
                    )
                } else {
                    // version true means no earlier file succeeded: a single file gets a plain
                    // error and several files get code 0 with the array. Any earlier success gives
                    // code 1.
                    if (version) {
                        if(files.size() == 1) {
                            if (callback != null) callback.sendError("$it")
                        } else {
                            result(callback, responseArray, 0)
                        }
                    } else {
                        result(callback, responseArray, 1)
                    }
                }
            }.collect { responseItem ->
                responseArray.add(responseItem)
                if (index < files.size() - 1) {
                    // After a success, the next step gets version false, so later failures can no
                    // longer produce code 0.
                    doCompress(
                        lifecycleOwner,
                        callback,
                        param,
                        responseArray,
                        index + 1,
                        isSuccess,
                        false
                    )
                } else {
                    // isSuccess true here means every file succeeded, and a single file then gets
                    // its response directly.
                    if (isSuccess) {
                        if(files.size() == 1) {
                            if(callback != null) callback.sendSuccess(responseItem)
                        } else {
                            result(callback, responseArray, 1)
                        }
                    } else {
                        result(callback, responseArray, 1)
                    }
                }
            }
        }
    }

    /**
     * Wraps the collected entries as result.files under the given code. Only code 0 also copies
     * that payload into msg as JSON text, such as {"files":[...]}; any other code leaves msg
     * empty.
     */
    fun result(callback: ((JsonObject) -> Unit)?, responseArray: JsonArray, code: Int) {
        callback?.invoke(JsonObject().apply {
            addProperty("code", code)
            val payload = JsonObject().apply {
                add("files", responseArray)
            }
            add("result", payload)
            if (code == 0) {
                addProperty("msg", payload.toString())
            } else {
                addProperty("msg", "")
            }
        })
    }

    /**
     * Sends one GET or POST and answers through sendSuccess with the client's response, or through
     * sendError with the throwable's text. param must be non-null and hold url and method strings;
     * headers, type and body are optional.
     */
    open fun fetch(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val url = param!!.get("url").asString
        val method = param.get("method").asString
        val authorization = param.get("headers")?.asJsonObject
        val responseType = param.get("type")?.asString
        // Content-Type falls back to application/x-www-form-urlencoded when headers or that key is
        // absent.
        val contentType = authorization?.get("Content-Type")?.asString ?: "application/x-www-form-urlencoded"

        var responsePayload: String? = null
        val payload = param.get("body")
        // Object and array bodies are sent as their JSON text and any other present value through
        // asString; a missing body leaves the payload null.
        when {
            payload is JsonObject -> responsePayload = param.get("body").asJsonObject.toString()
            payload is JsonArray -> responsePayload = param.get("body").asJsonArray.toString()
            payload != null -> responsePayload = payload.asString
        }
        // The method check ignores case, so get and Post are accepted, and any other method is
        // rejected before a request is built.
        if (method.uppercase() != "GET" && method.uppercase() != "POST") {
            if (callback != null) callback.sendError("method must be POST or GET")
            return
        }
        val request = Request.Builder().apply {
            url(url)
            if (method.uppercase() == "GET") {
                get()
            } else {
                // The POST body is URL-decoded as UTF-8 before sending, so a%3D1+b becomes a=1 b;
                // a null payload posts an empty body.
                post(
                    RequestBody.create(
                        contentType.toMediaTypeOrNull(),
                        URLDecoder.decode(responsePayload ?: "", "utf-8")
                    )
                )
            }
        }
        lifecycleOwner.lifecycleScope.launch {
            flow {
                emit(HttpBridgeClient.sendRequest(authorization, request, responseType))
            }.flowOn(Dispatchers.Main).catch {
                it.printStackTrace()
                if (callback != null) callback.sendError("$it")
            }.collect {
                if (callback != null) callback.sendSuccess(it)
            }
        }
    }

    /**
     * When files is missing or empty, the single file object is wrapped as a one-element files
     * array so that doCompress can walk files. The chain starts at index 0 with a fresh response
     * array and with both isSuccess and version true.
     */
    open fun uploadMultipartFile(lifecycleOwner: LifecycleOwner, param: JsonObject?, callback: ((JsonObject) -> Unit)?) {
        val file = param?.get("file")?.asJsonObject
        val files = param?.get("files")?.asJsonArray
        if (files == null || files.size() == 0) {
            val filesArray = JsonArray().apply {
                add(file)
            }
            param?.add("files", filesArray)
        }
        if (param != null) {
            doCompress(
                lifecycleOwner, callback, param,
                JsonArray(), 0, true, true
            )
        } else {
            // A null param ends with an error, and no request is sent.
            if (callback != null) {
                callback.sendError("params is empty")
            }
        }
    }

}
