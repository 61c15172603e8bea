/*
 * Service contract that supplies the PopupCallback used as the EJS loading view.
 */
package com.quaralia.ejs.service

import app.service.api.ProjectService
import g.f.k.e.listener.PopupCallback

/**
 * 用于自定义 EJS Loading View
 *
 */
interface IEjsLoadingViewProvider : ProjectService {
    fun getLoadingView(): PopupCallback
}
