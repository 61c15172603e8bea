package com.quaralia.workplatform.impl

import android.content.Context

import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider

import shared.frame.wpl.util.LanguageUtil

class WplActivityServiceImpl : IBaseActivityServiceProvider {
    override fun attachBaseContext(newBase: Context?): Context? {
        // A null base context is returned unchanged; only a real context is wrapped through
        // LanguageUtil.
        if (newBase != null) {
            return LanguageUtil.wrapContext(newBase)
        }
        return newBase
    }
}
