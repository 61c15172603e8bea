/*
 * Supplies the base context for activities: a non-null context is wrapped by LanguageManager so
 * the chosen language applies, while null is returned unchanged.
 */
package com.quaralia.workplatform.impl

import android.content.Context

import com.quaralia.ui.baseactivity.service.IBaseActivityServiceProvider

import lib.frame.i18n.language.LanguageManager

class WplActivityServiceImpl : IBaseActivityServiceProvider {
    override fun attachBaseContext(newBase: Context?): Context? {
        if (newBase != null) {
            return LanguageManager.wrapContext(newBase)
        }
        return newBase
    }
}
