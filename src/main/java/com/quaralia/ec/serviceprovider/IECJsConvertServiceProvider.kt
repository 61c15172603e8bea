package com.quaralia.ec.serviceprovider

import com.quaralia.ec.core.bridge.domain.ECJsRequest
import com.google.gson.JsonObject
import sdk.core.ec.service.provider.IServiceProvider

/**
 * Each needIntercept check pairs with a template method for the same raw string: request with
 * convertRequest, response with concatResponse.
 */
interface IECJsConvertServiceProvider : IServiceProvider {

    /**
     * jsApi 请求模板拓展
     * @param request 即将解析的jsApi
     */
    fun needInterceptRequestConvert(request: String): Boolean

    /**
     * request 模板
     */
    fun convertRequest(request: String): ECJsRequest

    /**
     * jsApi 响应返回模板拓展
     * @param response 即将返回的返回值
     */
    fun needInterceptResponseConcat(response: String, callbackParam: JsonObject): Boolean

    /**
     * response 模板
     */
    fun concatResponse(response: String, entity: JsonObject): String

}
