/*
 * Service contract for handling activity results: request code, result code and an optional
 * Intent.
 */
package com.quaralia.ejs.service

import android.content.Intent
import app.service.api.ProjectService

/**
 * 用于处理 EJS WebView 返回事件
 *
 */
interface IEjsWebLoaderServiceProvider : ProjectService {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
}
