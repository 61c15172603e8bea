/*
 * Service contract that maps a possibly null URL to a non-null URL string.
 */
package com.quaralia.ejs.service

import app.service.api.ProjectService

/**
 * 用于自定义Url请求的Host
 *
 */
interface IEjsUrlProvider : ProjectService {

    fun resolveUrl(url: String?): String
}
